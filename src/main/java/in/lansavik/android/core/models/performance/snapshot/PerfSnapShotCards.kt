/*
 * Response envelope holding a status string, a card list body and an optional error.
 */
package `in`.lansavik.android.core.models.performance.snapshot

data class PerfSnapShotCards(
    val status: String,
    val body: Body,
    val error: String? = null
)
