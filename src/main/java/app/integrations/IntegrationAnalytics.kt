/*
 * Reports a failed unsync to InstrumentationManager for three integration types, matched without
 * regard to letter case: outlook, zoom and webex. Each event carries the screen name, the error
 * text, a "Failure" status and a sync-type label, and it is sent under a type-specific event name.
 * Any other type, null included, sends nothing.
 */
package app.integrations

import com.segment.analytics.Properties
import `in`.lansavik.android.base.navigation.api.InstrumentationManager

object IntegrationAnalytics {

    @JvmStatic
    fun trackUnsyncFailure(type: String?, mScreenName: String, error: String) {
        val props = Properties()
        val tag = InstrumentationManager.CustomEventProperties.screen.toString()
        // The branches differ only in their sync-type label and event name. Each value is stored
        // under a key, so the order of the put calls does not change the event.
        when {
            "outlook".equals(type, true) -> {
                props.put(tag, mScreenName)
                props.put(InstrumentationManager.IntegrationProperties.error_msg.toString(), error)
                props.put(InstrumentationManager.IntegrationProperties.status.toString(), "Failure")
                props.put(InstrumentationManager.IntegrationProperties.sync_type.toString(), "O365 Sync")
                InstrumentationManager.trackEvent("O365 Sync Unsync", props)
            }
            "zoom".equals(type, true) -> {
                props.put(tag, mScreenName)
                props.put(InstrumentationManager.IntegrationProperties.status.toString(), "Failure")
                props.put(InstrumentationManager.IntegrationProperties.error_msg.toString(), error)
                props.put(InstrumentationManager.IntegrationProperties.sync_type.toString(), "Zoom Sync")
                InstrumentationManager.trackEvent("Zoom Sync Unsync", props)
            }
            "webex".equals(type, true) -> {
                props.put(tag, mScreenName)
                props.put(InstrumentationManager.IntegrationProperties.status.toString(), "Failure")
                props.put(InstrumentationManager.IntegrationProperties.error_msg.toString(), error)
                props.put(InstrumentationManager.IntegrationProperties.sync_type.toString(), "Webex Sync")
                InstrumentationManager.trackEvent("Webex Sync Unsync", props)
            }
        }
    }
}
