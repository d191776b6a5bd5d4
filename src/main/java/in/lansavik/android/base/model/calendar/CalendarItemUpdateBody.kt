/*
 * Update body for a calendar item: disposition type, accept flag, outcome and time, all optional.
 */
package `in`.lansavik.android.base.model.calendar

data class CalendarItemUpdateBody(val dispositionType: String?, val accept: Boolean?, val outcome: String?, val time: String?)
