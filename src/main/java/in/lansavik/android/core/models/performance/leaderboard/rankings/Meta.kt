package `in`.lansavik.android.core.models.performance.leaderboard.rankings

/**
  Contains info regarding when the leaderboard was last updated and other metadata.
 */
data class Meta(
    val lastUpdated: String? = null,
    val leaderboardStartDate: String? = null,
    val aboutSummary: AboutSummary? = null
)
