/*
 * Wraps an availability result, null by default, alongside a nullable error string.
 */
package `in`.lansavik.android.base.model.calendar

data class UserAvailabilityResponse(val result: UserAvailability? = null, val error: String?)
