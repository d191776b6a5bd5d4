/*
 * Handles contact buttons on a user profile using the phone number and email held in userInfo.
 * Call, task and email clicks each log an action through UserAnalytics with the button's user,
 * then pass the work to PhoneUtil or Util. The other LeadButtonListener callbacks do nothing, and
 * isEditable returns false. A null userInfo still reaches these helpers, with a null number or
 * email.
 */
package `in`.lansavik.android.base.user360

import android.app.Activity
import android.view.View
import app.buttons.LeadButtonListener
import app.calls.PhoneUtil
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.calendar.CalendarItem
import `in`.lansavik.android.core.models.calendar.MeetingLinkInfoCode
import `in`.lansavik.android.core.models.manager.UserInfoResponse
import `in`.lansavik.android.core.models.phone.CallInfo
import `in`.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel
import user360.UserAnalytics

class UserContactActionHandler(private val mActivity: Activity, private val userInfo: UserInfoResponse?) : LeadButtonListener {
    override fun onCalendarItemClicked(v: View?, calendarItem: CalendarItem?) {}

    override fun onCallClicked(viewModel: ButtonViewModel?) {
        val leadNumber = userInfo?.phone
        var entityCode: String? = ""
        var entityName: String? = ""
        // The code and name inputs label the call: for example, inputs {code=A1} give code A1 and
        // an empty name, and a null or empty map leaves both empty.
        userInfo?.inputsMap?.let {
            if (Util.isMapEmpty(it)) return@let
            entityCode = if (it.containsKey("code")) it.get("code") else ""
            if (it.containsKey("name")) entityName = it.get("name")
        }
        UserAnalytics.trackUserAction("Call Clicked", viewModel?.user)
        val callInfo = CallInfo(leadNumber, entityName, entityCode)
        PhoneUtil.startCall(mActivity, callInfo, null, null)
    }

    /**
     * A task click sends an SMS to the user's phone number, through the same path an SMS action
     * would take.
     */
    override fun onTaskClicked(viewModel: ButtonViewModel?) {
        val leadNumber = userInfo?.phone
        UserAnalytics.trackUserAction("SMS Clicked", viewModel?.user)
        Util.sendMessage(leadNumber, mActivity, null)
    }

    override fun onEmailClicked(viewModel: ButtonViewModel?) {
        val email = userInfo?.email
        UserAnalytics.trackUserAction("Email Clicked", viewModel?.user)
        Util.sendEmail(mActivity, email, null, null)
    }

    override fun onEditLead(viewModel: ButtonViewModel?) {}
    override fun onSms(viewModel: ButtonViewModel?) {}
    override fun onDelete(viewModel: ButtonViewModel?) {}

    override fun onStart() {
        // no implementation
    }

    override fun onPause() {
        // no implementation
    }

    override fun onHide() {}

    override fun openMeetingLink(status: MeetingLinkInfoCode?) {}

    override fun copyMeetingLink(status: MeetingLinkInfoCode?) {}

    override fun showMeetOptions() {}

    override fun onRefresh() {}

    override fun showSyncLaterToast() {}

    override fun isEditable() = false

    override fun openLeadWorkflow() {}

    override fun onSelectHeader(header: String?) {}

    override fun openLeadDetail() {}
}
