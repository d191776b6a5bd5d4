/*
 * Wraps a performance card by mapping it to LeaderboardCardData at construction. For a card with
 * id 22, it hides the drilldown and drops the completion listener.
 */
package app.leaderboard

import android.view.View
import app.performance.PerformanceCardUtils
import `in`.lansavik.android.core.models.performance.RVPerformanceCard

/**
 * Holder class, to store the Leaderboard performance card data
 */
class LeaderboardCardHolder(
    item: RVPerformanceCard,
    var listener: PerformanceCardUtils.CompletionCallback?
) {

    /**
     * Property initializers and init blocks run in declaration order, so data already exists when
     * init adjusts it.
     */
    val data: LeaderboardCardData =
        LeaderboardCardMapper.create(item)

    init {
        data.drilldownVisible =
            if (item.id == 22) View.GONE else View.VISIBLE
        // Clearing the listener leaves an id 22 card with no completion callback, matching its
        // hidden drilldown.
        if (item.id == 22) {
            listener = null
        }
    }
}
