/*
 * Holds the display values of a leaderboard card: a rank pair, a points pair, an optional title, a
 * colour and drilldown visibility.
 */
package app.leaderboard

import `in`.lansavik.android.base.util.ui.UiUtil

data class LeaderboardCardData(
    val rankingValue: String,
    val rankingName: String,
    val title: String? = null,
    val pointsEarnedValue: String,
    val pointsEarnedName: String,
    val brandingColor: Int = UiUtil.getBrandedPrimaryColorWithDefault(),
    var drilldownVisible: Int = 1
)
