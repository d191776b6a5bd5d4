/*
 * Gson-mapped response whose result field holds one metric record set. Since that field's type is
 * abstract, the concrete subclass that gets created depends on how the Gson instance deserialises
 * it.
 */
package in.lansavik.android.base.model.manager.metrics;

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
