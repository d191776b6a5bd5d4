/*
 * Metrics object that also carries a list of nested Metrics, so one header can hold sub-metrics.
 */
package in.lansavik.android.core.models.backlogs;

import in.lansavik.android.core.models.hello.Metrics;

import java.util.List;

public class BacklogHeader extends Metrics {

    private List<Metrics> metrics;

    public List<Metrics> getMetrics() {
        return metrics;
    }

}
