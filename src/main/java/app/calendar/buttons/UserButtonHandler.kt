/*
 * Handles button taps for one user by filling a new ButtonListViewModel from the tapped button's
 * user through LeadListItemView and passing it to ButtonActionBuilder, which starts the action
 * from mActivity. Only the SMS, task and call callbacks act, and isEditable always answers false.
 * Every other listener callback is an empty no-op. The user given to the constructor is read only
 * by onTaskClicked.
 */
package app.calendar.buttons

import android.app.Activity
import android.text.TextUtils
import android.view.View
import app.buttons.LeadButtonListener
import app.leadlist.LeadListItemView
import com.segment.analytics.Properties
import `in`.lansavik.android.base.buttons.ButtonActionBuilder
import `in`.lansavik.android.base.navigation.api.InstrumentationManager
import `in`.lansavik.android.base.util.ui.SourceRouteUtil
import `in`.lansavik.android.core.models.calendar.CalendarItem
import `in`.lansavik.android.core.models.calendar.MeetingLinkInfoCode
import `in`.lansavik.android.core.models.users.User
import `in`.lansavik.android.core.models.viewmodel.buttons.ButtonListViewModel
import `in`.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel

/**
 * Button handler for a user
 */
class UserButtonHandler(private val user: User?, private val mActivity: Activity) :
    LeadButtonListener {
    override fun onStart() {
        //no op
    }

    override fun onEditLead(buttonModel: ButtonViewModel) {
        //no op
    }

    override fun onDelete(model: ButtonViewModel?) {
        //no op
    }

    override fun onSms(buttonModel: ButtonViewModel) {
        // A button that carries no user is ignored, and no action starts.
        if (buttonModel.user != null) {
            val viewModel = ButtonListViewModel()
            LeadListItemView.addUserCallButton(buttonModel.user, viewModel)
            ButtonActionBuilder.startDoNotCall(mActivity, viewModel)
        }
    }

    override fun onEmailClicked(buttonModel: ButtonViewModel) {
        //no op
    }

    override fun onTaskClicked(buttonModel: ButtonViewModel) {
        // All three checks must pass: the handler's own user exists, the tapped button has a user,
        // and the handler user's phone is neither null nor empty.
        if (user != null && buttonModel.user != null && !TextUtils.isEmpty(user!!.phone)) {
            val viewModel = ButtonListViewModel()
            LeadListItemView.addUserSmsButton(buttonModel.user, viewModel)
            ButtonActionBuilder.startSms(mActivity, viewModel)
        }
    }

    override fun onSelectHeader(activityName: String) {
        //no op
    }

    override fun onCalendarItemClicked(view: View, mCalendarItem: CalendarItem) {
        //no op
    }

    /**
     * Logs a "Call Clicked" event tagged with the current screen name before the user check, so
     * the tap is tracked even when no call follows.
     */
    override fun onCallClicked(buttonModel: ButtonViewModel) {
        val params = Properties()
        params.put(InstrumentationManager.CustomEventProperties.screen.toString(), SourceRouteUtil.getScreenName(mActivity))
        InstrumentationManager.trackEvent("Call Clicked", params)
        if (buttonModel.user != null) {
            // A fresh list model is built on each tap, so no buttons from an earlier tap are
            // carried over.
            val viewModel = ButtonListViewModel()
            LeadListItemView.addUserCallButton(buttonModel.user, viewModel)
            ButtonActionBuilder.startCall(mActivity, viewModel)
        }
    }

    override fun onPause() {
        //no op
    }

    override fun onHide() {
        //no op
    }

    override fun showSyncLaterToast() {
        //no op
    }

    override fun openLeadDetail() {
        //no op
    }

    /**
     * Always false, so callers that ask this listener never treat the user's entry as editable.
     */
    override fun isEditable(): Boolean {
        return false
    }

    override fun onRefresh() {
        //no op
    }

    override fun openLeadWorkflow() {
        //no op
    }

    override fun showMeetOptions() {
        //no op
    }

    override fun openMeetingLink(meetingLinkInfoCode: MeetingLinkInfoCode) {
        //no op
    }

    override fun copyMeetingLink(meetingLinkInfoCode: MeetingLinkInfoCode) {
        //no op

    }
}
