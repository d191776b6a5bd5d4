/*
 * Handles the buttons of one engagement suggestion card: accepting through a CTA, declining
 * through a bottom sheet of reasons, calling, opening maps, and opening the suggested lead,
 * activity or goal. Accept and decline attach a SuggestionClickEvent to the suggestion and store
 * it as pending. Declines and on-screen accept CTAs then pass it to a handler built with the
 * SuggestionCard callback. Declining takes two steps: onHide shows the dialog of reasons, with
 * this object bound to each row, and onDeclineReasonSelected completes the decline and closes that
 * dialog, so it relies on the dialog having been shown.
 */
package suggestion.actions;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.calendar.CalendarItemDetailsActivity;
import in.lansavik.android.base.goalsetting.GoalDetailsActivity;
import in.lansavik.android.base.lead.details.LeadDetailsActivityV2;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.I18nTranslationKeys;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.SuggestionUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.MeetingLinkInfoCode;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.config.SuggestionConfig;
import in.lansavik.android.core.models.config.Task;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.notification.ActionButtons;
import in.lansavik.android.core.models.phone.CallInfo;
import in.lansavik.android.core.models.phone.PhoneCallV2;
import in.lansavik.android.core.models.suggested.DeclineReasons;
import in.lansavik.android.core.models.suggested.Source;
import in.lansavik.android.core.models.suggestion.SuggestionClickEvent;
import in.lansavik.android.core.models.suggestion.SuggestionItem;
import in.lansavik.android.core.models.suggestion.body.SuggestionBody;
import in.lansavik.android.core.models.suggestion.engagement.ActivitySuggestion;
import in.lansavik.android.core.models.suggestion.engagement.EngagementSuggestion;
import in.lansavik.android.core.models.suggestion.engagement.TaskSuggestion;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.buttons.LeadButtonHandler;
import app.calls.PhoneUtil;
import app.config.ConfigAccessor;
import app.database.PhoneCallTable;

import geo.LocationUtil;

import app.suggestion.SuggestionActionButtonHandler;
import app.suggestion.EngagementAcceptHandler;
import app.suggestion.EngagementDeclineHandler;
import app.suggestion.SuggestionAnalytics;
import app.suggestion.SuggestionCard;

public class SuggestionCardActions extends LeadButtonHandler {

    private final SuggestionCard callback;
    Fragment fragment;
    private String suggestionId;
    private final EngagementSuggestion suggestion;
    /**
     * Created anew by each showDeclineDialog call and closed by onDeclineReasonSelected, which
     * expects the dialog to exist by then.
     */
    private BottomSheetDialog dismissDialog;

    /**
     * Passes null and the fragment's activity to the base handler. The item is cast to
     * EngagementSuggestion, so any other SuggestionItem type throws ClassCastException here.
     */
    public SuggestionCardActions(Fragment fragment, String id, SuggestionItem item, SuggestionCard callback) {
        super(null, fragment.getActivity());
        this.fragment = fragment;
        this.suggestion = (EngagementSuggestion) item;
        this.suggestionId = id;
        this.callback = callback;
    }

    /**
     * Looks up a phone-call row by the suggestion's lead code with call_type "2". Without a vo
     * there is no lead code, so it returns null. A null result selects the before_call reasons and
     * the no-call-decline action id; a non-null result selects after_call and post-call-decline.
     */
    private PhoneCallV2 findPendingCall() {
        if (suggestion.getBody().getVo() == null) return null;
        String[] args = new String[2];
        args[0] = suggestion.getBody().getVo().getCode();
        args[1] = "2";
        return PhoneCallTable.getInstance().findOne("lead_code = ? AND call_type = ?", args);
    }

    @Override
    public void onStart() {
        // NA
    }

    /**
     * Opens the first target the body carries, in the order vo, activity, goals. The source
     * reaches only the lead details screen, and a body with none of the three opens nothing.
     */
    private void openTarget(Source source) {
        SuggestionBody body = suggestion.getBody();
        if (body.getVo() != null) {
            LeadDetailsActivityV2.startDetailWithSource(fragment, body.getVo().getCode(), source, null, null, body.getVo().getStartState());
        } else if (body.getActivity() != null) {
            CalendarItemDetailsActivity.openByCode(fragment.getActivity(), body.getActivity().getCode(), VymoConstants.REQUEST_CODE_ACTIVITY_DETAILS);
        } else if (body.getGoals() != null) {
            User user = new User();
            user.setCode(body.getGoals().getUserCode());
            user.setRegion(body.getGoals().getUserRegion());
            Intent detailsIntent = GoalDetailsActivity.createNotificationIntent(fragment.getContext(), user, body.getGoals().getGoalId());
            fragment.startActivity(detailsIntent);
        }
    }

    private void showDeclineDialog() {

        // With no suggestion config the method returns silently and shows neither a dialog nor a
        // toast.
        SuggestionConfig suggestionConfig = ConfigAccessor.getSuggestionConfig();
        if (suggestionConfig != null) {

            DeclineReasons declineReasons = suggestionConfig.getDeclineReasons();

            // type stays null for suggestion kinds other than activity and task, and for a task
            // with no matching config entry. A null type skips the meeting branch.
            String type = null;
            if (suggestion instanceof ActivitySuggestion) {
                type = suggestion.getTaskType().getCode();
            } else if (suggestion instanceof TaskSuggestion) {
                Task t;
                // An empty module means a user-level task, which is looked up by code alone.
                if (TextUtils.isEmpty(suggestion.getModule())) {
                    t = ConfigAccessor.getUserTaskByCode(suggestion.getTaskType().getCode());
                } else {
                    t = ConfigAccessor.getTaskByModuleAndCode(suggestion.getModule(), suggestion.getTaskType().getCode());
                }
                if (t != null) {
                    type = t.getType();
                }
            }

            List<CodeName> reasonsList = new ArrayList<>();
            // Reason sources are tried in order: meeting reasons keyed by call state for
            // meeting-type tasks, then the configured dismiss reasons, then the outbound call
            // _default list. For example, a TaskSuggestion whose Task type is Meeting and that has
            // a pending call gets the after_call list. A meeting type with no meeting config keeps
            // the empty list and reaches the toast below.
            if ("meeting".equalsIgnoreCase(type)) {
                PhoneCallV2 pendingCall = findPendingCall();
                if (declineReasons != null && declineReasons.getMeeting() != null) {
                    reasonsList = pendingCall == null ? declineReasons.getMeeting().get("before_call") : declineReasons.getMeeting().get("after_call");
                } else {
                    Log.e("SAL", "Error while dismissing suggestions : Meeting config not available in DeclineReasons");
                }
            } else if (!Util.isListEmpty(suggestionConfig.getDismissReasons())) {
                reasonsList = suggestionConfig.getDismissReasons();
            } else if (declineReasons != null && declineReasons.getOutboundCall() != null) {
                reasonsList = declineReasons.getOutboundCall().get("_default");
            } else {
                Log.e("SAL", "Error while dismissing suggestions : DismissReasons config not available");
            }
            // Also covers a map lookup that returned null for its key.
            if (reasonsList == null || reasonsList.isEmpty()) {
                Log.e("SAL", "Error while dismissing suggestions : Reasons list is empty");
                Toast.makeText(VymoApplication.getAppContext(), StringUtils.getStringWhitelabel(R.string.error_in_config), Toast.LENGTH_LONG).show();
                return;
            }

            // Any earlier dialog is replaced. The view is inflated without a parent and then set
            // as the dialog's content.
            dismissDialog = new BottomSheetDialog(fragment.getActivity());
            View view = fragment.getLayoutInflater().inflate(R.layout.dismiss_suggestion_bottom_sheet, null);
            CustomTextView title = view.findViewById(R.id.tv_bottom_sheet_title);
            title.setText(StringUtils.geti18nString(I18nTranslationKeys.SuggestionKeys.sugg_reason_for_dismissal.toString()));

            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));

            // Each row's binding gets this handler as its model, alongside its own reason.
            DismissReasonAdapter adapter = new DismissReasonAdapter(SuggestionCardActions.this);
            adapter.setItems(reasonsList);
            recyclerView.setAdapter(adapter);

            dismissDialog.setContentView(view);
            dismissDialog.show();

        }
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public void onEditLead(ButtonViewModel model) {
        super.onEditLead(model);
        ActionButtons actionButton = null;
        // Takes the first CTA whose text and code equal the clicked model's text and action.
        for (ActionButtons info : suggestion.getCtas()) {
            if (info.getText().equals(model.getText()) && info.getCode().equals(model.getAction())) {
                actionButton = info;
                break;
            }
        }

        // track CTA click analytics
        SuggestionAnalytics.trackSeenSuggestions();
        SuggestionAnalytics.trackCtaNavigation(suggestion, actionButton, "suggestion_cta_click");
        SuggestionAnalytics.trackCtaClicked(actionButton, suggestion);

        // A user is built only for goal suggestions, from the goal's user code and region;
        // otherwise null is passed to the launcher.
        User user = null;
        if (suggestion.getBody().getGoals() != null) {
            user = new User();
            user.setCode(suggestion.getBody().getGoals().getUserCode());
            user.setRegion(suggestion.getBody().getGoals().getUserRegion());
        }
        new SuggestionActionButtonHandler(fragment.getContext()).launchActionButtons(actionButton, user);

        // Buttons that are not accepts stop here, after analytics and launching.
        if (!actionButton.isAccept()) return;

        // The accept event, holding the chosen CTA as a CodeName, is attached before the
        // suggestion is stored as pending with accept_clicked, so the stored suggestion carries
        // it.
        SuggestionClickEvent clickEvent = new SuggestionClickEvent();
        clickEvent.setTimestamp(System.currentTimeMillis());
        Map<String, Object> taskData = new HashMap<>();
        taskData.put("cta", new CodeName(actionButton.getCode(), actionButton.getText()));
        clickEvent.setActionData(taskData);
        clickEvent.setSuggestionId(suggestionId);
        this.suggestion.setAcceptClickEvent(clickEvent);

        SuggestionUtil.storePendingSuggestion(this.suggestion, "accept_clicked");

        // Only on-screen CTAs confirm the accept at once: loading is suppressed and sync marked
        // pending before the accept handler runs. Other accept CTAs stay pending as
        // accept_clicked.
        if (SuggestionUtil.isOnScreenCTA(actionButton)) {
            callback.setLoadingSuppressed(true);
            callback.updateSyncPending("accept_confirmed", true);
            SuggestionUtil.updateAcceptEvent(suggestionId);
            new EngagementAcceptHandler(callback, this.suggestion).acceptSuggestion();
        }
    }

    @Override
    public void copyMeetingLink(MeetingLinkInfoCode meetingLinkInfoCode) {
    }

    @Override
    public void onHide() {
        // Declining needs a connection. Offline, only a toast is shown and no decline event is
        // recorded.
        if (NetworkUtil.isConnected(fragment.getActivity())) {
            SuggestionUtil.updateDeclineEvent(suggestionId);
            showDeclineDialog();
        } else {
            Toast.makeText(VymoApplication.getAppContext(), R.string.error_network_unavailable, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRefresh() {

        // The location click is recorded only when the schedule has a location to open.
        VymoLocation loc = suggestion.getSchedule().getLocation();
        if (loc != null) {
            LocationUtil.openMaps(fragment.getActivity(), loc);
            SuggestionUtil.updateLocationClickEvent(suggestionId);
        }
    }

    @Override
    public void onSelectHeader(String action) {
        // NA
    }


    @Override
    public void onCallClicked(ButtonViewModel model) {
        // The call is tagged with a suggestion source carrying this suggestion's id. Name and
        // phone come from the vo's attributes, so this path expects the body to carry a vo.
        Source source = new Source();
        source.setId(suggestionId);
        source.setType("suggestion");
        String name = suggestion.getBody().getVo().getAttribute("name");
        String phone = suggestion.getBody().getVo().getAttribute("phone");
        CallInfo callInfo = new CallInfo(name, phone, suggestion.getBody().getVo().getCode(), suggestion.getBody().getVo().getStartState());
        PhoneUtil.startCall(fragment.getActivity(), callInfo, source, model.getLead());
        SuggestionUtil.updateCallClickEvent(suggestionId);
    }

    @Override
    public void onCalendarItemClicked(View view, CalendarItem calendarItem) {

    }


    /**
     * Not an override: it receives the reason picked in the dismiss dialog. Offline, it only shows
     * a toast and leaves the dialog open so a reason can be picked again.
     */
    public void onDeclineReasonSelected(View view, CodeName reason) {
        if (NetworkUtil.isConnected(fragment.getActivity())) {

            SuggestionClickEvent clickEvent = new SuggestionClickEvent();
            clickEvent.setTimestamp(System.currentTimeMillis());
            Map<String, Object> taskData = new HashMap<>();
            taskData.put("reason", reason);
            // The pending-call check runs again here, so a call logged after the dialog opened
            // still yields post-call-decline.
            if (findPendingCall() == null) taskData.put("action_id", "no-call-decline");
            else taskData.put("action_id", "post-call-decline");
            clickEvent.setActionData(taskData);
            clickEvent.setSuggestionId(suggestionId);
            this.suggestion.setDeclineClickEvent(clickEvent);

            SuggestionAnalytics.trackSeenSuggestions();
            SuggestionAnalytics.trackDismissed(reason.getName(), suggestion);

            // The suggestion is stored as pending and marked for sync before the decline handler
            // runs, the same order the accept path uses.
            SuggestionUtil.storePendingSuggestion(suggestion, "decline_clicked");
            callback.updateSyncPending("decline_clicked", true);
            callback.setLoadingSuppressed(true);
            new EngagementDeclineHandler(callback, fragment.getActivity()).declineSuggestion(suggestion);

            // Needs the dialog created by showDeclineDialog, and closes it only after the decline
            // has been handed off.
            dismissDialog.dismiss();

        } else {
            Toast.makeText(VymoApplication.getAppContext(), R.string.error_network_unavailable, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void openLeadDetail() {
        // Records the detail click and analytics, with no CTA, before navigating; openTarget then
        // picks the screen.
        SuggestionUtil.updateDetailClickEvent(suggestionId);
        Source source = new Source();
        source.setId(suggestionId);
        source.setType("suggestion");
        SuggestionAnalytics.trackCtaNavigation(suggestion, null, "suggestion_card_click");
        InstrumentationManager.trackEvent("Suggestion Card Clicked", SuggestionAnalytics.suggestionProperties(suggestion));
        openTarget(source);
    }
}
