/*
 * Builds a property map for a calendar item and sends it as a named analytics event through
 * InstrumentationManager. The category code and source are copied in as given. The start time is
 * the schedule date's getTime value, and the end time is start plus schedule duration. Each time
 * is converted by DateUtil.convertToTZ, or left null when its parts are unknown.
 */
package app.calendar.share

import com.segment.analytics.Properties
import `in`.lansavik.android.base.navigation.api.InstrumentationManager
import `in`.lansavik.android.base.util.DateUtil
import `in`.lansavik.android.core.models.calendar.CalendarItem

object MeetingAnalytics {
    @JvmStatic
    fun trackMeetingActivity(
        categoryCode: String?, source: String?, eventName: String?, item: CalendarItem?) {
        val analyticsProperties = Properties()
        val start = item?.schedule?.date?.time
        val duration = item?.schedule?.duration
        // End time is computed only when both parts are known, and they are added as-is. For
        // example, start 1000000 and duration 3600000 give 4600000. A null item, schedule, date or
        // duration leaves it null.
        val endDate: Long? = if (start != null && duration != null) {
            (start + duration)
        } else null
        analyticsProperties.put(
            InstrumentationManager.VOListProperties.category_code.toString(), categoryCode
        )
        analyticsProperties.put(
            InstrumentationManager.CustomEventProperties.source.toString(), source
        )
        analyticsProperties.put(
            InstrumentationManager.ActivityProperties.activity_start_time.toString(),
            if (start == null) null else DateUtil.convertToTZ(start)
        )
        analyticsProperties.put(
            InstrumentationManager.ActivityProperties.activity_end_time.toString(),
            if (endDate == null) null else DateUtil.convertToTZ(endDate)
        )
        InstrumentationManager.trackEvent(eventName, analyticsProperties)
    }
}
