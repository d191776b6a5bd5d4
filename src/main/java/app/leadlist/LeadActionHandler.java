/*
 * Maps LeadButtonHandler callbacks onto concrete actions for one lead. onRefresh starts a location
 * visit, onActionClicked opens reassignment, onDelete opens the lead's first deep link, and
 * onPause launches the lead state update screen. The constructors store the lead and activity used
 * by these actions and also pass them to the superclass. Navigation and deep-link taps are
 * reported through InstrumentationManager.trackEvent with Segment Properties. The calendar, header
 * and meeting-link callbacks have empty bodies.
 */
package app.leadlist;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.buttons.LeadButtonHandler;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import app.lead.navigation.LeadNavigator;
import app.tracking.journey.JourneyManager;
import app.config.ConfigAccessor;
import geo.LocationUtil;

import in.lansavik.android.base.lead.UpdateLeadStateActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.MeetingLinkInfoCode;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.leads.DeepLinks;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.suggested.Source;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel;

public class LeadActionHandler extends LeadButtonHandler {
    private Lead lead;
    private Activity activity;

    @Override
    public void onRefresh() {
        // Runs only when the lead's profile has a location; otherwise nothing is tracked or
        // started. The Navigate event, tagged with the current screen name, is sent before the
        // visit starts.
        if (lead.getProfile().getLocation() != null) {
            Properties props = new Properties();
            props.put(in.lansavik.android.base.navigation.api.InstrumentationManager.CustomEventProperties.screen.toString(), SourceRouteUtil.getScreenName(activity));
            in.lansavik.android.base.navigation.api.InstrumentationManager.trackEvent("Navigate", props);

            LocationUtil.startVisit(activity, lead);
        }
    }

    @Override
    public void onCalendarItemClicked(View v, CalendarItem calendarItem) {

    }

    @Override
    public void onSelectHeader(String header) {

    }

    @Override
    public void onActionClicked(ButtonViewModel btnVm) {
        // The button model is ignored, and the stored lead is always sent to reassignment with the
        // localized reassign string.
        LeadNavigator.INSTANCE.startReassignLead(activity, lead, StringUtils.getString(R.string.reassign), null);
    }

    @Override
    public void onDelete(ButtonViewModel btnVm) {
        // The base handling runs first. The deep-link logic then uses the lead carried by the
        // button model, not the stored lead field.
        super.onDelete(btnVm);

        Lead leadv = btnVm.getLead();

        // Skips everything, including tracking, when there is no lead, no deep links, or a null
        // first entry. Only the first deep link is ever used.
        if (leadv != null && !Util.isListEmpty(leadv.getDeepLinks()) && leadv.getDeepLinks().get(0) != null) {
            Properties props = new Properties();
            DeepLinks deepLinks = leadv.getDeepLinks().get(0);

            // if deeplink is disabled, don't send intent
            // just show a toast
            if (deepLinks.isDisabled()) {
                Toast.makeText(activity, deepLinks.getDisabledButtonHelperText(), Toast.LENGTH_SHORT).show();
            } else {
                Uri uri = Uri.parse(deepLinks.getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK opens the handling app in its own task rather than on top of this
                // activity's stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("LeadActionHandler", "App not installed" + e.getLocalizedMessage());
                    props.put(in.lansavik.android.base.navigation.api.InstrumentationManager.DeepLinkingProperties.redirected_failure.toString(), true);
                }
            }

            // These properties are added on both the disabled and enabled paths, so DeepLink
            // Clicked is tracked even when only the toast was shown.
            props.put(in.lansavik.android.base.navigation.api.InstrumentationManager.CustomEventProperties.screen.toString(), SourceRouteUtil.getScreenName(activity));
            props.put(in.lansavik.android.base.navigation.api.InstrumentationManager.DeepLinkingProperties.is_disabled.toString(), deepLinks.isDisabled());

            // module_name is added only when a module's start state matches the lead's first
            // update type.
            ModulesListItem modulesListItem = ConfigAccessor.getModuleByStartState(leadv.getFirstUpdateType());

            if (modulesListItem != null) {
                props.put(in.lansavik.android.base.navigation.api.InstrumentationManager.DeepLinkingProperties.module_name.toString(), modulesListItem.getName());
            }

            props.put(in.lansavik.android.base.navigation.api.InstrumentationManager.DeepLinkingProperties.redirect_url.toString(), deepLinks.getUrl());

            in.lansavik.android.base.navigation.api.InstrumentationManager.trackEvent("DeepLink Clicked", props);
        }
    }

    @Override
    public void copyMeetingLink(MeetingLinkInfoCode linkInfo) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // A journey is started before launching, so the update screen runs inside it. The two
        // extras ask that screen to end the journey and send the rendered event when it is
        // destroyed; their keys must match what that screen reads.
        Bundle props = new Bundle();
        props.putString("journey_type", "vo_update");
        props.putString("journey_start", "quick_action");
        JourneyManager.getInstance().startPlainJourney(props);
        // The update screen fetches the lead by its code and opens it at the lead's last update
        // type.
        Intent intent = UpdateLeadStateActivity.createFetchByCodeIntent(activity, lead.getCode(), lead.getLastUpdateType());
        intent.putExtra("end_journey_on_destory", true);
        intent.putExtra("screen_rendered_event_on_destroy", true);
        // The result returns to the activity's onActivityResult with request code REQUEST_CODE_ACTIVITY_UPDATE.
        activity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_ACTIVITY_UPDATE);
        // Called right after the launch so the update screen slides in from the bottom while the
        // current one holds still.
        activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);
    }

    /**
     * The lead and activity are kept in private fields here as well as in the superclass, because
     * every override in this class reads them.
     */
    public LeadActionHandler(Lead lead, Activity activity) {
        super(lead, activity);
        this.lead = lead;
        this.activity = activity;
    }

    /**
     * Same as the two-argument constructor, except the source also goes to the superclass; it is
     * not stored here.
     */
    public LeadActionHandler(Lead lead, Activity activity, Source source) {
        super(lead, activity, source);
        this.lead = lead;
        this.activity = activity;
    }
}
