/*
 * Wraps the metric of an insight breakdown, read from the JSON key "metric" and defaulting to a
 * new Metric().
 */
package `in`.lansavik.android.base.model.performance.insights

import com.google.gson.annotations.SerializedName
import `in`.lansavik.android.base.model.performance.key.metrics.Metric

data class InsightBreakdownType(
    @SerializedName("metric") var metric: Metric? = Metric()
)
