/*
 * Meeting slot used in availability requests, given as a Long date and a Long duration.
 */
package `in`.lansavik.android.base.model.calendar

 data class MeetingRequest(val date: Long,val duration: Long)
