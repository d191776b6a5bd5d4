/*
 * Named section of a group that lists its MetricsItem entries, with no setters.
 */
package in.lansavik.android.core.models.metrics;

import java.util.List;

public class Sections {
    private String name;
    private List<MetricsItem> metrics;

    public List<MetricsItem> getMetrics() {
        return metrics;
    }

    public String getName() {
        return name;
    }
}
