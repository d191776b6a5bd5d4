/*
 * Frequency and start date of an insight, both optional strings that default to null.
 */
package `in`.lansavik.android.core.models.performance.insights

import com.google.gson.annotations.SerializedName

data class InsightsMeta(
    @SerializedName("frequency") val frequency: String? = null,
    @SerializedName("start_date") val startDate: String? = null
)
