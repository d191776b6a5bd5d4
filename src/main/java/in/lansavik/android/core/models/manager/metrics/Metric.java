/*
 * Gson-mapped description of one metric: its name, the filters that apply to it and a data type
 * string. The public constants are the data type strings that callers can compare against
 * getDataType().
 */
package in.lansavik.android.core.models.manager.metrics;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Metric {

    @Expose
    @SerializedName("metric")
    private String metric;

    @Expose
    @SerializedName("filters")
    private ArrayList<MetricsFilter> filters;

    /**
     * Nothing in this class checks that dataType holds one of these values, so any other string
     * passes through unchanged.
     */
    public static final String DATE = "date";
    public static final String NUMBER = "number";
    public static final String STRING = "string";
    public static final String BOOLEAN = "boolean";
    public static final String CURRENCY = "currency";

    /**
     * Read from the JSON key data_type, and stays null if that key is absent.
     */
    @Expose
    @SerializedName("data_type")
    private String dataType;

    public String getDataType() {
        return dataType;
    }

    public ArrayList<MetricsFilter> getFilters() {
        return filters;
    }

    public String getMetric() {
        return metric;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setFilters(ArrayList<MetricsFilter> filters) {
        this.filters = filters;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }
}
