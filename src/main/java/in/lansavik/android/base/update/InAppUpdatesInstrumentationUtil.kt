/*
 * Sends each in-app update event to InstrumentationManager under one fixed name, "In App Update
 * Event", with a single property whose key is the event and whose value is its message.
 */
package `in`.lansavik.android.base.update

import com.segment.analytics.Properties
import `in`.lansavik.android.base.navigation.api.InstrumentationManager

object InAppUpdatesInstrumentationUtil {

    fun trackEvent(event: String, msg: String) {
        val properties = Properties()
        properties.put(event, msg)
        InstrumentationManager.trackEvent("In App Update Event", properties)
    }

    enum class InAppUpdateProperties(val message : String) {
        UPDATE_CLICKED("User accepted the Update."),
        NO_THANKS_CLICKED("User cancelled the Update.")
    }
}
