/*
 * Callbacks through which lead button rows and screens report taps and lifecycle steps: details,
 * workflow, email, SMS, calls, meeting links and meet options, plus start, refresh, pause and
 * hide. Only onActionClicked has a body, an empty default, so implementers may skip it; every
 * other method must be supplied.
 */
package app.buttons;

import android.view.View;

import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.MeetingLinkInfoCode;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel;

public interface LeadButtonListener {

    default void onActionClicked(ButtonViewModel buttonViewModel) {}
    void openLeadDetail();
    void openLeadWorkflow();
    void onEmailClicked(ButtonViewModel buttonViewModel);
    void onSms(ButtonViewModel buttonViewModel);
    void onCallClicked(ButtonViewModel buttonViewModel);
    void onTaskClicked(ButtonViewModel buttonViewModel);
    void openMeetingLink(final MeetingLinkInfoCode meetingLinkInfoCode);
    void copyMeetingLink(final MeetingLinkInfoCode meetingLinkInfoCode);
    void showMeetOptions();
    void onCalendarItemClicked(View view, CalendarItem event);
    void onSelectHeader(String header);
    void showSyncLaterToast();
    void onDelete(ButtonViewModel buttonViewModel);
    boolean isEditable();
    void onEditLead(ButtonViewModel buttonViewModel);

    void onStart();

    void onRefresh();

    void onPause();

    void onHide();

}
