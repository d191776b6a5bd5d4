/*
 * Holds team insights screen state: perspective, user, insight, filter values, entity and insight
 * cards, members text and skip and limit values.
 */
package app.insights2

import android.text.SpannableStringBuilder
import `in`.lansavik.android.core.models.performance.insights.Insight
import `in`.lansavik.android.core.models.performance.insights.Perspective
import `in`.lansavik.android.core.models.users.User

/**
 * filterValues is a LinkedHashMap, so filters keep insertion order; each instance gets its own map
 * and lists.
 */
data class TeamInsightsScreenViewData(
    val perspective: Perspective? = null,
    var user: User? = null,
    var insight: Insight? = null,
    val filterValues: MutableMap<String, String> = LinkedHashMap(),
    var entityCards: List<InsightsCard> = emptyList(),
    var insightCards: MutableList<InsightsCard> = mutableListOf(),
    var membersText: SpannableStringBuilder? = null,
    var skip: Int = 0,
    var limit: Int = 5

)
