/*
 * Availability flag plus optional messages; when constructed without arguments it means not
 * available and has no messages.
 */
package `in`.lansavik.android.base.model.calendar

data class UserAvailability(val isAvailable: Boolean = false, val message: List<String>? = null)
