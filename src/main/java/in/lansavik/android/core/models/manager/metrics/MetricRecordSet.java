/*
 * Abstract base for a metric result set that Gson fills: the status of the last update, a total
 * record count, three filter lists and the metrics themselves. Subclasses split it into terminal
 * sets and grouped sets that hold child sets, and TERMINAL and GROUPED name those two kinds as
 * strings the type field can hold. The group-by fields, type and metrics carry no annotations, so
 * they map only by field name and only when the Gson instance in use does not require @Expose.
 */
package in.lansavik.android.core.models.manager.metrics;

import in.lansavik.android.core.models.inputfields.InputFieldType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class MetricRecordSet {

    public static final String TERMINAL = "terminal";

    public static final String GROUPED = "grouped";

    /**
     * Group-by data type string for groups keyed by user, for comparison with
     * getGroup_by_data_type().
     */
    public static final String GROUP_BY_DATA_TYPE_USER = "User";

    @Expose
    @SerializedName("last_update_status")
    private String lastUpdateStatus;

    /**
     * Primitive long, so a missing key leaves 0 rather than null.
     */
    @Expose
    @SerializedName("total_records_count")
    private long totalRecordsCount;

    private String group_by_data_type;

    /**
     * Declared as Object because no fixed shape is given here; getGroupByKeyValue treats it as a
     * Map.
     */
    private Object group_by_key;

    private String type;

    @Expose
    @SerializedName("filters")
    private List<InputFieldType> filters = null;

    @Expose
    @SerializedName("self_data_filters")
    private List<InputFieldType> selfDataFilters = null;

    private List<Metric> metrics;

    /**
     * Uses MetricsFilter, the same type as Metric's filters, while filters and selfDataFilters
     * hold InputFieldType entries.
     */
    @Expose
    @SerializedName("card_filters")
    private ArrayList<MetricsFilter> cardFilters = null;


    public ArrayList<MetricsFilter> getCardFilters() {
        return cardFilters;
    }

    public List<InputFieldType> getFilters() {
        return filters;
    }

    /**
     * Casts group_by_key to a raw Map and looks up the given key. For a key map {"id":"u1"},
     * getGroupByKeyValue("id") returns "u1", and an absent key returns null. A null group_by_key
     * throws NullPointerException, and a value that is not a map throws ClassCastException.
     */
    public Object getGroupByKeyValue(String key) {
        return ((Map)group_by_key).get(key);
    }

    public String getGroup_by_data_type() {
        return group_by_data_type;
    }

    public Object getGroup_by_key() {
        return group_by_key;
    }

    public String getLastUpdateStatus() {
        return lastUpdateStatus;
    }

    public List<Metric> getMetrics() {
        return metrics;
    }

    public List<InputFieldType> getSelfDataFilters() {
        return selfDataFilters;
    }

    public long getTotalRecordsCount() {
        return totalRecordsCount;
    }

    public String getType() {
        return type;
    }

    public void setCardFilters(ArrayList<MetricsFilter> cardFilters) {
        this.cardFilters = cardFilters;
    }

    public void setFilters(List<InputFieldType> filters) {
        this.filters = filters;
    }

    public void setGroup_by_data_type(String group_by_data_type) {
        this.group_by_data_type = group_by_data_type;
    }

    public void setLastUpdateStatus(String lastUpdateStatus) {
        this.lastUpdateStatus = lastUpdateStatus;
    }

    public void setMetrics(List<Metric> metrics) {
        this.metrics = metrics;
    }

    public void setSelfDataFilters(List<InputFieldType> selfDataFilters) {
        this.selfDataFilters = selfDataFilters;
    }

    public void setType(String type) {
        this.type = type;
    }
}
