/*
 * Turns a performance card into LeaderboardCardData. An Individual response gives the user's own
 * rank and points, with icons defaulting when they are blank. Any other response uses the first
 * row of a LeaderboardType, or defaults when there is none. Cards with id 20 show that row's name,
 * the count of tied rows and its points, while other cards show a fixed ranking label.
 */
package app.leaderboard

import app.leaderboard2.LeaderboardCards
import app.performance.PerformanceCardUtils
import com.getvymo.android.R
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.core.models.performance.RVPerformanceCard
import `in`.lansavik.android.core.models.performance.leaderboard.LeaderboardType
import `in`.lansavik.android.core.models.performance.leaderboard.rankings.Individual

/**
 * Mapper class to map RVPerformanceCard to a data holder instance.
 */
class LeaderboardCardMapper {
    /**
     * A named companion, so callers write LeaderboardCardMapper.create(card).
     */
    companion object LeaderboardCardDataFactory {
        fun create(perfCard: RVPerformanceCard): LeaderboardCardData {
            //common values
            val rankValue: Pair<String, String>
            // Each of these vals is assigned exactly once in each branch below.
            val pointsValue: Pair<String, String>
            val title: String?
            if (perfCard.response is Individual) {
                // The is check above ensures this cast succeeds.
                val response = perfCard.response as Individual
                val rankSuffix =
                    StringUtils.getString(R.string.perf_lb_rank)
                // A missing rank or value becomes 0.
                val rankValue1 = response.rank?.value?.toInt() ?: 0
                // An empty icon string is treated like null and replaced by the fixed default
                // icon.
                val rankIcon = response.rank?.icon?.takeIf { it.isNotEmpty() } ?: "\ud83c\udf96"
                val rankName = "$rankIcon ${CommonUtils.orValue(response.rank?.name, rankSuffix)}"
                rankValue = Pair(rankValue1.toString(), rankName)

                val pointName = StringUtils.getString(R.string.perf_lb_points)
                val points =
                    LeaderboardCards.formatScore(response.points?.value)
                val pointsIcon =
                    response.points?.icon?.takeIf { it.isNotEmpty() } ?: "\u2b50"
                val pointsTitle =
                    "$pointsIcon ${CommonUtils.orValue(response.points?.name, pointName)}"
                pointsValue = Pair(points, pointsTitle)
                // Individual cards never carry a title.
                title = null
            } else {
                // The safe cast yields null for any other response type, so topRow is null and the
                // defaults below apply.
                val response = perfCard.response as? LeaderboardType
                val topRow = response?.rows?.firstOrNull()
                // This receives null when there is no response or no rows.
                val topRankValue = PerformanceCardUtils.formatHashOrNA(topRow?.rank)

                rankValue = Pair(
                    topRankValue,
                    if (perfCard.id == 20) {
                        // A card with id 20 and no rows shows the no-team-data text instead of a
                        // name.
                        if (topRow == null) {
                            StringUtils.getString(R.string.perf_no_team_data)
                        } else {
                            // number of leading rows sharing the top row's points
                            var topCounter = 0
                            // The rows are re-read because topRow's non-null status does not carry
                            // over to response or rows for the compiler.
                            val rows = response?.rows
                            if (rows != null) {
                                for (row in rows) {
                                    // The first row is topRow itself, so the count starts at least
                                    // at 1 and stops at the first different points value; for
                                    // example, points 50, 50, 40 give 2.
                                    if (row.points != topRow.points) break
                                    topCounter++
                                }
                            }
                            var name = topRow.name
                            // This appends the number of other tied rows, so a count of 2 passes
                            // "1" into the string.
                            if (topCounter > 1) {
                                name += " ${
                                    StringUtils.getString(
                                        R.string.perf_top_rank_and_others,
                                        "${(topCounter - 1)}"
                                    )
                                }"
                            }
                            "$name \u2022 ${topRow.points} ${
                                StringUtils.getString(
                                    R.string.pts_string
                                )
                            }"
                        }
                    } else {
                        "\ud83c\udf96\ufe0f ${StringUtils.getString(R.string.perf_current_ranking)}"
                    }
                )
                // The value shows "0" when there is no top row.
                val points = topRow?.points ?: 0
                val pointsTitle =
                    "\u2b50 ${StringUtils.getString(R.string.perf_points_earned)}"
                pointsValue = Pair("$points", pointsTitle)
                // Unlike the Individual branch, this branch takes the title from the card.
                title = perfCard.title
            }
            // brandingColor and drilldownVisible keep their constructor defaults here.
            return LeaderboardCardData(
                rankingValue = rankValue.first,
                rankingName = rankValue.second,
                title = title,
                pointsEarnedValue = pointsValue.first,
                pointsEarnedName = pointsValue.second
            )
        }
    }
}
