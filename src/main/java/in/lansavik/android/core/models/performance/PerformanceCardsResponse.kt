/*
 * Performance card payload whose properties match JSON keys by name; all parameters have defaults,
 * so results and filters stay empty lists when their keys are missing.
 */
package `in`.lansavik.android.core.models.performance

import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.manager.CardContext
import `in`.lansavik.android.core.models.performance.leaderboard.rankings.ErrorData

data class PerformanceCardsResponse(
    val status: String? = null,
    var results: List<CardContext>? = emptyList(),
    var filterCards: Boolean? = null,
    var filters: List<InputFieldType>? = emptyList(),
    var error: ErrorData? = null
)
