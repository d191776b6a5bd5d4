/*
 * Turns each reported network response into a request analytics event carrying the URL path, cache
 * flag, success flag, response size and time taken.
 */
package app.analytics3

import analytics.logging.AnalyticsLogger
import app.callback.ListItemChangeListener
import `in`.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE

class ApiResponseTracker : ListItemChangeListener {
    override fun onStateChanged(
        url: String,
        cached: Boolean,
        success: Boolean,
        responseSize: Float?,
        timeTaken: Long?
    ) {
        // A response missing either size or time sends no event at all; the Float size is widened
        // to Double for the logger.
        if (responseSize != null && timeTaken != null) {
            AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.request)
                .addString("url_path", url)
                .addBoolean("cached", cached).addBoolean("success", success).addDouble("response_size", responseSize.toDouble())
                .addLong("time_taken", timeTaken).send()
        }
    }

}
