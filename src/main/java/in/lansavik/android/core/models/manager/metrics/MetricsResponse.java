/*
 * Network response that adds one field to BaseResponse: the metric record set read from the JSON
 * key result. Because the declared type is abstract, the concrete subclass decides whether nested
 * groups are present.
 */
package in.lansavik.android.core.models.manager.metrics;

import in.lansavik.android.core.models.network.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MetricsResponse extends BaseResponse {

    @Expose
    @SerializedName("result")
    private MetricRecordSet metricRecordSet;

    public MetricRecordSet getMetricRecordSet() {
        return metricRecordSet;
    }

    public void setMetricRecordSet(MetricRecordSet metricRecordSet) {
        this.metricRecordSet = metricRecordSet;
    }
}
