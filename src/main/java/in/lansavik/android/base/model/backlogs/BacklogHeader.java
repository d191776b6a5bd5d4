/*
 * Backlog header that is itself a Metrics entry and also holds a nested list of Metrics.
 */
package in.lansavik.android.base.model.backlogs;

import in.lansavik.android.base.model.hello.Metrics;

import java.util.List;

public class BacklogHeader extends Metrics {
    private List<Metrics> metrics;

    public List<Metrics> getMetrics() {
        return metrics;
    }
}
