package `in`.lansavik.android.core.models.recruitment.funnel

import com.google.gson.annotations.SerializedName as c_2

/**
 * The maps default to LinkedHashMap, which keeps insertion order; value and percent default to
 * null, so an unset value stays distinct from zero.
 */
data class GroupedRecordSets(
    @c_2("type")
    val type: String? = null,

    @c_2("group_by_key")
    val groupByKey: Map<String, String>? = LinkedHashMap(),

    @c_2("value")
    val value: Int? = null,

    @c_2("drilldown_filters")
    val drilldownFilters: Map<String, Any>? = LinkedHashMap(),

    @c_2("drilldown_meta")
    val drilldownMeta: Map<String, Any>? = LinkedHashMap(),

    @c_2("percent")
    val percent: Double? = null
)
