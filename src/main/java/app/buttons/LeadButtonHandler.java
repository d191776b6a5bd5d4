/*
 * Supplies the default button behaviour for a lead. Each listener callback turns a tap into an
 * analytics event, a platform action such as a call, email, SMS, lead-detail or print flow, or
 * both. Most of these actions wrap the lead's contact buttons in a fresh ButtonListViewModel and
 * pass it to ButtonActionBuilder. The lead and activity given at construction are shared by every
 * callback, and most actions do nothing when the lead is null. Meet options appear in a bottom
 * sheet whose rows call launchMeetIntegration. The class is abstract because copyMeetingLink,
 * onCalendarItemClicked, onSelectHeader and onRefresh are left for subclasses.
 */
package app.buttons;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import calendar.CalendarUtil;

import com.getvymo.android.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.segment.analytics.Properties;

import app.bluetooth.LeadPrinter;
import app.config.ConfigAccessor;
import app.leadlist.LeadListItemView;
import app.notification.NotificationUtil;
import in.lansavik.android.base.buttons.ButtonActionBuilder;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.core.models.calendar.MeetingLinkInfoCode;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.meet.MeetIntegration;
import in.lansavik.android.core.models.suggested.Source;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonListViewModel;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public abstract class LeadButtonHandler implements LeadButtonListener {
    /**
     * May be null; most callbacks check it and skip their action when it is.
     */
    private Lead lead;
    private Activity activity;

    /**
     * Set only by the three-argument constructor; it stays null otherwise.
     */
    private Source source;

    public LeadButtonHandler(Lead lead, Activity activity) {
        this.lead = lead;
        this.activity = activity;
    }

    public LeadButtonHandler(Lead lead, Activity activity, Source source) {
        this.lead = lead;
        this.activity = activity;
        this.source = source;
    }

    /**
     * Chooses between opening the app and its store page by checking whether the integration's
     * package is installed. If installed, a "whatsapp" meet with a lead opens a chat with that
     * lead, any other case opens the package's launch intent, and the sheet is dismissed. If not
     * installed, the event is still tracked and the store page opens for the package, and the
     * sheet is left open.
     */
    private void launchMeetIntegration(MeetIntegration meetIntegration,
                                       Properties properties, final BottomSheetDialog bottomSheetDialog,
                                       View view) {
        if (Util.appInstalledOrNot(meetIntegration.getMeetPackageName(), activity)) {
            if (lead != null && "whatsapp".equals(meetIntegration.getMeetType())) {
                properties.put("Meet_type", "Whatsapp_click");
                InstrumentationManager.trackEvent("Meet", properties);
                Util.openWhatsApp(activity, lead, meetIntegration.getMeetPackageName());
            } else {
                if ("zoom".equals(meetIntegration.getMeetType())) {
                    properties.put("Meet_type", "Zoom_click");
                } else if ("ms_teams".equals(meetIntegration.getMeetType())) {
                    properties.put("Meet_type", "Ms_Teams_click");
                }
                // All three tracking calls in this method use the event name "Meet"; only
                // Meet_type tells the meet types apart.
                InstrumentationManager.trackEvent("Meet", properties);
                Intent intent =
                        activity.getPackageManager().getLaunchIntentForPackage(meetIntegration.getMeetPackageName());
                activity.startActivity(intent);
            }
            bottomSheetDialog.dismiss();
        } else {
            if ("whatsapp".equals(meetIntegration.getMeetType())) {
                properties.put("Meet_type", "Whatsapp_click");
            } else if ("zoom".equals(meetIntegration.getMeetType())) {
                properties.put("Meet_type", "Zoom_click");
            } else if ("ms_teams".equals(meetIntegration.getMeetType())) {
                properties.put("Meet_type", "Ms_Teams_click");
            }
            InstrumentationManager.trackEvent("Meet", properties);
            Util.launchPlayStore(activity, meetIntegration.getMeetPackageName());
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void openMeetingLink(final MeetingLinkInfoCode meetingLinkInfoCode) {
        // Opens the link with a view intent, then logs the join click against the meeting's
        // calendar code.
        Intent intent = NotificationUtil.buildViewIntent(meetingLinkInfoCode.getLink());
        activity.startActivity(intent);
        CalendarUtil.logJoinMeetingClick(meetingLinkInfoCode.getCalendarCode());
    }

    @Override
    public void showMeetOptions() {

        // Each call creates, fills and shows its own dialog; none is kept between calls.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        View bottomSheetView = activity.getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        LinearLayout linearLayout = (LinearLayout) bottomSheetView.findViewById(R.id.integration_icon_container);
        ((CustomTextView) bottomSheetView.findViewById(R.id.tvHeader)).setText(R.string.meet_with);

        // Rows appear in this order: "zoom", "whatsapp", "ms_teams".
        List<MeetIntegration> meetIntegrations = new ArrayList<>();
        meetIntegrations.add(zoomIntegration());
        meetIntegrations.add(whatsappIntegration());
        meetIntegrations.add(teamsIntegration());


        // One properties object carries the screen name for every row and is passed to
        // launchMeetIntegration, which writes Meet_type into it. A later click therefore
        // overwrites the value left by an earlier one.
        final Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), SourceRouteUtil.getScreenName(activity));

        for (final MeetIntegration meetIntegration : meetIntegrations) {
            View integrationView = activity.getLayoutInflater().inflate(R.layout.calendar_connect_item, null);
            integrationView.setOnClickListener(v -> {
                launchMeetIntegration(meetIntegration, properties, bottomSheetDialog, v);
            });
            ((ImageView) integrationView.findViewById(R.id.action_iv)).setImageDrawable(activity.getResources().getDrawable(Util.getMeetDrawable(meetIntegration.getMeetType())));
            ((TextView) integrationView.findViewById(R.id.title_tv)).setText(Util.getMeetTypeTitle(meetIntegration.getMeetType()));
            linearLayout.addView(integrationView);
        }
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();
    }

    /**
     * Each factory returns a new MeetIntegration that pairs a meet type with the package name used
     * for the install check, the launch intent and the store link.
     */
    public static MeetIntegration whatsappIntegration() {
        MeetIntegration whatsappIntegration = new MeetIntegration();
        whatsappIntegration.setMeetType("whatsapp");
        whatsappIntegration.setMeetPackageName("com.whatsapp");
        return whatsappIntegration;
    }

    public static MeetIntegration zoomIntegration() {
        MeetIntegration zoomIntegration = new MeetIntegration();
        zoomIntegration.setMeetType("zoom");
        zoomIntegration.setMeetPackageName("us.zoom.videomeetings");
        return zoomIntegration;
    }

    public static MeetIntegration teamsIntegration() {
        MeetIntegration zoomIntegration = new MeetIntegration();
        zoomIntegration.setMeetType("ms_teams");
        zoomIntegration.setMeetPackageName("com.microsoft.teams");
        return zoomIntegration;
    }

    public void onStop() {}

    @Override
    public void onEditLead(ButtonViewModel buttonViewModel) { }

    @Override
    public void openLeadWorkflow() {
        // Printing goes through the shared LeadPrinter instance; without a lead nothing happens.
        if (lead != null) {
            LeadPrinter.getInstance().preparePrint(lead, activity);
        }
    }

    @Override
    public void onSms(ButtonViewModel buttonViewModel) {
        if (buttonViewModel.getLead() != null) {
            ButtonListViewModel buttonListViewModel = new ButtonListViewModel();
            // The lead's call buttons are collected into a new list model, which is passed to the
            // do-not-call flow.
            LeadListItemView.addCallButtons(buttonViewModel.getLead(), buttonListViewModel, 0);
            ButtonActionBuilder.startDoNotCall(activity, buttonListViewModel);
        }
    }

    @Override
    public void onEmailClicked(ButtonViewModel buttonViewModel) {
        if (lead != null) {
            // Tracks "Email Clicked" with the screen name, then hands the lead's email buttons to
            // the email flow.
            Properties properties = new Properties();
            properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), SourceRouteUtil.getScreenName(activity));
            InstrumentationManager.trackEvent("Email Clicked", properties);
            ButtonListViewModel buttonListViewModel = new ButtonListViewModel();
            LeadListItemView.addEmailButtons(buttonViewModel.getLead(), buttonListViewModel, 0);
            ButtonActionBuilder.startEmail(activity, buttonListViewModel);
        }
    }

    @Override
    public void openLeadDetail() {
        if (lead != null) {
            Util.openLW(activity, lead);
        }
    }

    @Override
    public void onHide() {

    }

    @Override
    public void showSyncLaterToast() {
        Toast.makeText(activity, R.string.sync_later, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTaskClicked(ButtonViewModel buttonViewModel) {
        if (lead != null) {
            ButtonListViewModel buttonListViewModel = new ButtonListViewModel();
            LeadListItemView.addSmsButtons(buttonViewModel.getLead(), buttonListViewModel, 0);
            ButtonActionBuilder.startSms(activity, buttonListViewModel);
        }
    }

    @Override
    public boolean isEditable() {
        // Returns false for every lead.
        return false;
    }

    @Override
    public void onDelete(ButtonViewModel buttonViewModel) {}

    @Override
    public void onPause() {

    }


    @Override
    public void onCallClicked(ButtonViewModel buttonViewModel) {
        // The "Call Clicked" event is tracked even when the model has no lead. module_type is
        // added only when the lead's first update type maps to a configured module that has a
        // type.
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), SourceRouteUtil.getScreenName(activity));
        if(buttonViewModel.getLead() != null && buttonViewModel.getLead().getFirstUpdateType() != null) {
            ModulesListItem moduleByStartState = ConfigAccessor.getModuleByStartState(buttonViewModel.getLead().getFirstUpdateType());
            if(moduleByStartState!=null && moduleByStartState.getType() != null) {
                properties.put(InstrumentationManager.CallHandlingProperties.module_type.toString(), moduleByStartState.getType());
            }
        }
        InstrumentationManager.trackEvent("Call Clicked", properties);
        // The call flow itself starts only with a lead, using that lead's call buttons.
        if (buttonViewModel.getLead() != null) {
            ButtonListViewModel buttonListViewModel = new ButtonListViewModel();
            LeadListItemView.addCallButtons(buttonViewModel.getLead(), buttonListViewModel, 0);
            ButtonActionBuilder.startCall(activity, buttonListViewModel);
        }
    }
}
