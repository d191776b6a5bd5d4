/*
 * Parses the JSON call record in the intent's "call_status" extra into a PhoneCallV2 and routes
 * it, by matching the "atc_call_version" extra against the CallHandlingNotificationType messages,
 * to one of three handlers or straight to the popup launch. onCreate runs this dispatch and then
 * finishes at once, so the activity shows no UI of its own. Each handler adds fields to a debug
 * analytics event, picks a follow-up screen from the module type and the disposition type, and
 * sends the event under the "atc" tag. The two lead handlers look the module up from the lead's
 * first update type, while the user handler works from the call's own calendar item.
 */
package `in`.lansavik.android.base.phone

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.calls.PhoneUtil
import app.config.ConfigAccessor
import app.config.DataController
import app.disposition.DispositionAnalytics
import `in`.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE
import `in`.lansavik.android.base.application.VymoApplication
import `in`.lansavik.android.base.calendar.EditCalendarItemActivity
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.config.ModulesListItem
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.phone.AtcLogRequest
import `in`.lansavik.android.core.models.phone.PhoneCallV2
import analytics.logging.AnalyticsLogger
import analytics.logging.AnalyticsLogger.AnalyticsEvent
import android.provider.CallLog

/**
 * Reads the call status passed in the intent, dispatches it by its notification type and finishes right away.
 */
class CallHandlingTrampolineActivity : AppCompatActivity() {

    /**
     * Every value is read through safe calls, so a null call or lead yields null or a default
     * (duration 0, empty disposition type) instead of throwing. The version and code fields are
     * added before the null check, so the error event still carries them.
     */
    private fun handleV2AtcCall(
        phoneCall: PhoneCallV2?,
        analytics: AnalyticsEvent
    ) {
        val lead = phoneCall?.lead
        val request = phoneCall?.atcLogRequest
        val module = ConfigAccessor.getModuleByStartState(lead?.firstUpdateType)
        val duration = phoneCall?.duration ?: 0
        val dispositionType = lead?.calendarItem?.data?.task?.attributes?.dispositionType ?: ""
        analytics.addString("version", "v2").addString("code", phoneCall?.lead?.code)
        Log.d(TAG, "Atc request was success")
        // A call with no matching module or module type stops here after sending an error event,
        // so neither a screen nor trackSystemDisposition runs.
        if (module?.type == null || phoneCall == null) {
            val msg = "Module, moduleType or atcPhoneCall is null for lead with code while making atc call" + lead?.code
            Log.e(TAG, msg)
            analytics.addString("error", "Module, moduleType or atcPhoneCall null").sendIfLoggable("atc")
            return
        }
        val moduleType = module.type
        analytics.addString("module", lead?.firstUpdateType).addString("disposition_type", dispositionType).addString("module_type", moduleType)
        // Only these combinations open a screen, with every comparison ignoring case: LEAD with
        // disposition type none or call_outcome opens the popup, and PARTNER with a calendar item
        // opens add for activity_qualification or edit for none. Any other pair, such as LEAD with
        // activity_qualification, opens nothing but still sends the event and tracks the
        // disposition.
        when {
            "LEAD".equals(moduleType, true) -> {
                if (
                    "none".equals(dispositionType, true) ||
                    "call_outcome".equals(dispositionType, true)
                ) {
                    analytics.addString("activity_name", "launchAtcActivityFlow")
                    // The third argument is fixed at false here, whereas the V1 path reads it from
                    // a stored preference.
                    AtcCallHandler.setLeadAndLaunchPopup(phoneCall, lead, false)
                }
            }
            "PARTNER".equals(moduleType, true) && lead?.calendarItem != null -> {
                when {
                    "activity_qualification".equals(dispositionType, true) -> {
                        analytics.addString("activity_name", "launchAddCalendarItemActivityFlow")
                        AtcCallHandler.launchAddCalendarItem(lead, VymoApplication.getAppContext(), duration, dispositionType)
                    }
                    "none".equals(dispositionType, true) -> {
                        analytics.addString("activity_name", "launchEditCalendarItemActivity")
                        EditCalendarItemActivity.launchEditCalendarItem(lead, phoneCall)
                    }
                }
            }
        }
        // Reached for every non-null module type, whether or not a branch above matched.
        analytics.sendIfLoggable("atc")
        DispositionAnalytics.trackSystemDisposition(dispositionType, moduleType, request?.callType)
    }

    /**
     * True only when the module type is PARTNER (ignoring case), tasks are enabled on the module,
     * and the lead has a calendar item with a non-empty code. For example, a PARTNER module with
     * tasks on and a calendar item whose code is empty gives false.
     */
    private fun isPartnerTaskEnabled(item: ModulesListItem, lead: Lead): Boolean {
        return "PARTNER".equals(item.type,true) && item.isTasksEnabled &&
                lead.calendarItem != null && !TextUtils.isEmpty(lead.calendarItem.code)
    }

    /**
     * Keys the user variant on the call's calendar item rather than on a lead and a module. A
     * missing atcLogRequest is replaced by an empty AtcLogRequest, so event_id can be read without
     * a null check.
     */
    private fun handleUserAtcResponse(phoneCall: PhoneCallV2?) {
        val calendarItem = phoneCall?.calendarItem
        val duration = phoneCall?.duration ?: 0
        val request = phoneCall?.atcLogRequest ?: AtcLogRequest()
        Log.d("AtcPhoneCallHandler", "User Atc request was success")
        val analytics = AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event)
            .addString("debug_event_name", "users_atc_response")
            .addString("version", "v2")
            .addString("code", calendarItem?.code)
            .addString("event_id", request.eventId)
        val dispositionType = calendarItem?.data?.task?.attributes?.dispositionType ?: ""
        // An empty disposition type is sent as an error. Any non-empty type sends the event, but
        // only activity_qualification (ignoring case) logs a call activity.
        if(!TextUtils.isEmpty(dispositionType)){
            if ("activity_qualification".equals(dispositionType, true)){
                analytics.addString("activity_name", "launchAddCalendarItemActivityFlow")
                var userName = ""
                var userCode = ""
                val profiles = phoneCall?.userProfileList
                // The first profile in the results supplies the name and code. With no profiles,
                // both stay empty strings and CodeName is built from two empty values.
                if (profiles != null && !Util.isListEmpty(profiles.results)) {
                    userName = profiles.results?.get(0)?.name ?: ""
                    userCode = profiles.results?.get(0)?.code ?: ""
                }
                AtcCallHandler.logCallActivity(calendarItem, VymoApplication.getAppContext(), duration, dispositionType, CodeName(userCode, userName))
            }
            analytics.sendIfLoggable("atc")
        } else {
            val msg = "Module, moduleType or atcPhoneCall is null for user with code while making atc call" + calendarItem?.code
            Log.e("AtcPhoneCallHandler", msg)
            analytics.addString("error", "Module, moduleType or atcPhoneCall null").sendIfLoggable("atc")
        }
    }

    /**
     * The extra is parsed before the version is read, so all four branches receive the same
     * object. A version string that matches none of the enum messages does nothing.
     */
    private fun handleAtcResponse() {
        val atcLog = Gson.getInstance().fromJson(intent.getStringExtra("call_status"), PhoneCallV2::class.java)
        val analytics = AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event)
            .addString("debug_event_name", "atc_response")
        val atcResponseType = intent.getStringExtra("atc_call_version")
        when (atcResponseType) {
            CallHandlingNotificationType.V1_ATC_CALL.message -> {
                handleV1AtcCall(atcLog, analytics)
            }
            CallHandlingNotificationType.V2_ATC_CALL.message -> {
                handleV2AtcCall(atcLog, analytics)
            }
            CallHandlingNotificationType.MAKE_V2_USERS_PHONE_CALL.message -> {
                handleUserAtcResponse(atcLog)
            }
            CallHandlingNotificationType.LAUNCH_ATC_ACTIVITY.message -> {
                AtcCallHandler.launchAtcPopup(atcLog, true)
            }
        }
    }

    /**
     * The module is looked up through Util rather than ConfigAccessor. A null module records a
     * non-fatal crash and an error event instead of opening any screen.
     */
    private fun handleV1AtcCall(atcPhoneCall: PhoneCallV2, analytics: AnalyticsEvent) {
        val lead = atcPhoneCall.lead
        val module: ModulesListItem? = Util.getModuleByStartState(lead.firstUpdateType)
        Log.d(TAG, "Atc request was success")
        analytics.addString("event_id", atcPhoneCall.atcLogRequest.eventId)
            .addString("code", atcPhoneCall.lead.code)
        module?.let {
            analytics.addString("module", lead.firstUpdateType).addBoolean("action", true)
            // The edit or add path needs a partner task, exactly one lead profile, and a call that was
            // not missed. Any other case opens the popup.
            if (isPartnerTaskEnabled(it, lead)
                && atcPhoneCall.leadProfileList.results.size == 1 && atcPhoneCall.type != CallLog.Calls.MISSED_TYPE
            ) {
                Log.e(TAG, "launchEditCalendarItemActivity")
                analytics.addString("activity_name", "launchEditCalendarItemActivity").sendIfLoggable("atc")
                AtcCallHandler.trackCallDetected(atcPhoneCall)
                // When call detection is on in the features config, the calendar item is added
                // directly and the edit screen is not opened.
                if (ConfigAccessor.getFeaturesConfig().atc.isCallDetect) {
                    PhoneUtil.addCalendarItem(lead)
                } else {
                    EditCalendarItemActivity.launchEditCalendarItem(lead, atcPhoneCall)
                }
            } else {
                Log.e(TAG, "launchAtcActivity")
                analytics.addString("activity_name", "launchAtcActivity")
                    .sendIfLoggable("atc")
                // The popup's third argument comes from the stored boolean preference
                // pref_should_check_call_time.
                AtcCallHandler.setLeadAndLaunchPopup(
                    atcPhoneCall,
                    lead,
                    DataController.getBooleanPref("pref_should_check_call_time")
                )
            }
        } ?: run {
            Util.recordNonFatalCrash("Module is null for lead with code while making atc call" + lead.code)
            Log.e(TAG, "Module is null for lead with code while making atc call" + lead.code)
            analytics.addString("error", "module null").sendIfLoggable("atc")
        }
    }

    /**
     * finish() follows the dispatch in the same call, so this activity does not stay open after a
     * handler has run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleAtcResponse()
        finish()
    }

    companion object {
        private const val TAG = "CallHandlingActivity"
    }
}
