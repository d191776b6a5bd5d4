/*
 * Helpers for leaderboard cards: wrapping a ranked individual in a card holder, formatting scores,
 * picking an arrow icon from an order string and reading a disabled flag from metadata.
 */
package app.leaderboard2

import app.leaderboard.LeaderboardCardHolder
import app.performance.PerformanceCardUtils.CompletionCallback
import com.getvymo.android.R
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.performance.RVPerformanceCard
import `in`.lansavik.android.core.models.performance.leaderboard.rankings.Individual
import java.text.DecimalFormat

class LeaderboardCards {
    companion object {
        fun createCard(individual: Individual, completionCallback: CompletionCallback?): LeaderboardCardHolder {
            return LeaderboardCardHolder(
                    RVPerformanceCard(40, response = individual), completionCallback)
        }
        /**
         * Keeps at most two decimals and drops trailing zeros: 3.456 gives "3.46", 5.0 gives "5",
         * and null gives "0".
         */
        fun formatScore(score: Double?): String = if (score != null) DecimalFormat("#.##").format(score) else "0"
        /**
         * Only the exact, case-sensitive "desc" picks the upward arrow; null or any other value
         * picks the down arrow.
         */
        fun getArrowIcon(order: String?) = if (order == "desc") {
            R.drawable.ic_upward_arrow_new
        } else {
            R.drawable.ic_down_arrow_new
        }

        fun isLeaderboardDisabled(leaderboard: CodeName): Boolean {
            // A missing key or a null metaObject becomes the string "null". toBooleanStrictOrNull
            // accepts only an exact "true" or "false", so any other value reads as not disabled.
            return leaderboard.metaObject?.get("disabled_leaderboard")
                    .toString().toBooleanStrictOrNull() == true
        }
    }
}
