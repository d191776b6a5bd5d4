/*
 * Meeting slot given as a date and a duration, both non-null Long values.
 */
package `in`.lansavik.android.core.models.calendar

data class MeetingRequest(val date: Long,val duration:Long)
