/*
 * Holds an optional error title and message, both null when not supplied.
 */
package `in`.lansavik.android.core.models.performance.leaderboard.rankings

data class ErrorData(
    val title: String?=null,
    val message: String?=null
)
