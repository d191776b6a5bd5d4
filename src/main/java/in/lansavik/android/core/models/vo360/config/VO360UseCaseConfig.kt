/*
 * Gson maps the snake_case keys onto the view flag and nested configs, and every field is
 * nullable.
 */
package `in`.lansavik.android.core.models.vo360.config

import com.google.gson.annotations.SerializedName

data class VO360UseCaseConfig(
    @SerializedName("vo_360_view") val vo360View: Boolean?,
    val landingTab: String?,
    @SerializedName("vo_360_configs") val vo360Configs: VO360Configs?,
)
