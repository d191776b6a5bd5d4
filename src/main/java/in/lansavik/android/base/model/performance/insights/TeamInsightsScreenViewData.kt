/*
 * Holds the state of a team insights screen: the chosen perspective, user and insight, filter
 * values, entity and insight cards, a styled members line, and a paging window.
 */
package `in`.lansavik.android.base.model.performance.insights

import android.text.SpannableStringBuilder
import `in`.lansavik.android.core.models.users.User
import `in`.lansavik.android.core.models.performance.insights.Insight
import `in`.lansavik.android.core.models.performance.insights.Perspective

/**
 * Paging starts at skip 0 with limit 5; filterValues and insightCards can be changed in place.
 */
data class TeamInsightsScreenViewData(
    val perspective: Perspective? = null,
    val user: User? = null,
    var insight: Insight? = null,
    val filterValues: MutableMap<String, String> = mutableMapOf(),
    var entityCards: List<InsightsCard> = listOf(),
    var insightCards: MutableList<InsightsCard> = mutableListOf(),
    var membersText: SpannableStringBuilder? = null,
    var skip: Int = 0,
    var limit: Int = 5
)
