/*
 * Pairs a filter name with its list of string values, and Metric keeps a list of these. Unlike
 * Metric, its fields carry no @ApiField keys.
 */
package in.lansavik.android.base.model.manager.metrics;

import java.util.ArrayList;

public class MetricsFilter {

    private String filter;
    private ArrayList<String> values;

    public String getFilter () {
        return this.filter;
    }

    public ArrayList<String> getValues () {
        return this.values;
    }

    public void setFilter (String filter) {
        this.filter = filter;
    }

    public void setValues (ArrayList<String> values) {
        this.values = values;
    }

}
