/*
 * Holds one metric value that Gson fills from snake_case keys. Every parameter has a default, so
 * Kotlin gives the class a no-arg constructor. Keys missing from the JSON therefore keep their
 * defaults: a fresh Target and achievementAssigned set to true.
 */
package `in`.lansavik.android.core.models.performance.key.metrics

import com.google.gson.annotations.SerializedName

data class Metric(
    @SerializedName("goal_definition_code") val goalDefinitionCode: String? = null,
    @SerializedName("value") val value: Number? = null,
    @SerializedName("last_updated_date") val lastUpdatedDate: Long? = null,
    @SerializedName("data_type") val dataType: String? = null,
    @SerializedName("target") val target: Target? = Target(),
    @SerializedName("achievement_assigned") val achievementAssigned: Boolean? = true
)
