/*
 * Nullable call details, of which only outcome can be reassigned after construction.
 */
package `in`.lansavik.android.core.models.disposition

data class DispositionInfo(
    val duration: Int?,
    val callDate: String?,
    val nextStates: NextState?,
    var outcome : String?
)
