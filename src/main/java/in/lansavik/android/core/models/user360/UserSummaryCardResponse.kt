/*
 * Summary card result that combines the last engagement and the last update; either part may be
 * null.
 */
package `in`.lansavik.android.core.models.user360

import `in`.lansavik.android.core.models.calendar.CalendarItems

data class UserSummaryCardResponse(
    val lastEngagement: CalendarItems?,
    val lastUpdate: SummaryCardLastUpdateResponse?
)
