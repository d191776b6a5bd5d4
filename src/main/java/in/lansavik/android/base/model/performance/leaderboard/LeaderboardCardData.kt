/*
 * Display text for one leaderboard card, plus a branding color resolved when the object is created
 * and a drill-down visibility that LeaderboardCard overwrites.
 */
package `in`.lansavik.android.base.model.performance.leaderboard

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
