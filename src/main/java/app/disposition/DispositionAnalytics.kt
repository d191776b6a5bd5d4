/*
 * Sends disposition analytics events through InstrumentationManager and builds a Properties map
 * for each call. System dispositions, user dispositions and actions on the pending list each have
 * their own entry point. All cases except a deletion report under the same event name, each with a
 * different user_type and source.
 */
package app.disposition

import android.text.TextUtils
import app.config.ConfigAccessor
import com.segment.analytics.Properties
import `in`.lansavik.android.base.navigation.api.InstrumentationManager
import `in`.lansavik.android.base.navigation.api.InstrumentationManager.CallHandlingProperties
import `in`.lansavik.android.base.navigation.api.InstrumentationManager.UserProfileProperties
import `in`.lansavik.android.core.models.disposition.PendingDispositionListItems

object DispositionAnalytics {
	fun trackSystemDisposition(type: String?,moduleType: String?,medium:String?) {
		// Only a type equal to "none", ignoring case, is reported; a null or any other type sends
		// nothing.
		if ("none".equals(type, ignoreCase = true)) {
			val analyticsProps = Properties()
			analyticsProps.put(UserProfileProperties.user_type.toString(), "system")
			// TextUtils.isEmpty treats null and "" alike, so optional fields are left out rather
			// than sent blank.
			if(!TextUtils.isEmpty(medium)) {
				analyticsProps.put(CallHandlingProperties.medium.toString(), medium)
			}
			if(!TextUtils.isEmpty(moduleType)) {
				analyticsProps.put(CallHandlingProperties.module_type.toString(), moduleType)
			}
			analyticsProps.put(CallHandlingProperties.disposition_type.toString(), type)
			analyticsProps.put(CallHandlingProperties.source.toString(),"popup")
			InstrumentationManager.trackEvent("Detect Disposition Actions", analyticsProps)
		}
	}

	fun trackUserDisposition(analyticsProps: Properties?,type: String?,medium:String?) {
		// Adds to the caller's own Properties object; when it is null nothing is added, yet the
		// event is still sent with null properties.
		analyticsProps?.apply {
			put(UserProfileProperties.user_type.toString(), "user")
			if(!TextUtils.isEmpty(type)) {
				put(CallHandlingProperties.disposition_type.toString(), type)
			}
			if(!TextUtils.isEmpty(medium)) {
				put(CallHandlingProperties.medium.toString(), medium)
			}
			put(CallHandlingProperties.source.toString(), "pending_disposition_list")
		}
		InstrumentationManager.trackEvent("Detect Disposition Actions", analyticsProps)
	}


	/**
	 * A null disposition reports a deletion, and "good" or "bad" in any case reports a user
	 * disposition; any other value builds the properties but sends no event.
	 */
	fun trackPendingDisposition(disposition: String?, pendingDispositionListItems:PendingDispositionListItems) {
		val analyticsProps = Properties()
		analyticsProps.put(CallHandlingProperties.disposition_type.toString(), pendingDispositionListItems.dispositionType)
		// Module type comes from the module whose start state matches the item's first update
		// type; when no module is found the property is omitted.
		val moduleType = ConfigAccessor.getModuleByStartState(pendingDispositionListItems.vo?.firstUpdateType)?.type
		if(!TextUtils.isEmpty(moduleType)) {
			analyticsProps.put(CallHandlingProperties.module_type.toString(), moduleType)
		}
		if(disposition == null) {
			InstrumentationManager.trackEvent("Call Logs Delete", analyticsProps)
		}
		else if(disposition.equals("good",ignoreCase = true)
				|| disposition.equals("bad",ignoreCase = true)) {
			analyticsProps.put(UserProfileProperties.user_type.toString(), "user")
			analyticsProps.put(CallHandlingProperties.medium.toString(), pendingDispositionListItems.callType)
			analyticsProps.put(CallHandlingProperties.source.toString(),"pending_disposition_list")
			InstrumentationManager.trackEvent("Detect Disposition Actions", analyticsProps)
		}
	}
}
