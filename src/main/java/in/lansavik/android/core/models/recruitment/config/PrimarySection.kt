/*
 * Configures one primary dashboard section, with its filter chips, name, type, card type,
 * percentage flag and the charts it shows.
 */
package `in`.lansavik.android.core.models.recruitment.config

import com.google.gson.annotations.SerializedName

/**
 * The two hide lists are plain string lists read from hide_group_summary and hide_groups_funnel,
 * and both are empty by default.
 */
data class PrimarySection(
    @SerializedName("filters") val filters: List<FilterChip>? = ArrayList(),
    @SerializedName("name") val name: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("card_type") val cardType: String? = null,
    @SerializedName("show_percentage") val showPercentage: Boolean? = null,
    @SerializedName("hide_group_summary") val hideGroupSummary: List<String>? = ArrayList(),
    @SerializedName("hide_groups_funnel") val hideGroupsFunnel: List<String>? = ArrayList(),
    @SerializedName("charts") val charts: List<Charts>? = ArrayList(),
)
