/*
 * Named section within a Groups result that holds the MetricsItem list. Its fields have getters
 * only.
 */
package in.lansavik.android.base.model.metrics;

import java.util.List;

public class Sections {

    private List<MetricsItem> metrics;
    private String name;

    public Sections() {

    }

    public List<MetricsItem> getMetrics() {
        return metrics;
    }

    public String getName() {
        return name;
    }

}
