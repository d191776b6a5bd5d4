/*
 * Holds the performance tab settings that Gson reads from JSON, and each field is nullable with a
 * fallback value.
 */
package `in`.lansavik.android.core.models.performance

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin creates a no-argument constructor that Gson can use,
 * which keeps these defaults for missing keys.
 */
data class PerformanceTabConfig(
    @SerializedName("enabled") val enabled: Boolean? = false,
    @SerializedName("show_as_landing_page") val showAsLandingPage: Boolean? = false,
    @SerializedName("legacy_goals_disabled") val legacyGoalsDisabled: Boolean? = false,
    @SerializedName("default_yearly_configuration") val defaultYearlyConfiguration: String? = "FINANCIAL_YEAR",
    @SerializedName("frequency_config") val frequencyConfig: FrequencyConfig? = FrequencyConfig(),
    @SerializedName("enable_insights") val enableInsights: Boolean? = true,
    @SerializedName("leaderboard") val leaderboard: Leaderboard? = null
)
