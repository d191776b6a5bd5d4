/*
 * Holds a non-null enabled flag and an optional colour string.
 */
package `in`.lansavik.android.core.models.config

data class HighlightNotification(val enabled: Boolean, val colour: String?)
