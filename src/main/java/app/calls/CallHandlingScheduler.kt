package app.calls

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.provider.CallLog
import android.util.Log
import app.config.DataController
import app.notification.NotificationReceiver
import `in`.lansavik.android.base.application.VymoApplication
import `in`.lansavik.android.base.network.NetworkUtil
import `in`.lansavik.android.base.phone.CallHandlingNotificationType
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.calendar.CalendarItem
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.notification.ActionButtonParams
import `in`.lansavik.android.core.models.phone.AtcLogRequest
import `in`.lansavik.android.core.models.phone.PhoneCallV2

object CallHandlingScheduler {

    @JvmStatic
    fun scheduleForCalendarItem(
        calendarItem: CalendarItem,
        phoneCall: PhoneCallV2?,
        atcLogRequest: AtcLogRequest,
        callVersion: CallHandlingNotificationType,
        bypassCallTimeCheck: Boolean,
        context: Context?,
    ) {
        // With a null phoneCall nothing is attached, but the notification is still shown with
        // default params.
        phoneCall?.apply {
            this.calendarItem = calendarItem
            this.atcLogRequest = atcLogRequest
        }

        // The application context is the fallback. !! throws if neither context exists. No
        // activity is finished on this path.
        val scheduleContext = context ?: VymoApplication.getAppContext()
        showCallHandlingNotification(scheduleContext!!, callVersion, phoneCall, bypassCallTimeCheck)
    }

    @JvmStatic
    fun scheduleForLead(
        lead: Lead?,
        phoneCall: PhoneCallV2?,
        atcLogRequest: AtcLogRequest,
        callVersion: CallHandlingNotificationType,
        bypassCallTimeCheck: Boolean,
        context: Context?,
    ) {
        phoneCall?.apply {
            this.lead = lead
            this.atcLogRequest = atcLogRequest
        }
        val scheduleContext = context ?: VymoApplication.getAppContext()

        showCallHandlingNotification(scheduleContext!!, callVersion, phoneCall, bypassCallTimeCheck)
    }

    /**
     * This function shows the call handling notification
     * @param context - The context used to show the notification; finished if it is an activity
     * @param callVersion - The type of call handling notification this corresponds to an enum
     * @param phoneCall - The phone call this is the phone call that was made
     * @param callTimeBasedCheck - Stored as the preference that decides whether the call time is checked
     */

    @JvmStatic
    fun showCallHandlingNotification(
        context: Context,
        callVersion: CallHandlingNotificationType,
        phoneCall: PhoneCallV2?,
        callTimeBasedCheck: Boolean,
    ) {
        // This is written on every call and overwrites the previous value before the notification
        // is raised.
        DataController.setBooleanPrefValue("pref_should_check_call_time", callTimeBasedCheck)
        // The name comes from the first lead profile, then the first user profile, else it is
        // empty. get(0) throws on an empty results list.
        val leadName =
            if (phoneCall?.leadProfileList?.results?.get(0)?.name != null) {
                phoneCall.leadProfileList?.results?.get(0)?.name
            } else {
                phoneCall?.userProfileList?.results?.get(0)?.name ?: ""
            }
        val bundle = Bundle()
        // The hash of a fresh random UUID gives each notification a new id, so earlier ones are
        // almost never replaced.
        bundle.putString("id", NetworkUtil.randomUuid().hashCode().toString())
        bundle.putString("type", "1")
        bundle.putString("title", "Pending action on call")
        bundle.putBoolean("cancelable", true)
        bundle.putBoolean("always_show", false)
        bundle.putString("msg", "How was your call with $leadName?")
        val actionButtonParams = ActionButtonParams()
        // The code comes from the first lead profile, then the calendar item, else it is an empty
        // string.
        val code = phoneCall?.leadProfileList?.results?.get(0)?.code ?: phoneCall?.calendarItem?.code ?: ""
        // Only incoming and outgoing calls fill the params. Any other type, or a null call, serializes an
        // empty ActionButtonParams.
        if (phoneCall != null && (phoneCall.type == CallLog.Calls.INCOMING_TYPE || phoneCall.type == CallLog.Calls.OUTGOING_TYPE)) {
            actionButtonParams.activity = "call_handling"
            actionButtonParams.code = code
            actionButtonParams.phoneCall = phoneCall
            actionButtonParams.category = callVersion.message
        }
        bundle.putString("params", Gson.getInstance().toJson(actionButtonParams))
        NotificationReceiver.handleReceivedNotification(context, bundle)
        Log.i("CallHandlingScheduler", "Call Handling Notification Triggered")
        // A calling activity is finished once the notification has been handed off.
        if (context is Activity) context.finish()
    }
}
