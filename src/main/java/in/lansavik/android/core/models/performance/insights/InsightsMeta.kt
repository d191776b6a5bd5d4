package `in`.lansavik.android.core.models.performance.insights

import com.google.gson.annotations.SerializedName as c_2

/**
 * startDate is a String here, unlike the Long in InsightBreakdown. Both fields default to null.
 */
data class InsightsMeta(
    @c_2("frequency") val frequency: String? = null,
    @c_2("start_date") val startDate: String? = null
)
