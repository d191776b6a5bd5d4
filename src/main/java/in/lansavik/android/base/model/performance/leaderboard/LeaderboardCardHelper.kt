/*
 * Turns a performance card item into LeaderboardCardData by branching on its response type. An
 * Individual response gives the user's rank and formatted points. Each is labeled with its own
 * icon and name, or with a fallback icon and a string resource. Any other response is read as a
 * LeaderboardType, and its first row supplies the rank and points. For card id 20, the label
 * instead names the top entry and counts entries tied with it.
 */
package `in`.lansavik.android.base.model.performance.leaderboard

import actions.CardActions
import com.getvymo.android.R
import formatting.NumberFormats
import `in`.lansavik.android.base.model.performance.leaderboard.rankings.Individual
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.core.models.performance.RVPerformanceCard

class LeaderboardCardHelper {
    companion object{
        fun getLeaderboardCardData(item: RVPerformanceCard): LeaderboardCardData {
            if(item.response is Individual){
                val response = item.response as Individual
                // A missing rank becomes 0, so the card shows "0" rather than nothing.
                val rank = response.rank?.value?.toInt() ?: 0
                val rankingValue = rank.toString()
                // A blank or missing icon falls back to a fixed emoji, and a missing name falls
                // back to the localized rank label.
                val medalEmoji = response.rank?.icon?.takeIf{it.isNotEmpty()} ?: "\ud83c\udf96"
                val rankName = medalEmoji + " " + CommonUtils.orValue(response.rank?.name, StringUtils.getString(R.string.perf_lb_rank))
                val points = NumberFormats.format(response.points?.value)
                val rankIcon = response.points?.icon?.takeIf{it.isNotEmpty()} ?: "\u2b50"
                val starEmoji = rankIcon + " " + CommonUtils.orValue(response.points?.name,
                        StringUtils.getString(R.string.perf_lb_points))

                return LeaderboardCardData(
                    rankingValue = rankingValue,
                    rankingName = rankName,
                    pointsEarnedName = starEmoji,
                    pointsEarnedValue = points
                )

            }
            else{
                // This is a safe cast: a response of any other type leaves response null. Then
                // topRank is null, points show "0", and card id 20 shows the no-team-data text.
                val response = item.response as? LeaderboardType
                val topRank = response?.rows?.firstOrNull()
                val rankingValue = CardActions.formatRank(topRank?.rank)
                val title = item.title
                val rankingName = if(item.id == 20){
                    if(topRank != null){
                        // Count the leading rows tied on the top rank's points
                        var topRankCount = 0
                        // Only the leading run is counted, and it includes topRank itself, because
                        // takeWhile stops at the first row whose points differ. For example,
                        // points 50, 50, 40, 50 give topRankCount 2, and the resource receives
                        // "1".
                        response?.rows?.takeWhile{
                            it.points == topRank.points
                        }?.forEach { topRankCount += 1 }
                        val builder = StringBuilder()
                        builder.append(topRank.name)
                        if(topRankCount > 1){
                            builder.append(" ")
                                    .append(StringUtils.getString(R.string.perf_top_rank_and_others, (topRankCount-1).toString()))
                        }
                        // The top entry's points follow a bullet separator and end with the
                        // localized points suffix.
                        builder.append(" \u2022 ")
                                .append(topRank.points)
                                .append(" " + StringUtils.getString(R.string.pts_string))
                        builder.toString()
                    }
                    else{
                        StringUtils.getString(R.string.perf_no_team_data)
                    }
                }
                else{
                    var name = "\ud83c\udf96\ufe0f" + " " + StringUtils.getString(R.string.perf_current_ranking)
                    ""+ name
                }
                // This uses the top row's points, or "0" when there are no rows.
                val pointsEarnedValue = topRank?.points?.toString() ?: "0"
                val pointsStrName = "\u2b50" + " " + StringUtils.getString(R.string.perf_points_earned)
                val pointsEarnedName = ""+ pointsStrName

                return LeaderboardCardData(
                    rankingValue = rankingValue,
                    rankingName = rankingName,
                    title = title,
                    pointsEarnedName = pointsEarnedName,
                    pointsEarnedValue = pointsEarnedValue
                )
            }
        }
    }
}
