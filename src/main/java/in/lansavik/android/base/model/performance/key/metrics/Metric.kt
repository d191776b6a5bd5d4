/*
 * Holds one metric's code, numeric value, last update time, data type and target.
 */
package `in`.lansavik.android.base.model.performance.key.metrics

import nc.c_2

data class Metric(
    @c_2("goal_definition_code") val goalDefinitionCode: String? = null,
    @c_2("value") val value: Number? = null,
    @c_2("last_updated_date") val lastUpdatedDate: Long? = null,
    @c_2("data_type") val dataType: String? = null,
    @c_2("target") val target: Target? = Target()
)
