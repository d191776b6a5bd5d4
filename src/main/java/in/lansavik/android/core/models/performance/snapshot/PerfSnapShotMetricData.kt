/*
 * Response envelope holding a single card rather than a list of cards.
 */
package `in`.lansavik.android.core.models.performance.snapshot

data class PerfSnapShotMetricData(
    val status: String = "",
    val body: PerfSnapShotCard? = null,
    val error: String? = ""
)
