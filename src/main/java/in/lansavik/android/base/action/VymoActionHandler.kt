/*
 * Carries out the actions offered for a lead: it opens the onboarding web view, the reassign,
 * state-update and add screens, changes lead state, and sends reassign requests. Every method
 * reads the activity and lead from the dependentAttrs given at construction. State changes pass
 * offline checks before reaching LeadStateUpdater, then notify the optional controller. A reassign
 * posts an HTTP request and shows a progress dialog. ReassignCallback hides that dialog and
 * reports the outcome with a toast.
 */
package `in`.lansavik.android.base.action

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import app.lead.nav.DependentAttrs
import app.lead.navigation.LeadNavigator
import app.settings.AppConfig
import app.tracking.journey.JourneyManager
import callbacks.TaskCallback
import com.getvymo.android.R
import com.segment.analytics.Properties
import actions.ActionController
import summarycard.VoControllerEvent
import `in`.lansavik.android.base.calendar.AddCalendarItemActivity
import `in`.lansavik.android.base.lead.AddLeadActivity
import `in`.lansavik.android.base.login.VymoWebviewActivity
import `in`.lansavik.android.base.navigation.api.InstrumentationManager
import `in`.lansavik.android.base.network.NetworkUtil
import `in`.lansavik.android.base.util.BaseUrls
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.base.util.ui.VymoProgressDialog
import `in`.lansavik.android.base.vo360.model.VoEventEnumConstant
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.config.ModulesListItem
import `in`.lansavik.android.core.models.config.Relationship
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.leads.OnboardingNextStates
import `in`.lansavik.android.core.models.leads.ReassignLeadRequest
import `in`.lansavik.android.core.models.location.State
import `in`.lansavik.android.core.models.network.BaseResponse
import `in`.lansavik.android.core.network.task.http.CachedJsonHttpTask
import `in`.lansavik.android.core.network.task.http.JsonHttpTask
import `in`.lansavik.android.core.utils.getStringWhitelabel
import kotlin.jvm.internal.Ref
import leadstate.LeadStateUpdater
import offline.OfflineLimitCallback
import app.config.ConfigAccessor
import app.config.DataController
import java.io.Serializable

@Suppress("SpellCheckingInspection")
open class VymoActionHandler(val dependentAttrs: DependentAttrs) {

    /**
     * Stays null unless a subclass assigns it, as ControllerActionHandler's two-argument
     * constructor does; while null, the history event after a state update is skipped.
     */
    protected var controller: ActionController? = null

    fun openOnboardingWebview(onboardingNextState: OnboardingNextStates) {
        val options = onboardingNextState.options

        // Falls back to GET when options is null or has no method entry.
        val httpMethod = options?.get("method") ?: "GET"

        val intent = Intent(
            dependentAttrs.activity,
            VymoWebviewActivity::class.java
        ).apply {
            putExtra("url", onboardingNextState.url)
            putExtra("title", onboardingNextState.name)
            // If options is not Serializable, the safe cast yields null and the extra is stored as
            // null.
            putExtra("options", options as? Serializable)
            putExtra("method", httpMethod)
            putExtra("enable_chrome_client", true)
            // The params are sent to the web view as one JSON string, not as separate extras.
            putExtra("payload", Gson.getInstance().toJson(onboardingNextState.params))
        }
        dependentAttrs.activity.startActivity(intent)
    }

    open fun updateLeadState(codeName: State) {
        val lead = dependentAttrs.lead
        val activity = dependentAttrs.activity

        // The module is looked up by the lead's firstUpdateType used as a start state; a module
        // without offline settings gives a null config.
        val offlineConfig =
            ConfigAccessor.getModuleByStartState(lead.firstUpdateType).moduleOfflineConfig
        val restrictedStates = offlineConfig?.restrictedStates

        // Branch order matters: a restricted state is rejected offline before the offline limit is
        // ever checked.
        when {
            // For example, if the chosen code is in restrictedStates and there is no network, only
            // a toast is shown and the state is not updated.
            !restrictedStates.isNullOrEmpty() && restrictedStates.contains(
                codeName.code
            ) && !NetworkUtil.isNetworkConnected() -> {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.offline_restricted_state),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
            // Offline with an offline config: only update while the offline update limit allows it
            offlineConfig != null && !NetworkUtil.isNetworkConnected() -> {
                // The limit check answers through a callback, so the update happens later. It
                // happens only when onSuccess receives true.
                Util.checkForLimitInOffline(lead, object : OfflineLimitCallback<Boolean> {
                    override fun onCompletion() {}
                    // On error the failure is only logged; no update runs and no toast is shown.
                    override fun onError(e: Throwable) {
                        Log.e("LDAV2", e.localizedMessage ?: e.toString())
                    }

                    // False means the offline limit is used up. The toast then shows
                    // offlineConfig.updatesAllowed.
                    override fun onSuccess(data: Boolean) {
                        if (data)
                            LeadStateUpdater.updateState(
                                dependentAttrs.activity,
                                dependentAttrs.lead, codeName.code, codeName.name
                            ) { controller?.postEventToType("history", VoControllerEvent(VoEventEnumConstant.UPDATE_DRAFT)) }
                        else
                            Toast.makeText(
                                activity, StringUtils.getString(
                                    R.string.offline_limit_exhausted,
                                    offlineConfig.updatesAllowed
                                ), Toast.LENGTH_SHORT
                            ).show()
                    }
                })
            }
            else -> {
                // Reached when online, or when offline with no offline config for the module, so
                // no limit applies.
                LeadStateUpdater.updateState(
                    activity,
                    lead,
                    codeName.code,
                    codeName.name
                ) { controller?.postEventToType("history", VoControllerEvent(VoEventEnumConstant.UPDATE_DRAFT)) }
            }
        }
    }

    /**
     * Sends the reassign request straight away for the current lead; it is open so subclasses can
     * change this.
     */
    open fun reassignLead() {
        performReassign(dependentAttrs.lead)
    }

    /**
     * Opens the reassign screen, where the user makes the choice, instead of sending a request as
     * reassignLead does.
     */
    fun openReassign() {
        LeadNavigator
            .startReassignLead(
                dependentAttrs.activity, dependentAttrs.lead,
                dependentAttrs.activity.getString(R.string.reassign), null
            )
    }

    /**
     * Starts the state-update screen for the additional state, passing its name and code; the
     * other arguments are fixed.
     */
    fun openAdditionalState(additionalNextState: CodeName) {
        LeadNavigator
            .startUpdateLeadState(
                dependentAttrs.activity,
                dependentAttrs.lead,
                null,
                additionalNextState.name,
                null,
                true,
                additionalNextState.code
            )
    }

    fun openVoAdd(moduleItem: ModulesListItem, buttonName: String) {
        val activity = dependentAttrs.activity
        val lead = dependentAttrs.lead
        val bundle = Bundle()
        bundle.putString("journey_type", "vo_add")
        bundle.putString("journey_start", "details_fab")
        // The journey is started before tracking and launching the screen, so the add flow runs
        // inside it.
        JourneyManager.getInstance().startPlainJourney(bundle)

        val props = Properties()
        props.put(
            InstrumentationManager.VOListProperties.module_type.toString(),
            moduleItem.type
        )
        props.put(
            InstrumentationManager.VOListProperties.module_code.toString(),
            moduleItem.code
        )
        InstrumentationManager.trackEvent("VO Add Clicked", props)

        // These flags are handed to AddLeadActivity with the launch; this handler does nothing
        // further with them.
        val destroyBundle = Bundle()
        destroyBundle.putBoolean("screen_rendered_event_on_destroy", true)
        destroyBundle.putBoolean("end_journey_on_destory", true)

        // Builds input values from the current lead and module, so the new record starts with its
        // referral fields filled in.
        val inputFieldValues = AppConfig.buildReferralFieldValues(lead, moduleItem)
        AddLeadActivity.startWithInputs(
            activity,
            moduleItem.startState,
            inputFieldValues,
            buttonName,
            destroyBundle
        )
    }

    fun openRelationshipAdd(relationship: Relationship, relationshipName: String) {
        val lead = dependentAttrs.lead
        // An empty module code skips the lookup, and the screen then gets a null start state.
        val module =
            if (TextUtils.isEmpty(relationship.entity.module)) null else ConfigAccessor.getModuleByCode(
                relationship.entity.module
            )

        // The current lead's code and name are passed twice, in two separate parameter pairs.
        AddLeadActivity.startFromRelation(
            dependentAttrs.activity,
            module?.startState,
            relationship.referralAttribute,
            lead.code,
            lead.name,
            relationshipName,
            lead.code,
            lead.name
        )
    }

    fun openActivityAdd(fabNameString: String, activityType: String) {
        val lead = dependentAttrs.lead
        val bundle = Bundle()
        bundle.putString("journey_type", "activity_add")
        // Unlike openVoAdd's fixed details_fab, the journey start is taken from UiUtil.
        bundle.putString("journey_start", UiUtil.getJourneyStart())
        JourneyManager.getInstance().startPlainJourney(bundle)

        val props = Properties()
        props.put(
            InstrumentationManager.ActivityProperties.activity_type.toString(),
            activityType
        )
        InstrumentationManager.trackEvent("Activity Add Clicked", props)

        val destroyBundle = Bundle()
        destroyBundle.putBoolean("screen_rendered_event_on_destroy", true)
        destroyBundle.putBoolean("end_journey_on_destory", true)

        // The lead's firstUpdateType fills three of the parameters.
        AddCalendarItemActivity.launchForLeadWithBundle(
            dependentAttrs.activity, lead.code, lead.name, lead.firstUpdateType,
            lead.firstUpdateType, activityType, fabNameString,
            lead.firstUpdateType, destroyBundle
        )
    }

    private fun performReassign(lead: Lead) {
        // Holds the activity for the callback. If dependentAttrs.activity is null, the method
        // returns before any request or dialog.
        val activityRef = Ref.ObjectRef<Activity>()
        activityRef.element = dependentAttrs.activity ?: return

        val taskCallback = ReassignCallback(activityRef, lead)
        val user = DataController.getUser()
        val leadCodeList: MutableList<String> = ArrayList()
        leadCodeList.add(lead.code)
        // Posts a request holding one lead code, the current user and a true flag; the result
        // arrives in taskCallback.
        CachedJsonHttpTask<BaseResponse>(
            BaseResponse::class.java,
            taskCallback,
            JsonHttpTask.Method.POST,
            BaseUrls.getReassignLeadUrl(),
            Gson.getInstance()
                .toJson(ReassignLeadRequest(leadCodeList, user, true))
        ).execute()
        // The dialog is shown after the request starts. Only ReassignCallback's onSuccess or
        // onFailure hides it.
        VymoProgressDialog.show(
            activityRef.element, activityRef.element!!.resources.getString(
                R.string.lead_reassigning, lead.name,
                DataController.getUser().name
            ), false
        )
    }

    /**
     * Receives the reassign result. It needs activityRef.element to be non-null, which
     * performReassign makes sure of before creating it.
     */
    class ReassignCallback(
        private val activityRef: Ref.ObjectRef<Activity>,
        private val lead: Lead
    ) :
        TaskCallback<BaseResponse> {

        override fun onSuccess(response: BaseResponse?) {
            VymoProgressDialog.hide()
            // A null response has a null error, which TextUtils.isEmpty treats as empty. Such a
            // response is therefore reported as a successful reassign.
            if (!TextUtils.isEmpty(response?.error)) {
                onFailure(response?.error ?: "")
                return
            }
            Toast.makeText(
                activityRef.element!!,
                activityRef.element!!.resources.getString(
                    R.string.lead_reassigned,
                    lead.name, DataController.getUser().name
                ),
                Toast.LENGTH_SHORT
            ).show()
        }

        /**
         * Returns the held activity and throws if it was cleared.
         */
        override fun getActivity(): Context {
            return activityRef.element!!
        }

        override fun onFailure(error: String) {
            VymoProgressDialog.hide()
            // An empty message gets the generic whitelabel error; otherwise the given text is
            // shown as it is.
            if (TextUtils.isEmpty(error))
                Toast.makeText(activityRef.element!!,
                    activityRef.element!!.getStringWhitelabel(R.string.general_error_message),
                    Toast.LENGTH_LONG).show()
            else
                Toast.makeText(activityRef.element!!, error, Toast.LENGTH_LONG).show()
        }

        /**
         * Only logs. Hiding the dialog is done by onSuccess and onFailure.
         */
        override fun onTaskEnd() {
            Log.d("VAH", "Task End")
        }

    }
}
