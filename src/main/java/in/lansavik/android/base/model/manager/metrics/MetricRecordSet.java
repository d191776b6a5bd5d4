/*
 * Abstract base for metric result sets, holding filters, card filters, a record count, a grouping
 * key with its data type, an update status and the metric list. Only some fields carry Gson
 * annotations; type, group_by_key, group_by_data_type and metrics have none, so how they are
 * filled depends on the Gson setup or on callers. getGroupByKeyValue treats group_by_key as a map
 * and reads one entry from it.
 */
package in.lansavik.android.base.model.manager.metrics;

import in.lansavik.android.base.inputfields.InputFieldType;
import in.lansavik.android.core.models.manager.metrics.Metric;
import in.lansavik.android.core.models.manager.metrics.MetricsFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class MetricRecordSet {

    public static final String TERMINAL = "terminal";
    public static final String GROUPED = "grouped";
    public static final String GROUP_BY_DATA_TYPE_USER = "User";
    @Expose
    @SerializedName("filters")
    private List<InputFieldType> filters = null;
    @Expose
    @SerializedName("self_data_filters")
    private List<InputFieldType> selfDataFilters = null;
    @Expose
    @SerializedName("card_filters")
    private ArrayList<MetricsFilter> cardFilters = null;
    private String type;
    @Expose
    @SerializedName("total_records_count")
    private long totalRecordsCount;
    /**
     * Declared as Object, so its shape is not fixed here; getGroupByKeyValue assumes it holds a
     * map.
     */
    private Object group_by_key;
    private String group_by_data_type;
    @Expose
    @SerializedName("last_update_status")
    private String lastUpdateStatus;

    private List<Metric> metrics;

    public ArrayList<MetricsFilter> getCardFilters() {
        return cardFilters;
    }

    public List<InputFieldType> getFilters() {
        return filters;
    }

    public Object getGroupByKeyValue(String key) {
        // Raw cast: a null group_by_key throws NullPointerException, a value that is not a map
        // throws ClassCastException, and a key absent from the map returns null.
        return ((Map) group_by_key).get(key);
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
