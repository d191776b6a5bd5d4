/*
 * Availability reply: result defaults to null, error must be passed but may be null.
 */
package `in`.lansavik.android.core.models.calendar

data class UserAvailabilityResponse(
    val result: UserAvailability? = null,
    val error: String?
)
