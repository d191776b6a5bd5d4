package `in`.lansavik.android.core.models.recruitment.funnel

import com.google.gson.annotations.SerializedName as c_2

/**
 * The lists are non-null types and default to empty; every other field defaults to null.
 */
data class CardsResult(
    @c_2("type")
    val type: String? = null,

    @c_2("group_by_key")
    val groupByKey: String? = null,

    @c_2("group_by_name")
    val groupByName: String? = null,

    @c_2("group_by_data_type")
    val groupByDataType: String? = null,

    @c_2("metrics")
    val metrics: List<String> = ArrayList(),

    @c_2("total_records_count")
    val totalRecordsCount: Int? = null,

    @c_2("grouped_record_sets")
    val groupedRecordSets: List<GroupedRecordSets> = ArrayList()
)
