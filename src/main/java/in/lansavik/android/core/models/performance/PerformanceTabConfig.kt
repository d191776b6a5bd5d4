package `in`.lansavik.android.core.models.performance

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable, so readers must handle null despite the defaults. Flags default to
 * false except insights (true), and the yearly configuration defaults to FINANCIAL_YEAR.
 */
data class PerformanceTabConfig(
    @c_2("enabled") val enabled: Boolean? = false,
    @c_2("show_as_landing_page") val showAsLandingPage: Boolean? = false,
    @c_2("legacy_goals_disabled") val legacyGoalsDisabled: Boolean? = false,
    @c_2("default_yearly_configuration") val defaultYearlyConfiguration: String? = "FINANCIAL_YEAR",
    @c_2("frequency_config") val frequencyConfig: FrequencyConfig? = FrequencyConfig(),
    @c_2("enable_insights") val enableInsights: Boolean? = true,
    @c_2("leaderboard") val leaderboard: Leaderboard? = null
)
