/*
 * Availability answer; omitted fields default to not available with a null message list.
 */
package `in`.lansavik.android.core.models.calendar

data class UserAvailability(
    val isAvailable: Boolean = false,
    val message: List<String>? = null
)
