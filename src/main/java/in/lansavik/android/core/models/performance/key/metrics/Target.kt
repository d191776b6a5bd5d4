package `in`.lansavik.android.core.models.performance.key.metrics

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only attributes is non-null, defaulting to an empty list; every other field may be null.
 */
data class Target(
    @c_2("value") val value: Number? = null,
    @c_2("progress_type") val progressType: String? = null,
    @c_2("expected_progress") val expected: Number? = null,
    @c_2("percentage") val percentage: Number? = null,
    @c_2("attributes") val attributes: MutableList<Attributes> = ArrayList()
)
