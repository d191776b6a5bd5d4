/*
 * Nullable update values for a calendar item: disposition, acceptance, outcome and time.
 */
package `in`.lansavik.android.core.models.calendar

data class CalendarItemUpdateBody(val dispositionType: String?,
                                  val accept: Boolean?,
                                  val outcome: String?,
                                  val time: String?)
