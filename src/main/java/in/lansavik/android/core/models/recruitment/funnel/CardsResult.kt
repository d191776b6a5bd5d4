/*
 * Describes one grouped result set: grouping key, name and data type, metric names, a total count
 * and the grouped records.
 */
package `in`.lansavik.android.core.models.recruitment.funnel

import com.google.gson.annotations.SerializedName

/**
 * The lists default to empty, so a missing key still gives a collection that can be iterated.
 */
data class CardsResult(
    @SerializedName("type")
    val type: String? = null,

    @SerializedName("group_by_key")
    val groupByKey: String? = null,

    @SerializedName("group_by_name")
    val groupByName: String? = null,

    @SerializedName("group_by_data_type")
    val groupByDataType: String? = null,

    @SerializedName("metrics")
    val metrics: List<String> = ArrayList(),

    @SerializedName("total_records_count")
    val totalRecordsCount: Int? = null,

    @SerializedName("grouped_record_sets")
    val groupedRecordSets: List<GroupedRecordSets> = ArrayList()
)
