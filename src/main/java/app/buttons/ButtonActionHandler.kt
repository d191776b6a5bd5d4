/*
 * Sends a tapped action button to the behaviour that matches the string in its action field.
 * handleButtonClick switches on that string and hands the work to phone, location, email, SMS,
 * print, content-share and lead-update helpers, or to handleMeetClick and confirmDeleteLead in
 * this object. Several branches first check that the lead, user, content or nudge data the action
 * needs is non-null, and do nothing when it is missing. Document actions and meet clicks send an
 * analytics event through InstrumentationManager before acting. An action string that matches no
 * branch falls into the empty else branch and is ignored.
 */
package app.buttons

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.bluetooth.LeadPrinter
import app.calls.PhoneUtil
import app.contentshare.ContentShareUtils
import app.dialog.confirm.ConfirmationDialogConfig
import app.dialog.confirm.ConfirmationDialogFragment
import app.tracking.journey.JourneyManager
import com.getvymo.android.R
import com.segment.analytics.Properties
import geo.LocationUtil
import `in`.lansavik.android.base.buttons.ButtonActionBuilder
import `in`.lansavik.android.base.insightsActions.AddInsightsActionsNudgeActivity
import `in`.lansavik.android.base.lead.UpdateLeadStateActivity
import `in`.lansavik.android.base.navigation.api.InstrumentationManager
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.SourceRouteUtil
import `in`.lansavik.android.base.brileno.handler.BrileNoActionHandler
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.meet.MeetIntegration
import `in`.lansavik.android.core.models.phone.CallInfo
import `in`.lansavik.android.core.models.util.VymoConstants
import `in`.lansavik.android.core.models.viewmodel.buttons.ButtonListViewModel
import `in`.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel

object ButtonActionHandler {

    @JvmStatic
    fun trackDocumentAction(actionType : String) {
        // The screen property is always "docs_list", whichever screen the click came from, and
        // only the action type varies, for example "share" or "download" when called from
        // handleButtonClick.
        val actionPayload = Properties()
        actionPayload.put(InstrumentationManager.CustomEventProperties.screen.toString(),"docs_list")
        actionPayload.put(InstrumentationManager.VymoDocsProperties.action_type.toString(),actionType)
        InstrumentationManager.trackEvent("Document Action Clicked", actionPayload)
    }

    /**
     * @param mActivity : Current Activity
     * @param buttonViewModel : Button
     * This method handles the behaviour of meet action click
     */
    @JvmStatic
    fun handleMeetClick(mActivity: AppCompatActivity, buttonViewModel: ButtonViewModel): Unit {
        val meetIntegration: MeetIntegration = buttonViewModel.meetIntegration
        val lead: Lead = buttonViewModel.lead

        // Check if the app is installed on the device
        val appInstalled = Util.appInstalledOrNot(meetIntegration.getMeetPackageName(), mActivity)

        // Create a payload for app open
        val appOpenPayload = Properties()
        // Unlike trackDocumentAction, the screen name here comes from the current activity.
        appOpenPayload.put(InstrumentationManager.CustomEventProperties.screen.toString(), SourceRouteUtil.getScreenName(mActivity))

        // If the app is installed, it is opened; if not, the Play Store is opened for the same
        // package name. Both paths record the same Meet_type label for each type, so the event
        // alone does not show whether the app was installed.
        if (appInstalled) {
            //Opening app if it is installed on device
            if ("whatsapp" == meetIntegration.getMeetType()) {
                appOpenPayload.put("Meet_type", "Whatsapp_click")
                InstrumentationManager.trackEvent("Meet", appOpenPayload)
                // Link to open the whatsapp app when clicked on a lead
                Util.openWhatsApp(mActivity, lead, meetIntegration.getMeetPackageName())
            } else {
                // A meet type other than zoom or ms_teams leaves Meet_type unset, but the "Meet"
                // event is still sent with only the screen property.
                if ("zoom" == meetIntegration.getMeetType()) {
                    appOpenPayload.put("Meet_type", "Zoom_click")
                } else if ("ms_teams" == meetIntegration.getMeetType()) {
                    appOpenPayload.put("Meet_type", "Ms_Teams_click")
                }
                InstrumentationManager.trackEvent("Meet", appOpenPayload)
                val launch_intent =
                    mActivity.packageManager.getLaunchIntentForPackage(meetIntegration.getMeetPackageName())
                mActivity.startActivity(launch_intent)
            }
        } else {
            // open play store
            if ("whatsapp" == meetIntegration.getMeetType()) {
                appOpenPayload.put("Meet_type", "Whatsapp_click")

            } else if ("zoom" == meetIntegration.getMeetType()) {
                appOpenPayload.put("Meet_type", "Zoom_click")

            } else if ("ms_teams" == meetIntegration.getMeetType()) {
                appOpenPayload.put("Meet_type", "Ms_Teams_click")
            }
            InstrumentationManager.trackEvent("Meet", appOpenPayload)
            Util.launchPlayStore(mActivity, meetIntegration.getMeetPackageName())
        }
    }

    @JvmStatic
    fun handleButtonClick(appCompatActivity: AppCompatActivity, buttonViewModel: ButtonViewModel) {
        // Several action strings share one branch, for example "vo-call" and "call", and
        // "navigate", "vo-navigate" and "map".
        when (buttonViewModel.action) {
            "ms_teams", "zoom",
            "whatsapp" -> {
                handleMeetClick(appCompatActivity, buttonViewModel)
            }
            "vo-call", "call" -> {
                // For a lead, the number to dial is the button text. Click-to-call goes through
                // makeWfhCall when Util enables it for this lead; otherwise a regular call starts
                // with a CallInfo built for the lead.
                if (buttonViewModel.lead != null) {
                    if (Util.isEnableClickToCall(buttonViewModel.lead)) {
                        PhoneUtil.makeWfhCall(appCompatActivity, buttonViewModel.lead, buttonViewModel.text)
                    } else {
                        val callInfo = CallInfo(buttonViewModel.lead, "")
                        // The number is set after construction because the constructor is given
                        // the lead and an empty string.
                        callInfo.setNumber(buttonViewModel.text)
                        PhoneUtil.startCall(
                            appCompatActivity,
                            callInfo, null,
                            buttonViewModel.lead
                        )
                    }
                }
                else buttonViewModel.user?.let {
                    // With no lead, the call uses a CallInfo built from the button text and the
                    // user's name and code; if both lead and user are null, the tap does nothing.
                    PhoneUtil.startCall(
                        appCompatActivity, CallInfo(buttonViewModel.text, buttonViewModel.user.name, buttonViewModel.user.code),
                        null, null
                    )
                }
            }
            "do_not_call" -> {
                if (buttonViewModel.lead != null) {
                    // startDoNotCall takes a list, so the single button is wrapped in a one-item
                    // ButtonListViewModel.
                    val buttonList = ButtonListViewModel()
                    buttonList.setButtonList(arrayListOf(buttonViewModel))
                    ButtonActionBuilder.startDoNotCall(appCompatActivity, buttonList)
                }
            }
            "vo-navigate",
            "navigate", "map" -> {
                // Navigation needs both a lead and a profile location; if either is missing, the
                // tap is ignored without feedback.
                if (buttonViewModel.lead != null && buttonViewModel.lead.profile.location != null) {
                    LocationUtil.startVisit(appCompatActivity, buttonViewModel.lead)
                }
            }
            "edit" -> {
                ActionViewHolder.openEditLead(appCompatActivity, buttonViewModel)
            }
            "delete" -> {
                // Delete does not remove anything here; it only shows a confirmation dialog, and
                // the listener attached there does the rest.
                confirmDeleteLead(appCompatActivity, buttonViewModel)
            }
            "update" -> {
                // This return leaves handleButtonClick entirely, which has the same effect as
                // ending the branch because the when is the method's last statement.
                if (buttonViewModel.lead == null) return
                val bundle = Bundle()
                bundle.putString("journey_type", "vo_update")
                bundle.putString("journey_start", "quick_action")
                // The journey is started with type vo_update and start quick_action before the
                // update screen is launched, so it is already running when that screen opens.
                JourneyManager.getInstance().startPlainJourney(bundle)
                val lead: Lead = buttonViewModel.lead
                val updateIntent: Intent =
                    UpdateLeadStateActivity.createFetchByCodeIntent(
                        appCompatActivity, lead.code,
                        lead.lastUpdateType
                    )
                updateIntent.putExtra("title", lead.name)
                updateIntent.putExtra("end_journey_on_destory", true)
                updateIntent.putExtra("screen_rendered_event_on_destroy", true)
                // The result returns to appCompatActivity's onActivityResult under request code
                // REQUEST_CODE_ACTIVITY_UPDATE.
                appCompatActivity.startActivityForResult(updateIntent, VymoConstants.REQUEST_CODE_ACTIVITY_UPDATE)
                // overridePendingTransition is called right after startActivityForResult so that
                // the custom enter animation applies to this transition.
                appCompatActivity.overridePendingTransition(
                    R.anim.enter_from_bottom,
                    R.anim.hold_bottom
                )
            }

            "share" -> {
                if (buttonViewModel.content == null) return
                // The share event is tracked before the share flow opens, and the flow is labelled
                // with the source "hamburger_menu" and the title from the share string.
                trackDocumentAction("share")

                    Util.interactionFlow(
                        appCompatActivity, null, ContentShareUtils.getShareableMediums(),
                        "hamburger_menu", buttonViewModel.content, null, null, appCompatActivity.getString(R.string.share)
                    )


            }
            "download" -> {
                if (buttonViewModel.content == null) return
                trackDocumentAction("download")
                // Download also tracks its event first and then hands the content to
                // ContentShareUtils.
                ContentShareUtils.downloadContentBlob(appCompatActivity, buttonViewModel.content)
            }
            "email" -> {
                // With a lead, the lead-aware email flow runs; otherwise the button text is used
                // directly as the address for sendEmail.
                if (buttonViewModel.lead != null) {
                    Util.handleEmailFlow(appCompatActivity, buttonViewModel.lead, buttonViewModel.text)
                } else {
                    Util.sendEmail(appCompatActivity, buttonViewModel.text, null, null)
                }
            }
            "sms" -> {
                // The user branch and the final else make the same call, so only whether a lead is
                // present changes SMS behaviour.
                if (buttonViewModel.lead != null) {
                    Util.handleSMSClickOnLead(appCompatActivity, buttonViewModel.lead, buttonViewModel.text)
                } else if (buttonViewModel.user != null) {
                    Util.sendMessage(buttonViewModel.text, appCompatActivity, null)
                } else {
                    Util.sendMessage(buttonViewModel.text, appCompatActivity, null)
                }
            }
            "print" -> {
                // Printing needs a lead; without one, only a toast is shown.
                if (buttonViewModel.lead != null) LeadPrinter.getInstance()
                    .preparePrint(buttonViewModel.lead, appCompatActivity)
                else Toast.makeText(
                    appCompatActivity,
                    R.string.unable_to_print_right_now_please_contact_support,
                    Toast.LENGTH_SHORT
                ).show()
            }
            "nudge" -> {
                // The nudge screen opens only when nudgeNotificationMeta is non-null, and the
                // start call is given false as its flag.
                buttonViewModel.nudgeNotificationMeta?.let {
                    AddInsightsActionsNudgeActivity.start(appCompatActivity, it, false)
                }
            }
            "sync" -> {
                // Sync does no work here and only shows the sync-later toast.
                Toast.makeText(appCompatActivity, R.string.sync_later, Toast.LENGTH_SHORT).show()
            }
            else -> {
            }
        }
    }


    /**
     * Builds the dialog title from the delete string and the module found for the lead's start
     * state; with a delete string "Delete" and a module named "Leads", the title would be " Delete
     * Leads ?". The message inserts the lead name, and the buttons use the yes and no strings.
     */
    private fun confirmDeleteLead(activity: AppCompatActivity, buttonViewModel: ButtonViewModel) {
        val dialogConfig = ConfirmationDialogConfig(
            " " + activity.getString(R.string.delete) + " " + Util.getModuleByStartState(
                buttonViewModel.lead.startState
            ).name + " ?",
            activity.getString(
                R.string.photo_delete_confirmation,
                buttonViewModel.lead.name
            ),
            activity.getString(R.string.yes),
            activity.getString(R.string.no)
        )
        val deleteLeadFragment = ConfirmationDialogFragment()
        // BrileNoActionHandler is given the activity, the dialog fragment and the button, and it
        // reacts to the user's choice. setConfig is chained on the value that setListener returns.
        deleteLeadFragment.setListener(
            BrileNoActionHandler(
                activity,
                deleteLeadFragment,
                buttonViewModel
            )
        ).setConfig(dialogConfig)
        // The tag "BrileNoActionDialog" identifies this dialog in the fragment manager.
        deleteLeadFragment.show(activity.supportFragmentManager, "BrileNoActionDialog")

    }
}
