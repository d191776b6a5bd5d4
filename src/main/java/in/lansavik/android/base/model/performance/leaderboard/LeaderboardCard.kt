/*
 * Wraps a performance card item for display, builds its text through LeaderboardCardHelper, and
 * turns off drill-down for one card id.
 */
package `in`.lansavik.android.base.model.performance.leaderboard

import actions.CardActions
import android.view.View
import `in`.lansavik.android.core.models.performance.RVPerformanceCard

class LeaderboardCard(item: RVPerformanceCard, var onClickListener: CardActions.OnClickListener?) {

    /**
     * This is declared above init, so it is already built when init writes drilldownVisible.
     */
    var data: LeaderboardCardData = LeaderboardCardHelper.getLeaderboardCardData(item)

    init {
        // Card id 22 has no drill-down
        val hidesDrilldown = item.id == 22
        if (hidesDrilldown) {
            // The caller's listener is discarded, so this card keeps no click handler.
            onClickListener = null
        }
        data.drilldownVisible = if (hidesDrilldown) View.GONE else View.VISIBLE
    }

}
