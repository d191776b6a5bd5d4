/*
 * Progress-type settings with nullable fields that default to null, each serialized under the key
 * named in its c_2 annotation.
 */
package `in`.lansavik.android.base.model.performance.key.metrics

import nc.c_2

data class ProgressTypeSettings(
    @c_2("goal_progress_type")
    val goalProgressType: String? = null,
    @c_2("threshold")
    val threshold: Int? = null,
    @c_2("color")
    val color: String? = null,
    @c_2("disabled")
    val disabled: Boolean? = null
)
