/*
 * Bundles individual, meta and table parts of a rankings reply, each nullable.
 */
package `in`.lansavik.android.core.models.performance.leaderboard.rankings

data class Data(
    val individual: Individual? = null,
    val meta: Meta? = null,
    val table: Table? = null
)
