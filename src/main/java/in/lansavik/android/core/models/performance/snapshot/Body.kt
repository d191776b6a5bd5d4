/*
 * Wraps the nullable snapshot card list, which starts out empty.
 */
package `in`.lansavik.android.core.models.performance.snapshot

data class Body(
    val cards: MutableList<PerfSnapShotCard>? = mutableListOf()
)
