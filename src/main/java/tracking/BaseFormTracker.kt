/*
 * Sends one "Base Form Status" event through InstrumentationManager, carrying the status and
 * screen. Module type and code are added only when ConfigAccessor finds a module for the start
 * state; otherwise the event is sent without them.
 */
package tracking

import app.config.ConfigAccessor
import com.segment.analytics.Properties
import `in`.lansavik.android.base.navigation.api.InstrumentationManager

// Tracks a base form status event, adding the module found for the given start state
object BaseFormTracker {
    @JvmStatic
    fun trackFormStatus(status:String?, moduleStartState: String?, screen: String?) {
        val props = Properties()
        props.put(InstrumentationManager.CustomFormProperties.status.toString(), status)
        props.put(InstrumentationManager.CustomEventProperties.screen.toString(), screen)

        ConfigAccessor.getModuleByStartState(moduleStartState)?.also {
            props.put(InstrumentationManager.VOListProperties.module_type.toString(), it.type)
            props.put(InstrumentationManager.VOListProperties.module_code.toString(), it.code)
        }
        InstrumentationManager.trackEvent("Base Form Status", props)
    }
}
