/*
 * Opens the add-lead and add-activity screens after first starting an analytics journey and
 * tracking the add. The event bundle from destroyEventBundle is fetched after those tracking calls
 * and passed to the screen that is started.
 */
package app.lead.nav

import android.app.Activity
import `in`.lansavik.android.base.calendar.AddCalendarItemActivity
import `in`.lansavik.android.base.lead.AddLeadActivity
import `in`.lansavik.android.core.models.config.ModulesListItem
import user360.UserAnalytics

class AddItemLauncher(private val activity: Activity) {
	fun launchAddLead(moduleItem: ModulesListItem, buttonName: String) {
		UserAnalytics.startJourney("vo_add")
		UserAnalytics.trackModuleAdd(moduleItem)
		AddLeadActivity.startWithStateBundle(activity, moduleItem.getStartState(),
				buttonName, UserAnalytics.destroyEventBundle())
	}
	fun getActivity(): Activity {
		return activity
	}

	fun launchAddActivity(fabNameString: String, activityType: String){
		UserAnalytics.startJourney("activity_add")
		UserAnalytics.trackActivityAdd(activityType)
		// Only the activity type, button name and event bundle are passed; all other arguments are
		// null.
		AddCalendarItemActivity.launchForLeadWithBundle(activity, null,null, null,
				null, activityType, fabNameString,null, UserAnalytics.destroyEventBundle())
	}
}
