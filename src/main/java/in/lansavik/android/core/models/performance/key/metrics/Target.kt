/*
 * Describes a metric's target value, expected progress, percentage and attached Attributes, keyed
 * for Gson.
 */
package `in`.lansavik.android.core.models.performance.key.metrics

import com.google.gson.annotations.SerializedName

/**
 * Numeric fields are typed as Number, so their concrete class depends on the deserializer.
 * attributes starts as an empty mutable list.
 */
data class Target(
    @SerializedName("value") val value: Number? = null,
    @SerializedName("progress_type") val progressType: String? = null,
    @SerializedName("expected_progress") val expected: Number? = null,
    @SerializedName("percentage") val percentage: Number? = null,
    @SerializedName("attributes") val attributes: MutableList<Attributes> = ArrayList()
)
