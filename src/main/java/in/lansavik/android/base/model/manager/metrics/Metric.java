/*
 * Holds one metric definition: a metric name, a data type string and a list of MetricsFilter
 * entries, each read and written through plain getters and setters. Each field is tagged
 * @ApiExposed and paired with a snake_case @ApiField key, for example data_type for dataType.
 */
package in.lansavik.android.base.model.manager.metrics;

import java.util.ArrayList;

import serialization.ApiExposed;
import serialization.ApiField;

public class Metric {

    /**
     * Type tags for dataType. Because dataType is a plain String, setDataType accepts any value,
     * not only these five.
     */
    public static final String DATE = "date";
    public static final String STRING = "string";
    public static final String NUMBER = "number";
    public static final String CURRENCY = "currency";
    public static final String BOOLEAN = "boolean";

    @ApiExposed
    @ApiField("data_type")
    private String dataType;

    @ApiExposed
    @ApiField("filters")
    private ArrayList<MetricsFilter> filters;

    @ApiExposed
    @ApiField("metric")
    private String metric;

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
