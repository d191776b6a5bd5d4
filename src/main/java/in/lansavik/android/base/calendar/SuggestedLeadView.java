/*
 * Fills one card view for a lead on the calendar map and wires its buttons: call, navigate,
 * schedule, accept or decline a suggestion, update status, and expand to the other leads in the
 * same section. bind must run before any tap is handled, because it stores the lead, marker type,
 * listeners and section that every click handler reads. It then decides each button's state
 * through CalendarMapUtil checks. Accepting and declining both POST a suggestion action to the
 * server; a decline shows a progress dialog and notifies the DeclineListener on success, while an
 * accept also opens the update-lead screen at once. Tapping the card, or a lead in the expanded
 * list, opens lead or calendar item details.
 */
package in.lansavik.android.base.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.BaseRecyclerAdapter;
import calendar.LeadSection;
import callbacks.TaskCallback;
import app.calls.PhoneUtil;
import app.config.ConfigAccessor;
import app.tracking.journey.JourneyManager;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import geo.LocationUtil;

import in.lansavik.android.base.buttons.ButtonActionBuilder;
import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.lead.UpdateLeadStateActivity;
import in.lansavik.android.base.lead.details.LeadDetailsActivityV2;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.Data;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.suggested.SuggestedLead;
import in.lansavik.android.core.models.suggested.SuggestedMeetingConfig;
import in.lansavik.android.core.models.suggested.SuggestedRequest;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.utils.StringExtensionKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * View used to show suggested leads
 */
public class SuggestedLeadView {
    private View rootView;   // View for providing suggested lead
    private Lead lead;   // Suggested lead for which view is shown
    private Activity activity;   // Activity holding suggested lead view
    private DeclineListener declineListener;  // Listener to handle operation after decline is success
    private MapMarker.MarkerType markerType;   // Marker Type for the suggestion lead
    private LeadSection suggestedLeads; // Holds all leads of a suggestion lead
    private CollapseListener collapseListener; // Listener to handle expand/collapse
    private final String acceptedAction = "ACCEPTED"; // Suggestion action for accepted case
    private final String declinedAction = "DECLINED"; // Suggestion action for declined case
    private final String micTag = "MIC";  // Log tag for showing action on suggestions
    /**
     * Set in bind from ConfigAccessor.isNonCommunicableForLead and passed into the CalendarMapUtil
     * checks for the call button, navigation and user-created status, so bind must compute it
     * before those buttons are bound.
     */
    private boolean canCall = false; // Check for call button based on config for communication

    /**
     * Creates a suggestion lead view
     * @param activity containing suggestion lead view
     * @param rootView  view to used to display suggestion lead
     */
    public SuggestedLeadView(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        // The listener reads the lead field at tap time, so it opens whatever lead the latest bind
        // stored. Before any bind the field is null, and openLeadDetails then returns without
        // doing anything.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                openLeadDetails(lead);
            }
        });
    }

    /**
     * Passed as the action to run after the user confirms the do-not-call dialog.
     */
    private void callLead() {
        PhoneUtil.dialLead(lead, activity);
    }

    /**
     * Ignores the tap when calling is disabled. For a do-not-call lead it shows the confirmation
     * dialog, and dialing happens only through callLead from there. Otherwise it records a "Call
     * Clicked" event with the current screen name and dials directly; the built properties are
     * tracked only on this direct path.
     */
    private void onCallClicked(boolean callEnabled, boolean doNotCall, View view) {
        if (callEnabled) {
            Properties properties = new Properties();
            properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), SourceRouteUtil.getScreenName(activity));
            if (doNotCall) {
                ButtonActionBuilder.showDoNotCallDialog(activity, lead, null, SuggestedLeadView.this::callLead);
            } else {
                InstrumentationManager.trackEvent("Call Clicked", properties);
                PhoneUtil.dialLead(lead, activity);
            }
        }
    }

    /**
     * Builds the update-lead intent. fetch_lead is true unless the lead comes from an external
     * source. When the lead has a suggested meeting, two prefilled inputs are placed on the lead
     * and read_input_value tells the screen to use them: "meeting", holding the meeting date and
     * duration as JSON, and "location", holding the lead's location as JSON. A plain vo_update
     * journey starting from map_view is begun before the activity is launched for a result.
     */
    private void startUpdateLead(Activity activity, Lead lead) {
        Intent i = UpdateLeadStateActivity.createLeadIntent(activity, lead);
        boolean fetchLead = !lead.isExternalSource();
        if (lead.getSuggestedMeeting() != null) {
            List<InputFieldValue> inputFieldValues = new ArrayList<>();
            //Set date and duration;
            InputFieldValue dateAndDurationInputFieldValue = new InputFieldValue();
            Data data = new Data();
            data.setDate(new Date(lead.getSuggestedMeeting().getDate()));
            data.setDuration(lead.getSuggestedMeeting().getDuration());
            dateAndDurationInputFieldValue.setValue(Gson.getInstance().toJson(data));
            dateAndDurationInputFieldValue.setName("Contact By");
            dateAndDurationInputFieldValue.setCode("meeting");
            dateAndDurationInputFieldValue.setType("meeting");
            inputFieldValues.add(dateAndDurationInputFieldValue);
            //Set location
            InputFieldValue geoLocationInputFieldValue = new InputFieldValue();
            geoLocationInputFieldValue.setValue(Gson.getInstance().toJson(lead.getLocation()));
            geoLocationInputFieldValue.setName("Location");
            geoLocationInputFieldValue.setCode("location");
            geoLocationInputFieldValue.setType("location");
            inputFieldValues.add(geoLocationInputFieldValue);
            // Replaces the inputs on the Lead object passed in, which is the same object this view
            // holds after bind.
            lead.setInputs(inputFieldValues);
            i.putExtra("read_input_value", true);
        }
        // Must come after setInputs, so the serialized lead carries the prefilled meeting and
        // location inputs.
        i.putExtra("input", Gson.getInstance().toJson(lead));
        i.putExtra("fetch_lead", fetchLead);
        Bundle bundle = new Bundle();
        bundle.putString("journey_type", "vo_update");
        bundle.putString("journey_start", "map_view");
        JourneyManager.getInstance().startPlainJourney(bundle);
        // These extras ask the update screen to end the journey started above and to send its
        // screen-rendered event when it is destroyed.
        i.putExtra("end_journey_on_destory", true);
        i.putExtra("screen_rendered_event_on_destroy", true);
        activity.startActivityForResult(i, VymoConstants.REQUEST_CODE_ACTIVITY_UPDATE);
        activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);
    }

    /**
     * The request carries the lead's code and last update type as status, the action, and the
     * reason only when it is non-empty, so an accept, which passes "", sends no reason. Only a
     * decline shows the progress dialog, shows an error toast on failure and calls declineListener
     * on success; an accept is only logged either way.
     */
    private void sendSuggestionAction(final Lead lead, final String action, String reason, final Activity activity) {
        SuggestedRequest request = new SuggestedRequest();
        SuggestedLead suggestedLead = new SuggestedLead();
        suggestedLead.setCode(lead.getCode());
        suggestedLead.setStatus(lead.getLastUpdateType());
        request.setLead(suggestedLead);
        request.setAction(action);
        if (!TextUtils.isEmpty(reason)) {
            request.setReason(reason);
        }
        // Actions are compared ignoring case against the "DECLINED" constant in every branch of
        // this method.
        if (action.equalsIgnoreCase(declinedAction)) {
            VymoProgressDialog.show(activity, activity.getString(R.string.loading));
        }
        TaskCallback<BaseResponse> taskCallback = new TaskCallback<BaseResponse>() {
            @Override public void onSuccess(BaseResponse baseResponse) {
                if (activity != null) {
                    Log.e(micTag, action + " is success.");
                    if (action.equalsIgnoreCase(declinedAction)) {
                        // declineListener comes from bind, so bind must have run before a decline
                        // can be sent.
                        declineListener.onDeclined();
                    }
                }
            }

            @Override public Context getActivity() {
                return SuggestedLeadView.this.activity;
            }

            @Override public void onFailure(String s) {
                Log.e(micTag, action + " is failure. Error is " + s);
                if (action.equalsIgnoreCase(declinedAction)) {
                    Toast.makeText(activity, StringExtensionKt.getStringWhitelabel(activity, R.string.general_error_message), Toast.LENGTH_LONG).show();
                }
            }

            // Runs for both actions; after an accept no progress dialog was shown by this method,
            // so hiding it has nothing of its own to close.
            @Override public void onTaskEnd() {
                if (activity != null) {
                    VymoProgressDialog.hide();
                }
            }
        };

        new CachedJsonHttpTask<BaseResponse>(BaseResponse.class, taskCallback, JsonHttpTask.Method.POST,
                        BaseUrls.getSuggestionActionUrl(), Gson.getInstance().toJson(request)).execute();
    }

    /**
     * Shown only for suggestion markers. Accept sends ACCEPTED and opens the update screen right
     * away, without waiting for the server. Dismiss only opens the reason picker; DECLINED is sent
     * after the user confirms a reason.
     */
    private void bindAcceptDismiss(boolean isAcceptDismissVisible) {
        LinearLayout acceptLayout = rootView.findViewById(R.id.accept_layout);
        LinearLayout dismissLayout = rootView.findViewById(R.id.dismiss_layout);
        if (isAcceptDismissVisible) {
            acceptLayout.setVisibility(View.VISIBLE);
            dismissLayout.setVisibility(View.VISIBLE);
            //set the accept icon color
            ImageView acceptIv = rootView.findViewById(R.id.accept_iv);
            UiUtil.paintImageInBrandedColor(activity, acceptIv.getDrawable());
            acceptLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    sendSuggestionAction(lead, acceptedAction, "", activity);
                    startUpdateLead(activity, lead);
                }
            });
            dismissLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    showDeclineReasonDialog(lead, activity);
                }
            });
            //set the dismiss icon color
            ImageView dismissIV = rootView.findViewById(R.id.dismiss_iv);
            UiUtil.paintImageInBrandedColor(activity, dismissIV.getDrawable());
        } else {
            acceptLayout.setVisibility(View.GONE);
            dismissLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The do-not-call flag comes from LeadUtil.isScanFeatureEnabled in bind and swaps the icon and
     * label. The layout is hidden when CalendarMapUtil.isUserCreatedOrForced returns true;
     * otherwise the icon is painted in the brand color when calling is enabled, and the icon and
     * label are grey (date_bg) when it is disabled. The click listener is attached in every case,
     * and onCallClicked drops the tap when calling is disabled.
     */
    private void bindCallButton(boolean callEnabled, boolean isDoNotCall) {
        LinearLayout callLayout = rootView.findViewById(R.id.call_back_layout);
        ImageView callIv = rootView.findViewById(R.id.call_iv);
        TextView callIvText = rootView.findViewById(R.id.call_iv_text);
        if (isDoNotCall) {
            callIv.setImageResource(R.drawable.ic_do_not_call);
            callIvText.setText(StringUtils.getString(R.string.do_not_call));
        }
        if (CalendarMapUtil.isUserCreatedOrForced(lead, canCall)) {
            callLayout.setVisibility(View.GONE);
        } else {
            if (callEnabled) {
                UiUtil.paintImageInBrandedColor(activity, callIv.getDrawable());
            } else {
                UiUtil.paintImageDrawable(callIv.getDrawable(), UiUtil.getColor(R.color.date_bg));
                callIvText.setTextColor(UiUtil.getColor(R.color.date_bg));
            }
        }
        callLayout.setOnClickListener(v -> onCallClicked(callEnabled, isDoNotCall, v));

    }

    /**
     * The label counts the section's leads minus the one already on this card; a section of 4
     * leads gives "3" as the count. The click works on views found in the activity rather than in
     * rootView: it styles and shows collapse_container, hands it to collapseListener, then fills
     * the nearby_item list with a new NearbyLeadAdapter over every lead in the section, including
     * the one on this card. Tapping a list item opens its details through openLeadDetails.
     */
    private void bindCollapseButton(boolean isVisible) {
        RelativeLayout collapseLayout = rootView.findViewById(R.id.collapse_layout);
        if (isVisible) {
            collapseLayout.setVisibility(View.VISIBLE);
            TextView collapseTv = rootView.findViewById(R.id.expand_collapse_textview);
            collapseTv.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
            int count = suggestedLeads.getLeads().size();
            collapseTv.setText(CommonUtils.INSTANCE.getConfigString(R.string.show_x_more, String.valueOf(count - 1)));
            ImageView upLayoutIV = rootView.findViewById(R.id.up_arrow_iv);
            Drawable drawable = upLayoutIV.getDrawable();
            UiUtil.paintImageDrawable(drawable, UiUtil.getBrandedPrimaryColorWithDefault());
            collapseLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    View collapseLayout = activity.findViewById(R.id.collapse_container);
                    TextView collapseTv = collapseLayout.findViewById(R.id.collapse_textview);
                    ImageView upLayoutIV = collapseLayout.findViewById(R.id.down_arrow_iv);
                    collapseTv.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
                    UiUtil.paintImageDrawable(upLayoutIV.getDrawable(), UiUtil.getBrandedPrimaryColorWithDefault());
                    collapseLayout.setVisibility(View.VISIBLE);
                    collapseListener.onCollapseClick(collapseLayout);
                    BaseRecyclerAdapter<Lead> nearbyAdapter = new NearbyLeadAdapter(new NearbyLeadAdapter.ItemClickListener() {
                        @Override public void onItemClick(View view, Lead lead) {
                            openLeadDetails(lead);
                        }
                    }, activity, markerType);
                    RecyclerView nearbyItemView = activity.findViewById(R.id.nearby_item);
                    nearbyItemView.setLayoutManager(new LinearLayoutManager(activity));
                    nearbyItemView.setAdapter(nearbyAdapter);
                    nearbyAdapter.setItems(suggestedLeads.getLeads());
                }
            });
        } else {
            collapseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the button when the lead cannot be located. Otherwise a tap records a "Navigate" event
     * with the screen name and opens maps at the lead's location.
     */
    private void bindNavigateButton(boolean isVisible) {
        LinearLayout navigateLayout = rootView.findViewById(R.id.navigate_layout);
        if (isVisible) {
            //set the navigate icon color
            ImageView navigateIV = rootView.findViewById(R.id.navigate_iv);
            UiUtil.paintImageInBrandedColor(activity, navigateIV.getDrawable());
            navigateLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    Properties analyticsProperties = new Properties();
                    analyticsProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), SourceRouteUtil.getScreenName(activity));
                    InstrumentationManager.trackEvent("Navigate", analyticsProperties);
                    LocationUtil.openMaps(activity, lead.getLocation());
                }
            });
        } else {
            navigateLayout.setVisibility(View.GONE);
        }
    }

    private void bindScheduleButton(boolean isVisible) {
        LinearLayout scheduleLayout = rootView.findViewById(R.id.schedule_activity_layout);
        if (isVisible) {
            scheduleLayout.setVisibility(View.VISIBLE);
            ImageView scheduleIV = rootView.findViewById(R.id.schedule_iv);
            // The cast requires the schedule icon's background to be a GradientDrawable (a shape),
            // which is then recolored with the brand color.
            GradientDrawable drawable = (GradientDrawable) scheduleIV.getBackground();
            drawable.setColor(UiUtil.getBrandedPrimaryColorWithDefault());
            scheduleLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    Properties analyticsProperties = new Properties();
                    analyticsProperties.put(InstrumentationManager.ActivityProperties.activity_type.toString(),
                            "schedule_activity");
                    analyticsProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), SourceRouteUtil.getScreenName(activity));
                    InstrumentationManager.trackEvent("Activity Add Clicked", analyticsProperties);
                    // Opens the add-activity screen for this lead with the "schedule_activity"
                    // code, passing the lead's first update type in each of the type positions.
                    AddCalendarItemActivity.launchForLeadWithBundle(activity,
                            lead.getCode(), lead.getName(), lead.getFirstUpdateType(),
                            lead.getFirstUpdateType(), "schedule_activity",
                            "Schedule Activity", lead.getFirstUpdateType(), new Bundle());

                }
            });
        } else {
            scheduleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only SUGGESTION markers show the title, and that case needs a suggested meeting on the lead.
     * Its slot start and end times are each formatted with the "time" category and joined by " - "
     * before being placed into the meeting suggestion text.
     */
    private void bindSuggestionTitle() {
        if (MapMarker.MarkerType.SUGGESTION == markerType) {
            TextView suggestionTv = rootView.findViewById(R.id.suggestion_tv);
            ImageView suggestedIv = rootView.findViewById(R.id.suggested_iv);
            String time = DateUtil.getDateByCategory("time", lead.getSuggestedMeeting().getSlotStartTime())
                    + " - " + DateUtil.getDateByCategory("time", lead.getSuggestedMeeting().getSlotEndTime());
            suggestionTv.setVisibility(View.VISIBLE);
            suggestionTv.setText(activity.getString(R.string.meeting_suggestion, time));
            UiUtil.paintImageInSecondaryColor(suggestedIv.getDrawable());
            rootView.findViewById(R.id.suggested_title_rl).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.suggested_title_rl).setVisibility(View.GONE);
        }
    }

    private void bindUpdateStatusButton(boolean isVisible) {
        LinearLayout updateStatusLayout = rootView.findViewById(R.id.update_status_layout);
        TextView updateStatusTV = rootView.findViewById(R.id.update_status_tv);
        // The label is set even when the button ends up hidden.
        updateStatusTV.setText(StringUtils.getCustomString(R.string.update));
        if (isVisible) {
            updateStatusLayout.setVisibility(View.VISIBLE);
            //set the update_status icon color
            ImageView updateStatusIV = rootView.findViewById(R.id.update_status_iv);
            UiUtil.paintImageInBrandedColor(activity, updateStatusIV.getDrawable());
            updateStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    startUpdateLead(activity, lead);
                }
            });
        } else {
            updateStatusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when there is no suggested meeting config. The dialog lists the configured
     * decline reason names with the first one preselected. selected is a one-element array so the
     * inner listeners can change it, and it starts at 0 to match the preselected item. With
     * reasons A, B and C, tapping C sets it to 2, and OK then sends C's code with DECLINED.
     */
    private void showDeclineReasonDialog(final Lead lead, final Activity activity) {
        SuggestedMeetingConfig suggestedMeetingConfig =
                ConfigAccessor.getFeaturesConfig3().getSuggestedMeetingConfig();
        if (suggestedMeetingConfig != null) {
            final int selected[] = { 0 };
            final List<CodeName> declineReasons = suggestedMeetingConfig.getReasons().getDecline();
            String items[] = new String[declineReasons.size()];
            for (int i = 0; i < declineReasons.size(); i++) {
                items[i] = declineReasons.get(i).getName();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.select_reason);
            builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener()  {
                @Override public void onClick(DialogInterface dialog, int i) {
                    selected[0] = i;
                }
            });
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    sendSuggestionAction(lead, declinedAction, declineReasons.get(selected[0]).getCode(), activity);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    public View getView() {
        return rootView;
    }

    /**
     * Ignores a null lead. A lead without a calendar item opens the lead details screen. Otherwise
     * the calendar item details screen opens with the lead code, the item code, the lead as JSON
     * and the "list" source; the calendar item itself is passed only when its data is non-null,
     * and null is passed otherwise. Both paths ask the target screen to end the journey and send
     * the screen-rendered event when it is destroyed.
     */
    public void openLeadDetails(Lead lead) {

        if (lead == null) {
            return;
        }

        Bundle b = new Bundle();
        b.putBoolean("screen_rendered_event_on_destroy", true);
        b.putBoolean("end_journey_on_destory", true);
        if (lead.getCalendarItem() == null) {
            LeadDetailsActivityV2.startDetailActivity(activity,
                    lead.getCode(),
                    null, b, null, lead.getFirstUpdateType());
        } else {
            CalendarItemDetailsActivity.openCalendarItemWithBundle(activity,
                    lead.getCode(), lead.getCalendarItem().getCode(),
                    lead.getFirstUpdateType(), lead.getFirstUpdateType(),
                    lead.getCalendarItem().getData() == null ? null : lead.getCalendarItem(), Gson.getInstance().toJson(lead), "list", b, true);
        }

    }

    /**
     * The fields are stored first, because bindSuggestionTitle, the button binders and every click
     * handler read them instead of taking parameters.
     */
    public void bind(Lead lead, MapMarker.MarkerType markerType, SuggestedLeadView.DeclineListener declineListener, LeadSection suggestedLeads, CollapseListener collapseListener) {
        this.lead = lead;
        this.declineListener = declineListener;
        this.markerType = markerType;
        this.suggestedLeads = suggestedLeads;
        this.collapseListener = collapseListener;
        CalendarMapUtil.applyCardTypeTag(lead, markerType, rootView);
        bindSuggestionTitle();
        CalendarMapUtil.bindCircularIcon(rootView, lead);
        CalendarMapUtil.bindDescription(lead, rootView);
        CalendarMapUtil.applyActiveStatus(activity, rootView, lead);
        CalendarMapUtil.bindBucketInfo(activity, rootView, lead);
        CalendarMapUtil.bindStatus(activity, rootView, lead);
        CalendarMapUtil.bindTierInfo(activity, rootView, lead);
        CalendarMapUtil.bindFirstLine(rootView, lead, markerType);
        CalendarMapUtil.bindLocation(lead, rootView);
        CalendarMapUtil.bindModuleName(rootView, lead, markerType);
        CalendarMapUtil.bindSecondLine(rootView, lead, markerType);
        CalendarMapUtil.bindLastEngaged(activity, lead, rootView);
        CalendarMapUtil.bindLeadName(lead, rootView);
        // Computed before the button binds below, which read it through the CalendarMapUtil
        // checks.
        canCall = ConfigAccessor.isNonCommunicableForLead(lead);
        bindScheduleButton(CalendarMapUtil.hasTasksEnabled(lead, markerType));
        bindCallButton(CalendarMapUtil.canShowCallButton(lead, canCall), LeadUtil.isScanFeatureEnabled(lead));
        bindNavigateButton(CalendarMapUtil.isLocatable(lead, canCall));
        bindAcceptDismiss(CalendarMapUtil.isSuggestion(markerType));
        bindUpdateStatusButton(CalendarMapUtil.canUpdateForMarker(lead, markerType));
        // The expand control is shown only when CalendarMapUtil reports that the section holds
        // more than one lead.
        bindCollapseButton(CalendarMapUtil.hasMultipleLeadsInSection(suggestedLeads));
    }

    /**
     * Called only after the server accepts a decline sent from this view.
     */
    public interface DeclineListener {
        public void onDeclined();
    }

    /**
     * Receives the collapse container found in the activity each time the user asks to see the
     * section's other leads.
     */
    public interface CollapseListener {
        public void onCollapseClick(View view);
    }
}
