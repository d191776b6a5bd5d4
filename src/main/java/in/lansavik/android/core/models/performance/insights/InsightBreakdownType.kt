/*
 * Wraps the breakdown's metric, which defaults to a fresh Metric rather than null.
 */
package `in`.lansavik.android.core.models.performance.insights

import `in`.lansavik.android.core.models.performance.key.metrics.Metric
import com.google.gson.annotations.SerializedName

data class InsightBreakdownType(
    @SerializedName("metric") var metric: Metric? = Metric()
)
