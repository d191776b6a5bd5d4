package `in`.lansavik.android.core.models.recruitment.config

import com.google.gson.annotations.SerializedName as c_2

/**
 * Lists default to empty, but showPercentage defaults to null, not false, so an unset value
 * differs from an explicit false.
 */
data class PrimarySection(
    @c_2("filters") val filters: List<FilterChip>? = ArrayList(),
    @c_2("name") val name: String? = null,
    @c_2("type") val type: String? = null,
    @c_2("card_type") val cardType: String? = null,
    @c_2("show_percentage") val showPercentage: Boolean? = null,
    @c_2("hide_group_summary") val hideGroupSummary: List<String>? = ArrayList(),
    @c_2("hide_groups_funnel") val hideGroupsFunnel: List<String>? = ArrayList(),
    @c_2("charts") val charts: List<Charts>? = ArrayList(),
)
