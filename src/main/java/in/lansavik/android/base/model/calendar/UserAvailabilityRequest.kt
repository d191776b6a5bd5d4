/*
 * Availability query pairing one meeting slot with an optional list of assignees.
 */
package `in`.lansavik.android.base.model.calendar

data class UserAvailabilityRequest(val meeting: MeetingRequest, val assignees: List<AssigneeModel>?)
