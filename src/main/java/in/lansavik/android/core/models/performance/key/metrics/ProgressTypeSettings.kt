/*
 * Describes one goal progress type with an integer threshold, a color string and a disabled flag.
 * Every field is nullable and stays null when its key is absent from the JSON.
 */
package `in`.lansavik.android.core.models.performance.key.metrics

import com.google.gson.annotations.SerializedName

data class ProgressTypeSettings(
    @SerializedName("goal_progress_type")
    val goalProgressType: String? = null,
    @SerializedName("threshold")
    val threshold: Int? = null,
    @SerializedName("color")
    val color: String? = null,
    @SerializedName("disabled")
    val disabled: Boolean? = null,

    )
