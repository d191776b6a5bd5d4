package app.instrumentation2

import com.segment.analytics.Properties
import component.AppComponent
import `in`.lansavik.android.mediator.instrumentation.InstrumentationEnumConstant

/**
 * Sends one network analytics event. Its single property maps the given event key to the message,
 * and its name comes from the tracker's lookup of the network constant.
 */
object NetworkEventTracker {
    @JvmStatic
    fun logNetworkEvent(event: String, msg: String) {
        val prop = Properties()
        prop.put(event, msg)
        AppComponent.getMediator().analyticsComponentProvider.getAnalyticsTracker().trackEvent(AppComponent.getMediator().analyticsComponentProvider.getAnalyticsTracker().lookupEvent(InstrumentationEnumConstant.network).toString(), prop)
    }
}
