/*
 * Gson maps JSON keys frequency and start_date onto two nullable, unparsed strings.
 */
package `in`.lansavik.android.base.model.performance.insights

import com.google.gson.annotations.SerializedName

data class InsightsMeta(
    @SerializedName("frequency")
    val frequency: String? = null,

    @SerializedName("start_date")
    val startDate: String? = null
)
