/*
 * Turns a stored deep-link URI into a screen launch. handleDeepLinkingIntent reads the URI from
 * DataController, compares any auth_token query parameter with the current session token, then
 * switches on the URI host and hands the query parameters to a private handler. Each handler
 * builds an Intent or Bundle and starts an activity from the passed AppCompatActivity. The Boolean
 * result is true when a screen was started and false otherwise. The stored URI is cleared only on
 * a token mismatch and for the home host. getAuthSupportedDeepLinks lists the hosts that the
 * dispatcher has branches for.
 */
package `in`.lansavik.android.base.util

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.analytics.AnalyticsTracker
import app.config.ConfigAccessor
import app.config.DataController
import com.getvymo.android.R
import `in`.lansavik.android.base.calendar.AddCalendarItemActivity
import `in`.lansavik.android.base.calendar.CalendarItemDetailsActivity
import `in`.lansavik.android.base.calendar.NearbyActivity
import `in`.lansavik.android.base.calendar.UpdateCalendarItemActivity
import `in`.lansavik.android.base.lead.AddLeadActivity
import `in`.lansavik.android.base.lead.EditLeadActivity
import `in`.lansavik.android.base.lead.LeadUtil
import `in`.lansavik.android.base.lead.MenuFragmentWrapperActivity
import `in`.lansavik.android.base.lead.UpdateLeadStateActivity
import `in`.lansavik.android.base.lead.details.LeadDetailsActivityV2
import `in`.lansavik.android.base.userprofile.profilescreen.UserProfileActivity
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.manager.CardContext
import `in`.lansavik.android.core.models.users.User
import java.util.HashMap

object DeepLinkUtils {
    /**
     * Log tag used only for the unknown-host error below.
     */
    private const val TAG = "DeepLinkUtils"

    /**
     * Host names matched against uri.host in handleDeepLinkingIntent.
     */
    private const val HOME = "home"
    private const val LEAD_ROUTE = "lead_route"
    private const val REPORTS = "reports"
    private const val LEAD_DETAIL = "lead_detail"
    private const val LEAD_EDIT = "lead_edit"
    private const val LEAD_STATE_UPDATE = "lead_state_update"
    private const val CALENDAR_DETAIL = "calendar_detail"
    private const val ADD_ACTIVITY = "add_activity"
    private const val USER_PROFILE = "user_profile"

    private const val CREATE_VYMO_OBJECT = "create_vymo_object"
    private const val ACTIVITY_STATE_UPDATE = "activity_state_update"

    /**
     * Builds a new list on each call with all eleven host constants, and each of them has a branch
     * in the when of handleDeepLinkingIntent.
     */
    fun getAuthSupportedDeepLinks(): ArrayList<String> {
        return arrayListOf(
            HOME, LEAD_ROUTE, REPORTS, LEAD_DETAIL, LEAD_EDIT, LEAD_STATE_UPDATE, CALENDAR_DETAIL, ADD_ACTIVITY, USER_PROFILE, CREATE_VYMO_OBJECT, ACTIVITY_STATE_UPDATE
        )
    }

    /**
     * Needs a URI already stored in DataController; with no stored link it returns false and
     * starts nothing.
     */
    fun handleDeepLinkingIntent(activity: AppCompatActivity): Boolean {
        val deepLinkUri = DataController.getDeepLinkUri()
        if (deepLinkUri.isNullOrEmpty()) return false

        val session = DataController.getAuthSession()
        // With no session the token falls back to an empty string, so only the comparison below
        // decides whether a tokened link may proceed.
        val authToken = session?.authToken ?: ""

        val uri = Uri.parse(deepLinkUri) ?: return false
        val uriAuthToken = uri.getQueryParameter("auth_token")
        // The check runs only when the link carries auth_token; links without one skip it. On a
        // mismatch the stored URI is cleared, so the same link is not dispatched again.
        if (uriAuthToken != null && authToken != uriAuthToken){
            DataController.clearDeepLinkUri()
            return false
        }

        // Every matched branch returns, so control reaches the log line after the when only for a
        // host with no branch, including a null host.
        when (uri.host) {
            LEAD_ROUTE -> {
                // The date is passed on as raw text; handleLeadRoute applies a filter only if it
                // parses as a Long.
                val date: String? = uri.getQueryParameter("date")
                handleLeadRoute(activity, date)
                return true
            }

            REPORTS -> {
                handleReports(activity)
                return true
            }

            LEAD_EDIT -> {
                val code: String? = uri.getQueryParameter("code")
                // A lead_edit link without a code returns false and opens nothing.
                if (code != null) {
                    handleEditLead(code, activity)
                    return true
                }
                return false
            }

            LEAD_DETAIL -> {
                val code: String? = uri.getQueryParameter("code")
                if (code != null) {
                    handleLeadDetail(activity, code)
                    return true
                }
                return false
            }

            LEAD_STATE_UPDATE -> {
                val code: String? = uri.getQueryParameter("code")
                val next_state: String? = uri.getQueryParameter("next_state")
                // The result depends on which parameters are present: code with next_state, code
                // alone, or neither.
                return handleLeadStateUpdate(code, next_state, activity)
            }

            CALENDAR_DETAIL -> {
                val code: String? = uri.getQueryParameter("code")
                if (code != null) {
                    handleCalendarDetail(activity, code)
                    return true
                }
                return false
            }

            ADD_ACTIVITY -> {
                val taskCode: String? = uri.getQueryParameter("task_code")
                val activityCode: String? = uri.getQueryParameter("activity_code")
                val startState: String? = uri.getQueryParameter("start_state")
                return handleAddActivity(activity, taskCode, activityCode, startState)
            }
            USER_PROFILE -> {
                val code: String? = uri.getQueryParameter("code")
                // An empty code or a disabled manager feature shows the access_unavailable toast
                // and returns false.
                if (code.isNullOrEmpty() || !Util.isManagerEnabled()) {
                    Toast.makeText(activity, R.string.access_unavailable, Toast.LENGTH_LONG).show()
                    return false
                }
                // Builds a CardContext that holds only the user code, then serializes it to JSON
                // under the "data" key for UserProfileActivity.
                val cardContext = CardContext()
                val userInfo = User()
                userInfo.code = code
                cardContext.user = userInfo
                cardContext.userCode = code
                AnalyticsTracker.getInstance().track("deep_link_trigger")
                val bundle = Bundle()
                bundle.putString("data", Gson.getInstance().toJson(cardContext))
                bundle.putBoolean("screen_rendered_event_on_destroy", true)
                bundle.putBoolean("end_journey_on_destory", true)
                UserProfileActivity.start(activity, bundle)
                return true
            }
            CREATE_VYMO_OBJECT -> {
                val start_state: String? = uri.getQueryParameter("start_state")
                // Creation is gated by UiUtil.showAddButton for the given start_state; if it
                // refuses, the user gets a toast and the result is false.
                if (!UiUtil.showAddButton(start_state)) {
                    Toast.makeText(activity, R.string.access_unavailable, Toast.LENGTH_LONG).show()
                    return false
                }
                val moduleItem = ConfigAccessor.getModuleByStartState(start_state)
                var fabName : String ?
                if (TextUtils.isEmpty(moduleItem.fabName)) {
                    fabName = activity.resources.getString(R.string.add_prefix) + " " + moduleItem.name
                }else
                    fabName = moduleItem.fabName

                AddLeadActivity.startWithState(activity, start_state,fabName)
                return true
            }
            ACTIVITY_STATE_UPDATE -> {
                val code: String? = uri.getQueryParameter("code")
                val update_type: String? = uri.getQueryParameter("update_type")
                // The update type is normalized before the code check, so a missing or unknown
                // update_type still ends up as COMPLETE.
                val validatedUpdateType = getValidatedUpdateType(update_type)
                if (code.isNullOrEmpty()) return false
                handleCalendarStateUpdate(activity, code, validatedUpdateType)
                return true
            }

            HOME -> {
                // The home host launches nothing; it only clears the stored URI and returns false.
                DataController.clearDeepLinkUri()
                return false
            }

        }

        Log.e(TAG, "This host is not registered : ${uri.host}")

        return false
    }

    /**
     * Matches case-insensitively and returns the upper-case form: "Reschedule" gives "RESCHEDULE",
     * while null or "foo" gives "COMPLETE".
     */
    private fun getValidatedUpdateType(upateType: String?): String {
        val updateType = upateType?.lowercase()
        return when (updateType) {
            "COMPLETE".lowercase() -> "COMPLETE"
            "RESCHEDULE".lowercase() -> "RESCHEDULE"
            "CANCEL".lowercase() -> "CANCEL"
            else -> "COMPLETE"
        }
    }

    private fun handleCalendarDetail(
        activity: AppCompatActivity,
        code: String
    ) {
        val intent = Intent(activity, CalendarItemDetailsActivity::class.java)
        intent.putExtra("notification", code)
        // FLAG_ACTIVITY_NEW_TASK replaces all other intent flags, and the calendar item code
        // travels under the "notification" extra.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
    }

    private fun handleCalendarStateUpdate(
        activity: AppCompatActivity,
        code: String,
        updateType: String?
    ) {
        val intent = Intent(activity, UpdateCalendarItemActivity::class.java)
        intent.putExtra("notification", code)
        // Callers in this file pass the non-null result of getValidatedUpdateType, so the extra is
        // always set on that path.
        if (updateType != null)
            intent.putExtra("update_type", updateType)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
    }

    private fun handleAddActivity(
        activity: AppCompatActivity,
        taskCode: String?,
        activityCode: String?,
        startState: String?
    ): Boolean {
        // FabUtil returns a pair: first is whether scheduling is enabled for startState, second is
        // whether logging is enabled.
        val enabledValues = FabUtil.isScheduleLogActivityEnable(startState, null)
        val isScheduleActivity = enabledValues.first
        val isLogActivity = enabledValues.second
        when {
            // "schedule_activity" and "log_activity" launch the same screen with different titles.
            // A disabled option shows a toast, and any other or null task code returns false with
            // no toast.
            taskCode == "schedule_activity" -> {
                return if (isScheduleActivity) {
                    AddCalendarItemActivity.launchForTask(
                        activity,
                        taskCode,
                        activityCode,
                        startState,
                        StringUtils.getCustomString(R.string.schedule_activity)
                    )
                    true
                } else {
                    Toast.makeText(activity, R.string.access_unavailable, Toast.LENGTH_LONG).show()
                    false
                }
            }
            taskCode == "log_activity" -> {
                return if (isLogActivity) {
                    AddCalendarItemActivity.launchForTask(
                        activity,
                        taskCode,
                        activityCode,
                        startState,
                        StringUtils.getCustomString(R.string.log_activity)
                    )
                    true
                } else {
                    Toast.makeText(activity, R.string.access_unavailable, Toast.LENGTH_LONG).show()
                    false
                }
            }
            else -> return false
        }
    }

    /**
     * Opens the reports list through MenuFragmentWrapperActivity, with "reports" passed as both
     * the route and the list_type.
     */
    private fun handleReports(activity: AppCompatActivity) {
        val bundle = Bundle()
        bundle.putString("title", StringUtils.getString(R.string.view_report))
        bundle.putString("list_type", "reports")
        MenuFragmentWrapperActivity.startFromActivity(
            activity,
            "reports",
            bundle
        )
    }

    private fun handleLeadStateUpdate(
        code: String?,
        next_state: String?,
        activity: AppCompatActivity
    ): Boolean {
        /*
        * if only the code is present then open lead details,
        * if both code and next_state are present open the update lead state page with the state params
        * */
        if (!code.isNullOrEmpty() && !next_state.isNullOrEmpty()) {
            // The lead code is put under both "input_code" and "code", and fetch_lead tells the
            // update screen to load the lead by that code.
            val intent = Intent(activity, UpdateLeadStateActivity::class.java)
            intent.putExtra("next_state", next_state)
            intent.putExtra("fetch_lead", true)
            intent.putExtra("input_code", code)
            intent.putExtra("title", StringUtils.getCustomString(R.string.update))
            intent.putExtra("code", code)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
            return true
        } else if (!code.isNullOrEmpty()) {
            handleLeadDetail(activity, code)
            return true
        }
        return false

    }

    /**
     * Always opens NearbyActivity; filter_values is added only when date parses as a Long, so
     * "abc" or null opens the screen with no filter.
     */
    private fun handleLeadRoute(activity: AppCompatActivity, date: String?) {
        val calendarIntent = Intent(activity, NearbyActivity::class.java)
        val dateMillis = date?.toLongOrNull()
        if (dateMillis != null) {
            val filterValues: HashMap<String, String> = HashMap()
            // The UTC millis are converted to local millis and serialized with Gson.getInstance();
            // that string becomes the map's date entry, and the whole map is then serialized again
            // into one JSON extra.
            val convertedDate = DateUtil.convertUtcMillisToLocalMillis(dateMillis)
            val today = Gson.getInstance().toJson(convertedDate)
            filterValues["date"] = today
            val filterValuesJson = Gson.getInstance().toJson(filterValues)
            calendarIntent.putExtra("filter_values", filterValuesJson)

        }
        activity.startActivity(calendarIntent)

    }

    private fun handleLeadDetail(activity: AppCompatActivity, code: String) {
        // Passes null for the two optional arguments of createSimpleDetailIntent, then sets the
        // same new-task flag as the other detail launches.
        val intent = LeadDetailsActivityV2.createSimpleDetailIntent(activity, code, null, null)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
    }

    private fun handleEditLead(code: String, activity: AppCompatActivity): Boolean {
        // Looks the lead up in the lead cache first and then in the referral cache.
        var lead = LeadUtil.getCachedLead(code)
        if (lead == null) {
            lead = Util.getReferralsFromCacheByCode(code)
        }
        // if lead has editable field allow to edit otherwise open lead details
        if (lead == null || !LeadDetailsActivityV2.canEditLead(
                lead,
                "edit" + '_' + lead.firstUpdateType
            ) || lead.hasPendingAction("edit")
        ) {
            // Falls back to the details screen when the lead is in neither cache, when canEditLead
            // refuses the key "edit_" plus firstUpdateType (for example "edit_x" for "x"), or when
            // an edit action is pending. The method returns true on every path.
            handleLeadDetail(activity, code)
            return true
        }

        // Unlike the detail and state-update launches, this intent sets no FLAG_ACTIVITY_NEW_TASK.
        val intent = Intent(activity, EditLeadActivity::class.java)
        intent.putExtra("input_code", code)
        activity.startActivity(intent)
        return true
    }
}
