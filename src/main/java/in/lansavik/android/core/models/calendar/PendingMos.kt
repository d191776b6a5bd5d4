/*
 * Response holding a nullable, reassignable list of CalendarItem results, extending BaseResponse.
 */
package `in`.lansavik.android.core.models.calendar

import `in`.lansavik.android.core.models.network.BaseResponse

data class PendingMos(var results: List<CalendarItem>?): BaseResponse()
