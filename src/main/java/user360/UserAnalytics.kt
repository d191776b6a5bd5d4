/*
 * Sends analytics events for the user profile screen and builds the Bundles used for journey
 * tracking. Each event helper fills a Segment Properties map, using keys from
 * InstrumentationManager's property enums, and passes it to InstrumentationManager.trackEvent. The
 * journey helpers fill a Bundle with string keys and either return it or hand it straight to the
 * JourneyManager singleton. No state is kept between calls.
 */
package user360

import android.os.Bundle
import app.tracking.journey.JourneyManager
import com.segment.analytics.Properties
import `in`.lansavik.android.base.navigation.api.InstrumentationManager
import `in`.lansavik.android.core.models.config.ModulesListItem
import `in`.lansavik.android.core.models.users.User

object UserAnalytics {

    /**
     * With a null user the two user keys are still put, with null values, while the screen key is
     * always "user_profile".
     */
    private fun userProfileProperties(user: User?): Properties {
        val evt = Properties()
        evt.put(InstrumentationManager.CustomEventProperties.screen.toString(), "user_profile")
        evt.put(InstrumentationManager.CustomEventProperties.vymo_id.toString(), user?.vymoId)
        evt.put(InstrumentationManager.CustomEventProperties.regions_length.toString(), user?.regionsLength)
        return evt
    }

    @JvmStatic
    fun trackUserAction(action: String, user: User?) {
        InstrumentationManager.trackEvent(action, userProfileProperties(user))
    }

    @JvmStatic
    fun trackActivityAdd(activityType: String) {
        val evt = Properties()
        evt.put(InstrumentationManager.ActivityProperties.activity_type.toString(), activityType)
        InstrumentationManager.trackEvent("Activity Add Clicked", evt)
    }

    @JvmStatic
    fun trackModuleAdd(moduleItem: ModulesListItem) {
        val evt = Properties()
        evt.put(InstrumentationManager.VOListProperties.module_type.toString(), moduleItem.type)
        evt.put(InstrumentationManager.VOListProperties.module_code.toString(), moduleItem.code)
        InstrumentationManager.trackEvent("VO Add Clicked", evt)
    }

    @JvmStatic
    fun destroyEventBundle(): Bundle {
        val bundle = Bundle()
        bundle.putBoolean("screen_rendered_event_on_destroy", true)
        bundle.putBoolean("end_journey_on_destory", true)
        return bundle
    }

    @JvmStatic
    fun startJourney(addType: String) {
        val bundle = Bundle()
        bundle.putString("journey_type", addType)
        bundle.putString("journey_start", "user_360_details_Activity")
        JourneyManager.getInstance().startPlainJourney(bundle)
    }
}
