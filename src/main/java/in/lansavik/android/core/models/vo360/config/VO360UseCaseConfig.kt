package `in`.lansavik.android.core.models.vo360.config

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable, so callers must handle a missing view flag, landing tab or nested
 * config.
 */
data class VO360UseCaseConfig(
    @c_2("vo_360_view") val vo360View: Boolean?,
    val landingTab: String?,
    @c_2("vo_360_configs") val vo360Configs: VO360Configs?,
)
