/*
 * Groups optional title, description and footer strings, each null by default.
 */
package `in`.lansavik.android.core.models.performance.leaderboard.rankings

data class AboutSummary(
    val footer: String?=null,
    val description: String?=null,
    val title: String?=null
)
