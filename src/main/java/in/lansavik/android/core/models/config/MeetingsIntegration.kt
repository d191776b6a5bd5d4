/*
 * Holds a non-null enabled flag with start and end buffer values stored as Long.
 */
package `in`.lansavik.android.core.models.config

data class MeetingsIntegration(
    val enabled: Boolean,
    val startBuffer: Long,
    val endBuffer: Long
)
