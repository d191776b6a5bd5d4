/*
 * Wraps a nullable, mutable list of pending items and a nullable total.
 */
package `in`.lansavik.android.core.models.disposition

data class PendingDispositionListResponse(
    val results: MutableList<PendingDispositionListItems>?,
    val total: Int?
)
