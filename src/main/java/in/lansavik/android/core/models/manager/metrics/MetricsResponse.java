package in.lansavik.android.core.models.manager.metrics;

import in.lansavik.android.core.models.network.BaseResponse;

import sd.a_2;
import sd.c_2;

/**
 * The result is declared as the abstract base, so the concrete subclass is decided by whoever
 * fills it.
 */
public class MetricsResponse extends BaseResponse {

    @a_2
    @c_2("result")
    private MetricRecordSet metricRecordSet;

    public MetricRecordSet getMetricRecordSet() {
        return metricRecordSet;
    }

    public void setMetricRecordSet(MetricRecordSet metricRecordSet) {
        this.metricRecordSet = metricRecordSet;
    }
}
