/*
 * Models one group in a result: key map, value, percent and untyped drilldown filters and
 * metadata.
 */
package `in`.lansavik.android.core.models.recruitment.funnel

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the Any-typed maps with maps, lists, strings, doubles or booleans.
 */
data class GroupedRecordSets(
    @SerializedName("type")
    val type: String? = null,

    @SerializedName("group_by_key")
    val groupByKey: Map<String, String>? = LinkedHashMap(),

    @SerializedName("value")
    val value: Int? = null,

    @SerializedName("drilldown_filters")
    val drilldownFilters: Map<String, Any>? = LinkedHashMap(),

    @SerializedName("drilldown_meta")
    val drilldownMeta: Map<String, Any>? = LinkedHashMap(),

    @SerializedName("percent")
    val percent: Double? = null
)
