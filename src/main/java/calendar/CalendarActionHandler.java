/*
 * Reacts to actions on one calendar item shown inside an Activity, as a LeadButtonListener in
 * which several callbacks are left empty. The item and the Activity are fixed at construction and
 * shared by every callback. Meeting-link callbacks open the link with a view intent and then log
 * the join. onRefresh opens maps at the item's location, and item clicks hand check-in to
 * CalendarUtil. onSelectHeader passes the item as JSON to an actions sheet. onDelete finds a deep
 * link, first from the button's lead and then from the calendar item, then opens it or shows its
 * disabled text, and reports a "DeepLink Clicked" event.
 */
package calendar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.attendance.ActivityActionsSheet;
import app.buttons.LeadButtonListener;
import app.notification.NotificationUtil;
import app.config.ConfigAccessor;
import geo.LocationUtil;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.MeetingLinkInfoCode;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.leads.DeepLinks;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel;

/**
 * Handles click on calendar items
 */

public class CalendarActionHandler implements LeadButtonListener {

    private CalendarItem calendarItem;
    private Activity activity;

    /**
     * Holds the view of the most recently clicked item; it is set in onCalendarItemClicked.
     */
    private View anchorView = null;

    public CalendarActionHandler(CalendarItem calendarItem, Activity activity) {
        this.calendarItem = calendarItem;
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void openMeetingLink(MeetingLinkInfoCode meetingLink) {
        // meetingLink must be non-null. Its link is opened through NotificationUtil's view intent
        // before the join is logged against the link's calendar code.
        activity.startActivity(NotificationUtil.buildViewIntent(meetingLink.getLink()));
        CalendarUtil.logJoinMeetingClick(meetingLink.getCalendarCode());
    }

    @Override
    public void showMeetOptions() {
        Toast.makeText(activity, R.string.clicked_to_meet, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEditLead(ButtonViewModel buttonViewModel) {

    }

    @Override
    public void openLeadWorkflow() {

    }

    @Override
    public void onRefresh() {
        // Each step of the chain is null-checked, so an item with no schedule or no location does
        // nothing instead of throwing.
        if (calendarItem != null && calendarItem.getSchedule() != null &&
                calendarItem.getSchedule().getLocation() != null)
            LocationUtil.openMaps(activity, calendarItem.getSchedule().getLocation());
    }

    @Override
    public void onSms(ButtonViewModel buttonViewModel) {

    }

    @Override
    public void onEmailClicked(ButtonViewModel buttonViewModel) {

    }

    @Override
    public void onCalendarItemClicked(View view, CalendarItem calendarItem) {
        // Check-in uses the item passed in by the caller, not the item given at construction.
        anchorView = view;
        CalendarUtil.handleCheckIn(activity, view, calendarItem);
    }

    @Override
    public void openLeadDetail() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void showSyncLaterToast() {

    }

    @Override
    public void onSelectHeader(String header) {
        // The Intent only serves to build a Bundle: the item goes in as Gson JSON under
        // "calendar_item", and the header goes in as "activity_name".
        Intent intent = new Intent();
        intent.putExtra("calendar_item", Gson.getInstance().toJson(calendarItem));
        intent.putExtra("activity_name", header);
        // The cast needs the Activity to be an AppCompatActivity; any other Activity makes it
        // throw ClassCastException.
        ActivityActionsSheet.show((AppCompatActivity) activity, intent.getExtras());
    }

    @Override
    public void onTaskClicked(ButtonViewModel buttonViewModel) {

    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public void onDelete(ButtonViewModel buttonViewModel) {
        Lead lead = buttonViewModel.getLead();
        DeepLinks deepLinks = null;
        Properties analyticsProperties = new Properties();
        // The lead's first deep link wins. For example, if both the lead and the calendar item
        // carry links, the item's links are ignored. Only on this path is the module name added to
        // analytics, looked up from the lead's first update type.
        if (lead != null && !Util.isListEmpty(lead.getDeepLinks()) && lead.getDeepLinks().get(0) != null) {
            deepLinks = lead.getDeepLinks().get(0);
            ModulesListItem moduleForMore = ConfigAccessor.getModuleByStartState(lead.getFirstUpdateType());
            if (moduleForMore != null) {
                analyticsProperties.put(InstrumentationManager.DeepLinkingProperties.module_name.toString(), moduleForMore.getName());
            }
        } else if (calendarItem != null && !Util.isListEmpty(calendarItem.getDeepLinks())) {
            // Fallback: the calendar item's first deep link is used when the lead has none, or its
            // first entry is null.
            deepLinks = calendarItem.getDeepLinks().get(0);
        }

        // With no deep link at all, nothing opens and no event is tracked.
        if (deepLinks != null) {
            // A disabled link is not opened; its helper text is shown as a toast instead.
            if (deepLinks.isDisabled()) {
                Toast.makeText(activity, deepLinks.getDisabledButtonHelperText(), Toast.LENGTH_SHORT).show();
            } else {
                Uri uri = Uri.parse(deepLinks.getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK makes the target open in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no installed app can handle the URL, the error is logged and
                    // redirected_failure is set. The event below is still tracked.
                    Log.e("CalendarActionHandler", "App not installed" + e.getLocalizedMessage());
                    analyticsProperties.put(InstrumentationManager.DeepLinkingProperties.redirected_failure.toString(), true);
                }
            }

            // These properties are added on both the disabled and the enabled paths, so every
            // event records the screen, the disabled state and the URL.
            analyticsProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), SourceRouteUtil.getScreenName(activity));
            analyticsProperties.put(InstrumentationManager.DeepLinkingProperties.is_disabled.toString(), deepLinks.isDisabled());
            analyticsProperties.put(InstrumentationManager.DeepLinkingProperties.redirect_url.toString(), deepLinks.getUrl());
            InstrumentationManager.trackEvent("DeepLink Clicked", analyticsProperties);

        }
    }

    @Override
    public void copyMeetingLink(MeetingLinkInfoCode meetMode) {
        // Performs the same two steps as openMeetingLink: it opens the link with a view intent and
        // logs the join by calendar code.
        activity.startActivity(NotificationUtil.buildViewIntent(meetMode.getLink()));
        CalendarUtil.logJoinMeetingClick(meetMode.getCalendarCode());
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onCallClicked(ButtonViewModel buttonViewModel) {

    }
}
