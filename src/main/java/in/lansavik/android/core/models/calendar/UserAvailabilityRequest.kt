/*
 * Pairs a meeting request with an assignee list that may be null.
 */
package `in`.lansavik.android.core.models.calendar

data class UserAvailabilityRequest(val meeting: MeetingRequest, val assignees: List<AssigneeModel>?)
