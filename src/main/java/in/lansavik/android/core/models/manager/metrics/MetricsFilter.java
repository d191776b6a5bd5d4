/*
 * Plain holder that pairs a filter name with its list of string values, used by Metric and by
 * MetricRecordSet card filters; neither field has Gson annotations.
 */
package in.lansavik.android.core.models.manager.metrics;

import java.util.ArrayList;

public class MetricsFilter {
    private String filter;
    private ArrayList<String> values;

    public String getFilter() {
        return filter;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }
}
