/*
 * Shows a bottom-anchored popup after a phone call, built from a call and lead serialized as JSON
 * in the launching intent. The activity reads the intent extras, picks the starting state list and
 * shows AtcPopupFragment, which renders the options for the last state in that list. Taps move
 * through the popup by pushing or popping states and showing a fresh fragment that shares the same
 * list. The finishOnDismiss flag decides whether closing the dialog also finishes the activity.
 * Choosing an outcome posts it to the server, or queues it when offline, and reopens the popup
 * with the next lead states; reminders reopen the activity through AlarmManager, and a locked
 * screen gets a notification instead of the popup.
 */
package in.lansavik.android.base.phone;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import app.ui.adapter.ListItemAdapter;
import analytics.logging.AnalyticsLogger;
import app.calls.PhoneUtil;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.database.PhoneCallTable;
import events.EventBus;
import app.notification.NotificationReceiver;
import app.pending.PendingItemManager;
import callbacks.TaskCallback;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.calendar.AddCalendarItemActivity;
import in.lansavik.android.base.inputfields.datetimeinputfield.TimePickerFragment;
import in.lansavik.android.base.lead.ListWrapperActivity;
import in.lansavik.android.base.lead.UpdateLeadStateActivity;
import in.lansavik.android.base.lead.details.LeadDetailsActivityV2;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.AtcUtil;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.config.FeaturesConfig;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.leadprofile.LeadProfile;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.notification.ActionButtonParams;
import in.lansavik.android.core.models.notification.ActionButtons;
import in.lansavik.android.core.models.outcome.OutcomeRequest;
import in.lansavik.android.core.models.outcome.OutcomeResponse;
import in.lansavik.android.core.models.pending.GenericPendingItem;
import in.lansavik.android.core.models.phone.CallInfo;
import in.lansavik.android.core.models.phone.PhoneCallV2;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.utils.StringExtensionKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import android.provider.CallLog;

/**
 * Hosts the popup fragment without setting a content view of its own; all visible UI is the dialog
 * that AtcPopupFragment shows over it.
 */
public class AtcPopupActivityV2 extends AppCompatActivity {

    /**
     * Static, so it keeps the call parsed by the latest onCreate after this activity is gone;
     * onDestroy does not reset it.
     */
    private static PhoneCallV2 currentCall;
    private String logTag = this.getClass().getSimpleName();
    /**
     * Set to true in onStop and back to false in onDestroy, so it is true only while a stopped
     * instance has not yet been destroyed.
     */
    public static boolean isStopped = false;
    /**
     * The state list handed to the fragment. newInstance stores this same object, so every push or
     * pop in the fragment changes this list too, and onDestroy empties it.
     */
    private ArrayList<Integer> activityState;
    /**
     * Holds the fragment shown in onCreate; later fragments shown by refreshFragment or the
     * outcome callback are not stored here.
     */
    private AtcPopupFragment popupFragment;

    /**
     * Dialog that renders one state of the call popup at a time. It reads the call, lead and
     * lead-state-update flag from its arguments in onCreateView and takes its state list through
     * setCallStates. It handles every button through onClick. Moving to another state means
     * dismissing this instance and showing a new one built over the same list.
     */
    public static class AtcPopupFragment extends DialogFragment implements View.OnClickListener,
            DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

        /**
         * Deserialized from the "call_status" argument in onCreateView; the multi-lead row click
         * replaces it with the merged row that PhoneCallTable returns.
         */
        private PhoneCallV2 phoneCall;
        /**
         * Stack of popup states whose last element picks the layout. It is shared by reference
         * with the activity and with every instance that newInstance builds from it, and it is not
         * stored in the arguments Bundle.
         */
        private ArrayList<Integer> callStates;
        /**
         * Custom date and time dialog from showDateTimePicker; onDismiss closes it if it is still
         * showing, so it does not stay open over a finished activity.
         */
        private AlertDialog dateTimeDialog;
        /**
         * Read in onDismiss: when true, closing the dialog also finishes the activity. Handlers
         * that are about to show another instance set it to false first, so the activity survives
         * the dismiss.
         */
        private boolean finishOnDismiss = true;
        /**
         * Collects the date from onDateSet and then the hour and minute from onTimeSet before
         * scheduleReminder reads it.
         */
        private final Calendar calendar = Calendar.getInstance();
        /**
         * The first profile in the call's lead profile list. Outcome requests, lead screens and
         * row deletions all use its code.
         */
        private LeadProfile leadProfile;
        /**
         * Parsed from "act_v2_response" and may be null; every use checks it first. It supplies
         * the calendar item and the good or bad next lead states.
         */
        private Lead lead;
        /**
         * Stays null until the outcome flow or a next-state tap copies the lead's calendar item
         * code into it. Once set, it is passed on to UpdateLeadStateActivity.
         */
        private String calendarItemCode = null;
        /**
         * One of "disabled", "optional" or "mandatory" from the arguments, or "" when the argument
         * is missing; applyLeadStateUpdate acts on it.
         */
        private String leadStateUpdate;
        /**
         * When true, the close icon is hidden and dismissIfNotMandatory keeps the dialog open, so
         * the user has to pick a state to leave.
         */
        private boolean stateUpdateMandatory;

        /**
         * Adds the card for the state on top of the stack. State 12 lists the next lead states
         * from the outcome response, 15 shows the three reminder choices routed to onClick, 18
         * shows the SMS preview and 17 lists the matched leads. Any other state adds no card.
         */
        private void addStateCard(LinearLayout layout) {
            View view;
            switch (callStates.get(callStates.size() - 1)) {
                case 12:
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.atc_good_card, layout, false);
                    ListView listView = (ListView) view.findViewById(R.id.list_view);
                    // Filled by the outcome success callback through setOutComeResponse before the
                    // state-12 popup is shown, so it holds the server's next states, the lead's
                    // good or bad list, or the states from config.
                    List<CodeName> items = phoneCall.getOutComeResponse().getNextStates();
                    listView.setAdapter(new ListItemAdapter<CodeName>(getContext(), items) {
                        @Override
                        protected int getLayoutResource() {
                            return R.layout.item_call_handling_states;
                        }

                        @Override
                        protected void bindItem(View view, CodeName item) {
                            TextView stateName = ((TextView) view.findViewById(R.id.state_name));
                            stateName.setText(item.getName());
                            // One Properties object per bound row, reused on every click of that
                            // row, so repeated clicks overwrite the same keys before each event is
                            // sent.
                            Properties properties = new Properties();
                            properties.put(InstrumentationManager.CustomEventProperties.screen.toString(),"AtcPopupActivityV2");
                             view.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     // Fills the code from the lead's calendar item only when the
                                     // outcome flow has not already set it. Once set, later taps
                                     // keep the same code.
                                     if(calendarItemCode == null && Util.isCallHandlingV2Enabled() && lead != null){
                                         calendarItemCode = lead.getCalendarItem() != null ? lead.getCalendarItem().getCode() : null;
                                     }
                                     properties.put(InstrumentationManager.CallHandlingProperties.call_rated_update_type.toString(), item.getName());
                                     properties.put(InstrumentationManager.CallHandlingProperties.module_type.toString(), getModuleType(phoneCall));
                                     InstrumentationManager.trackEvent("Call Status Update", properties);
                                     // Sets finishOnDismiss to true after the launch, so whatever
                                     // dismisses this dialog next also finishes the host activity.
                                     UpdateLeadStateActivity.startForResult(AtcPopupFragment.this.getActivity(), item.getCode(), item, leadProfile,calendarItemCode);
                                     finishOnDismiss = true;
                                 }
                             });
                        }
                    });
                    layout.addView(view);
                    break;
                case 15:
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.atc_reminder_card, layout, false);
                    RelativeLayout customLayout = (RelativeLayout) view.findViewById(R.id.custom_layout);
                    RelativeLayout fifteenMinute = (RelativeLayout) view.findViewById(R.id.fifteen_minute);
                    RelativeLayout oneHour = (RelativeLayout) view.findViewById(R.id.one_hour);
                    fifteenMinute.setOnClickListener(this);
                    oneHour.setOnClickListener(this);
                    customLayout.setOnClickListener(this);
                    layout.addView(view);
                    break;
                case 18:
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.atc_sms_card, layout, false);
                    TextView tv = (TextView) view.findViewById(R.id.sms_text);
                    tv.setText(getResources().getString(R.string.atc_message, DataController.getStrippedGoalsText(), DataController.getCachedClientValue()));
                    layout.addView(view);
                    break;
                // State 17: the card area becomes one selectable row per lead profile matched to
                // the caller's number.
                case 17:addLeadProfileItems(layout);
            }
        }

        /**
         * Adds one row per lead profile on the call. Each row shows the lead name and, when the
         * module code matches config, the module name. A tap narrows the call to that lead, stores
         * it again, empties the state stack and restarts call handling for the single lead through
         * AtcCallHandler.
         */
        private void addLeadProfileItems(LinearLayout layout) {
            for(LeadProfile leadProfile : phoneCall.getLeadProfileList().getResults()){
           View view = LayoutInflater.from(getActivity()).inflate(R.layout.atc_multiple_lead_item,layout,false);
                TextView leadName  =  view.findViewById(R.id.lead_name);
                leadName.setText(leadProfile.getName());
                TextView moduleName  =  view.findViewById(R.id.module_name);
                ModulesListItem item = null;
                if(leadProfile.getModule() != null && leadProfile.getModule().getCode() != null) {
                    item = Util.getModuleByCode(leadProfile.getModule().getCode());
                }
                if(item != null ) {
                    moduleName.setText(item.getName());
                }else {
                    moduleName.setVisibility(View.GONE);
                    Log.e("APF","Lead name not found by code ");
                }
                // The tag lets the shared listener read back which profile was tapped, because the
                // listener receives only the view.
                view.setTag(leadProfile);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LeadProfile leadProfile  = (LeadProfile)view.getTag();
                        // Shrinks the list in place to the chosen profile. A popup built from this
                        // call then fails the size-above-one check in onCreate and is not forced
                        // to state 17.
                        phoneCall.getLeadProfileList().getResults().clear();
                        phoneCall.getLeadProfileList().getResults().add(leadProfile);
                        String id = phoneCall.getId();
                        // Deletes the stored row by id before saveOrMerge writes the narrowed
                        // call, and keeps the returned object as the call in use.
                        PhoneCallTable.getInstance().deleteById(id);
                        phoneCall = PhoneCallTable.getInstance().saveOrMerge(phoneCall);
                        // An empty stack makes onCreateView seed it with the call type again, so
                        // the restarted flow opens at the call's base state instead of 17.
                        callStates.clear();
                        finishOnDismiss= true;
                        getDialog().dismiss();
                        AtcCallHandler.makeAtcCallV1(phoneCall,false);
                    }
                });
                layout.addView(view);
            }
        }

        /**
         * Returns the module type of the first lead profile, or "" when the call, the list, the
         * first profile, its module or the type is missing, or the list is empty. The tracking
         * methods use it for the module_type property.
         */
        public static String getModuleType(PhoneCallV2 phoneCall) {
            if(phoneCall != null && phoneCall.getLeadProfileList() != null && !phoneCall.getLeadProfileList().getResults().isEmpty()){
                LeadProfile leadProfile =  phoneCall.getLeadProfileList().getResults().get(0);
                if (leadProfile != null && leadProfile.getModule() != null && leadProfile.getModule().getType() != null)  return leadProfile.getModule().getType();
                else return "";
            }
            return "";
        }

        /**
         * Records a call-detected event, then adds one column per outcome from
         * PhoneUtil.getCallActions. Each column has an icon looked up by outcome code and tinted
         * in the brand color, plus the outcome name. A tap tracks the choice and then runs
         * handleOutcomeClick.
         */
        private void addOutcomeItems(LinearLayout layout) {
            trackCallDetected();
            ArrayList<CodeName> outcomes = PhoneUtil.getCallActions(phoneCall, true);
            for (final CodeName outcome : outcomes) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.outcome_item, null);
                // Zero width with weight 1 splits the row evenly; with three outcomes each column
                // takes one third of the width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                ImageView actionIv = (ImageView) view.findViewById(R.id.action_iv);
                Drawable outcomeDrawable = Util.getImageDrawableByCode(outcome.getCode());
                if (outcomeDrawable != null) {
                    actionIv.setImageDrawable(outcomeDrawable);
                    UiUtil.paintImageInBrandedColor(getActivity(), outcomeDrawable);
                }
                TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
                titleTv.setText(outcome.getName());
                view.setTag(outcome);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final CodeName outcomeTag = (CodeName) view.getTag();
                        trackOutcomeClick(outcomeTag);
                        handleOutcomeClick(outcomeTag);
                    }
                });
                view.setLayoutParams(params);
                // Set on every pass so the outcome columns sit side by side, whatever orientation
                // the inflated layout had.
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.addView(view);
            }
        }

        /**
         * Sends "Call Detected" with the screen name and module type each time outcome items are
         * built, that is once per popup showing states 1 or 2 with a connected call.
         */
        private void trackCallDetected() {
            Properties properties = new Properties();
            properties.put(InstrumentationManager.CustomEventProperties.screen.toString(),  SourceRouteUtil.getScreenName((AtcPopupActivityV2)getActivity()));
            properties.put(InstrumentationManager.CallHandlingProperties.module_type.toString(), getModuleType(phoneCall));
            InstrumentationManager.trackEvent("Call Detected", properties);
        }

        /**
         * Maps the chosen outcome code to an analytics event. Codes matching the localized good or
         * bad strings, ignoring case, send "Call Rated" with the code as rating. The three action
         * codes send their own event names, and any other code sends nothing.
         */
        private void trackOutcomeClick(CodeName outcome) {
            Properties properties = new Properties();
            properties.put(InstrumentationManager.CustomEventProperties.screen.toString(),  SourceRouteUtil.getScreenName((AtcPopupActivityV2)getActivity()));
            properties.put(InstrumentationManager.CallHandlingProperties.module_type.toString(), getModuleType(phoneCall));
            properties.put(InstrumentationManager.CallHandlingProperties.source.toString(),"popup");
            if(outcome.getCode().equalsIgnoreCase(getString(R.string.good))) {
                properties.put(InstrumentationManager.CallHandlingProperties.rating.toString(),outcome.getCode());
                InstrumentationManager.trackEvent("Call Rated",properties);
            } else if (outcome.getCode().equalsIgnoreCase(getString(R.string.bad))) {
                properties.put(InstrumentationManager.CallHandlingProperties.rating.toString(),outcome.getCode());
                InstrumentationManager.trackEvent("Call Rated",properties);
            } else if (outcome.getCode().equalsIgnoreCase("schedule_activity")) {
                InstrumentationManager.trackEvent("Call Update Schedule Activity",properties);
            } else if (outcome.getCode().equalsIgnoreCase("log_activity")) {
                InstrumentationManager.trackEvent("Call Update Log Activity",properties);
            } else if (outcome.getCode().equalsIgnoreCase("view-details")) {
                InstrumentationManager.trackEvent("Call Update View Details",properties);
            }
        }

        /*
        Used to refresh popup fragment after clicking back or other options
         */
        private void refreshFragment(){
            // Builds the new instance from the activity's intent extras, not from this fragment's
            // arguments, so the updated "call_status" written into the intent by the outcome
            // callback is what later refreshes read. leadStateUpdate comes from this instance.
            newInstance(getActivity().getIntent().getStringExtra("call_status"), callStates,
                    getActivity().getIntent().getStringExtra("act_v2_response"), leadStateUpdate).show(getFragmentManager(), AtcPopupFragment.class.getSimpleName());
        }

        /**
         * The state list is set directly on the field rather than put in the Bundle, so the new
         * instance works on the caller's list object. The three strings are stored as arguments
         * and parsed in onCreateView.
         */
        public static AtcPopupFragment newInstance(String callStatus, ArrayList<Integer> popupState, String actV2,String leadStateUpdate) {
            AtcPopupFragment fragment = new AtcPopupFragment();
            fragment.setCallStates(popupState);
            Bundle args = new Bundle();
            args.putString("call_status", callStatus);
            args.putString("act_v2_response", actV2);
            args.putString("call_handling_lead_state_update",leadStateUpdate);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Returns the red color for states 12 to 15 and 0 for any other state. onCreateView treats
         * 0 as "keep the layout's default colors".
         */
        private int getTitleColor() {
            int color = 0;
            switch (callStates.get(callStates.size() - 1)) {
                case 12:
                case 13:
                case 14:
                case 15:
                    color = ContextCompat.getColor(getActivity(), R.color.vymo_red);
                    break;

            }
            return color;
        }

        /**
         * States 1, 2, 3, 16 and 17 show the launcher icon. Every other state shows a tinted left
         * arrow, which matches the title tap popping the stack when it holds more than one state.
         */
        private Drawable getStateIcon() {
            Drawable drawable;
            switch (callStates.get(callStates.size() - 1)) {
                case 1:
                case 2:
                case 3:
                case 16:
                case 17:
                    drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_launcher);
                    break;
                default:
                    drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_left_arrow);
                    UiUtil.paintImageInBrandedColor(getActivity(), drawable);

            }
            return drawable;
        }

        /**
         * Handles a chosen outcome in three ways. Schedule and log open AddCalendarItemActivity
         * for the lead, view-details closes the popup and opens lead details, and any other code
         * is sent to the server. In the online case the success callback reopens the popup with
         * the next states.
         */
        private void handleOutcomeClick(CodeName outcomeTag) {
            // Cleared first so the dismissals in the schedule and log branch and in the network
            // callbacks do not finish the activity by themselves. Branches that must close either
            // set it back to true or call finish directly.
            finishOnDismiss = false;
            AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event)
                    .addString("debug_event_name", "handleOutComeClick")
                    .addString("outcomeTag", Gson.getInstance().toJson(outcomeTag))
                    .sendIfLoggable("atc");

            Log.e("APF", "outcomeTag: " + Gson.getInstance().toJson(outcomeTag));

            if(outcomeTag.getCode().equalsIgnoreCase("schedule_activity") || outcomeTag.getCode().equalsIgnoreCase("log_activity")) {
                // The module is found by the lead profile's module code, and its start state is
                // passed to the calendar screen in three places.
                ModulesListItem item = Util.getModuleByCode(leadProfile.getModule().getCode());
               trackOutcomeClick(outcomeTag);
               String outcomeSelected = outcomeTag.getCode().equalsIgnoreCase("schedule_activity") ? "schedule_activity" : "log_activity";
               AddCalendarItemActivity.launchForLead(getActivity(),leadProfile.getCode(),leadProfile.getName(),item.getStartState(),item.getStartState(),outcomeSelected,outcomeTag.getName(),item.getStartState());
            } else if (outcomeTag.getCode().equalsIgnoreCase("view-details")) {
                finishOnDismiss= true;
                getDialog().dismiss();
                getActivity().finish();
                // finish() only asks the activity to close, so getActivity() still provides the
                // context for building and starting the details intent.
                Intent intent = LeadDetailsActivityV2.createSimpleDetailIntent
                        (getActivity(), leadProfile.getCode(), leadProfile.getModule().getCode(), null);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
            // Guards against pushing 12 twice: when onCreateView replays a saved outcome, the top
            // state is already 12 and the outcome is already set.
            if (callStates.get(callStates.size() - 1) != 12) {
                callStates.add(12);
                phoneCall.setOutcome(outcomeTag);
            }
            AnalyticsLogger.AnalyticsEvent event = AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event)
                    .addString("debug_event_name", "lead_outcome");
            VymoProgressDialog.show(getActivity(), getString(R.string.please_wait));
            // Starts as the outcome endpoint. It switches to the calendar update API for the
            // lead's calendar item only when call handling v2 is on and the item's disposition
            // type is "call_outcome".
            String url = BaseUrls.getOutComeUrl();
                OutcomeRequest outcomeRequest = new OutcomeRequest();
                outcomeRequest.setEventId(phoneCall.getEventId());
                outcomeRequest.setCode(leadProfile.getCode());
                outcomeRequest.setEventType(PhoneUtil.getCallTypeLabel(phoneCall.getType()));
                outcomeRequest.setOutcome(outcomeTag.getCode());
                // The request time is the current epoch time in milliseconds, written as a decimal
                // string.
                outcomeRequest.setTime(String.valueOf(System.currentTimeMillis()));
                // Each link of the chain is checked, so a lead without a calendar item, task data,
                // attributes or disposition type keeps the default outcome request.
                if (Util.isCallHandlingV2Enabled() && lead != null && lead.getCalendarItem() != null && lead.getCalendarItem().getCode() != null && lead.getCalendarItem().getData() != null
                        && lead.getCalendarItem().getData().getTask() != null && lead.getCalendarItem().getData().getTask().getAttributes() != null
                        && lead.getCalendarItem().getData().getTask().getAttributes().getDispositionType() != null) {
                    String dispositionType = lead.getCalendarItem().getData().getTask().getAttributes().getDispositionType();
                    if ("call_outcome".equalsIgnoreCase(dispositionType)) {
                        calendarItemCode = lead.getCalendarItem().getCode();
                        url = BaseUrls.getCalenderUpdateApi(calendarItemCode);
                        outcomeRequest.setAccept(true);
                        outcomeRequest.setDispositionType(dispositionType);
                    }
                }
                event.addString("outcomeRequest", Gson.getInstance().toJson(outcomeRequest));
            Log.d("TAG", "outcomeRequest: " + Gson.getInstance().toJson(outcomeRequest));
            // Only a connected device sends the request now. Without a connection the request is
            // stored as a pending item and the popup closes.
            if (NetworkUtil.isConnected(VymoApplication.getAppContext())) {
                    event.addString("lead_outcome_network", "true");
                    Log.d("TAG", "lead_outcome_network: true");
                // POSTs the request JSON and parses the reply as OutcomeResponse. The callback may
                // arrive after the fragment is detached, so it checks getActivity() before
                // touching the UI.
                new CachedJsonHttpTask<>(OutcomeResponse.class, new TaskCallback<OutcomeResponse>() {
                    @Override
                    public void onSuccess(OutcomeResponse result) {
                        // When the lead carries next lead states, they replace the server's list.
                        // An outcome named "good", ignoring case, takes the good list, and any
                        // other name takes the bad list.
                        if(lead != null && lead.getNextLeadStates() != null){
                            lead.setOutcomeTag(outcomeTag);
                            List<CodeName> goodBadState = outcomeTag.getName().equalsIgnoreCase("good") ? lead.getNextLeadStates().getGood() : lead.getNextLeadStates().getBad();
                             result.setNextStates(goodBadState);
                        }
                        // A detached fragment only logs the response, because dismissing or
                        // showing dialogs needs an attached activity.
                        if (AtcPopupFragment.this.getActivity() != null) {
                            AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event)
                                    .addString("debug_event_name", "lead_outcome_response")
                                    .addString("outComeResponse", Gson.getInstance().toJson(outcomeRequest))
                                    .sendIfLoggable("atc");

                            Log.e("APF", "outComeResponse: " + Gson.getInstance().toJson(outcomeRequest));

                            VymoProgressDialog.hide();
                            getDialog().dismiss();
                            // A non-empty next-state list reopens the popup in state 12 with those
                            // states. An empty list either uses the states from config (v2 with a
                            // lead) or deletes the stored calls for this lead and type and closes.
                            // A null response or a null list simply closes.
                            if (result != null && result.getNextStates() != null) {
                                if(result.getNextStates().isEmpty()){
                                    if(Util.isCallHandlingV2Enabled() && lead != null){
                                            //fetching enabled states from config
                                            result.setNextStates(Util.getPossibleStatesFromConfig(lead.getLastUpdateType()));
                                            phoneCall.setOutComeResponse(result);
                                            Intent statusUpdateIntent = AtcPopupFragment.this.getActivity().getIntent();
                                            // Writing the updated call into the activity intent
                                            // matters because refreshFragment rebuilds later
                                            // instances from that extra.
                                            statusUpdateIntent.putExtra("call_status", Gson.getInstance().toJson(phoneCall));
                                            // The lead is serialized again, so the outcome tag set
                                            // on it above reaches the next instance through
                                            // "act_v2_response".
                                            AtcPopupFragment.newInstance(Gson.getInstance().toJson(phoneCall), callStates, Gson.getInstance().toJson(lead), leadStateUpdate)
                                                    .show(getFragmentManager(), AtcPopupFragment.class.getSimpleName());
                                        } else {
                                            Log.e("APF", "No next possible state. Removing from atc list");
                                            //removes the call from the ATC list without showing the popup
                                            PhoneCallTable.getInstance().deleteByLeadAndType(leadProfile.getCode(), String.valueOf(phoneCall.getType()));
                                            AtcPopupFragment.this.getActivity().finish();
                                        }
                                } else {
                                    phoneCall.setOutComeResponse(result);
                                    Intent statusUpdateIntent = AtcPopupFragment.this.getActivity().getIntent();
                                    statusUpdateIntent.putExtra("call_status", Gson.getInstance().toJson(phoneCall));
                                    AtcPopupFragment.newInstance(Gson.getInstance().toJson(phoneCall), callStates, Gson.getInstance().toJson(lead), leadStateUpdate).show(getFragmentManager(), AtcPopupFragment.class.getSimpleName());
                                }
                            } else {
                                AtcPopupFragment.this.getActivity().finish();
                            }
                        } else {
                            AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event)
                                    .addString("debug_event_name", "lead_outcome_response")
                                    .addString("outComeResponse", Gson.getInstance().toJson(outcomeRequest))
                                    .addString("activity", "not alive")
                                    .sendIfLoggable("atc");

                            Log.e("APF", "outComeResponse: " + Gson.getInstance().toJson(outcomeRequest));
                            Log.e("APF", "Activity destroyed. No outcome option shown.");
                        }
                    }

                    // The task asks its callback for a Context; this supplies the fragment's
                    // current activity, which is null once the fragment is detached.
                    @Override
                    public Context getActivity() {
                        return AtcPopupFragment.this.getActivity();
                    }

                    @Override
                    public void onFailure(String message) {
                        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event)
                                .addString("debug_event_name", "lead_outcome_failure")
                                .addString("outComeResponse", message)
                                .sendIfLoggable("atc");

                        Log.e("APF", "outComeResponse: " + message);

                        // On failure the popup and activity close only while still attached, but
                        // the error toast uses the application context and shows in either case.
                        if (AtcPopupFragment.this.getActivity() != null) {
                            getDialog().dismiss();
                            AtcPopupFragment.this.getActivity().finish();
                            VymoProgressDialog.hide();
                        }
                        Toast.makeText(VymoApplication.getAppContext(), StringExtensionKt.getStringWhitelabel(AtcPopupFragment.this.getContext(),R.string.general_error_message), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onTaskEnd() {

                    }
                }, JsonHttpTask.Method.POST, url, Gson.getInstance().toJson(outcomeRequest)).start();

            } else {
                    // Offline path: hide the progress dialog, close the popup, store the request
                    // as a pending item and finish the activity.
                    event.addString("network", "false");
                    Log.e("APF", "network: false");
                VymoProgressDialog.hide();
                getDialog().dismiss();
                queueOutcomePending(outcomeRequest);
                getActivity().finish();
            }
            // Sent right after the request is started or queued, so it records the request but not
            // the server reply; the callbacks log the reply separately.
            event.sendIfLoggable("atc");
        }
            }

        /**
         * Runs in onCreateView after the features-config check, so its cancelable setting
         * overrides that check. "disabled" closes the popup and activity at once, "optional" lets
         * the user cancel, and "mandatory" blocks cancelling. Any other value, including "", only
         * logs.
         */
        private void applyLeadStateUpdate(AnalyticsLogger.AnalyticsEvent event) {
            event.addString("lead_state_update_flag", leadStateUpdate);
            // Without a dialog the flag is only recorded on the event and nothing else changes.
            if (null == getDialog()) {
                return;
            }
            // Never null here, because Bundle.getString with a default returns "" when the key is
            // missing or maps to null.
            switch (leadStateUpdate) {
                case "disabled":
                    getDialog().dismiss();
                    if (null != getActivity()) {
                        getActivity().finish();
                    }
                    VymoProgressDialog.hide();
                    break;
                case "optional":
                    this.stateUpdateMandatory = false;
                    setCancelable(true);
                    getDialog().setCanceledOnTouchOutside(true);
                    break;
                case "mandatory":
                    this.stateUpdateMandatory = true;
                    setCancelable(false);
                    getDialog().setCanceledOnTouchOutside(false);
                    break;
                default:
                    Log.e("APF", "processTest: unknown lead state update value - " + leadStateUpdate);
            }
        }

        /**
         * Wraps the request JSON in a pending item, timestamped now, whose type is the request's
         * event type label and whose target is the outcome URL. PendingItemManager holds it for
         * later sending.
         */
        private void queueOutcomePending(OutcomeRequest outcomeRequest) {
            GenericPendingItem pendingItem = new GenericPendingItem(System.currentTimeMillis(), outcomeRequest.getEventType(), "", BaseUrls.getOutComeUrl(), Gson.getInstance().toJson(outcomeRequest), false);
            PendingItemManager.getInstance().addItem(pendingItem);
        }

        /**
         * Keeps the caller's list object instead of copying it, which is how all popup instances
         * and the activity see the same state stack.
         */
        private void setCallStates(ArrayList<Integer> callStates) {
            this.callStates = callStates;
        }

        /**
         * Shows a dialog with a date picker and a time picker. Its Set button builds the reminder
         * time, rejects past times with a toast and leaves the dialog open, or schedules the
         * reminder, pops the reminder state and closes everything.
         */
        private void showDateTimePicker() {
            View dateTimeView = View.inflate(getActivity(), R.layout.date_time_picker, null);
            dateTimeDialog = new AlertDialog.Builder(getActivity()).create();
            dateTimeView.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DatePicker datePicker = (DatePicker) dateTimeView.findViewById(R.id.date_picker);
                    TimePicker timePicker = (TimePicker) dateTimeView.findViewById(R.id.time_picker);
                    Calendar cal = new GregorianCalendar(
                            datePicker.getYear(),
                            datePicker.getMonth(),
                            datePicker.getDayOfMonth(),
                            timePicker.getCurrentHour(),
                            timePicker.getCurrentMinute());

                    // Seconds are zero in the built time. Picking the current minute, 10:30, at
                    // 10:30:20 gives 10:30:00, which is earlier than now and is rejected.
                    if (cal.getTimeInMillis() < System.currentTimeMillis()) {
                        Toast.makeText(VymoApplication.getAppContext(), R.string.past_time, Toast.LENGTH_LONG).show();
                    } else {
                        scheduleReminder(cal.getTimeInMillis());
                        dateTimeDialog.dismiss();
                        AtcPopupFragment.this.finishOnDismiss = false;
                        // finishOnDismiss is false because the activity is finished explicitly on
                        // the next lines rather than through onDismiss.
                        callStates.remove(callStates.size() - 1);
                        getDialog().dismiss();
                        getActivity().finish();
                    }

                }
            });
            dateTimeDialog.setView(dateTimeView);
            dateTimeDialog.show();
        }

        /**
         * Sets a one-shot alarm that reopens this activity with the state stack [16] and the same
         * call JSON. The PendingIntent request code is the call id parsed as an int, so the id
         * must be a numeric string or parseInt throws. Because the code is per call, a new
         * reminder for the same call cancels and replaces the earlier one.
         */
        private void scheduleReminder(long timeInMillis) {
            Intent intent = new Intent(getActivity(), AtcPopupActivityV2.class);
            ArrayList<Integer> atcStates = new ArrayList<>();
            atcStates.add(16);
            // A fresh list containing only 16 is sent, so the reopened popup starts directly in
            // the reminder state whatever stack this popup had.
            intent.putExtra("activity_state", atcStates);
            intent.putExtra("call_status", getActivity().getIntent().getStringExtra("call_status"));
            PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), Integer.parseInt(phoneCall.getId()), intent, Util.getPendingIntentFlag(0));
            AlarmManager mgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            // Cancelling the matching PendingIntent first leaves at most one reminder per call id.
            if (mgr != null) {
                //Cancel the previously set alarm
                mgr.cancel(pendingIntent);
            }
            //set new alarm for selected time
            mgr.set(AlarmManager.RTC, timeInMillis, pendingIntent);
            // RTC fires at the given wall-clock time without waking a sleeping device. The
            // formatted time is tracked and appended to the confirmation toast.
            String toastMsg = DateUtil.dateHourString(timeInMillis);
            trackCustomRemindUpdate((AtcPopupActivityV2) getActivity(), toastMsg, phoneCall);
            Toast.makeText(getActivity(), getActivity().getString(R.string.remider_toast) + toastMsg, Toast.LENGTH_LONG).show();
        }


        /**
         * Builds the popup for the top state. The steps run in order: config cancelability, bus
         * registration, argument parsing, missed-call count, seeding the stack, the
         * lead-state-update flag, and then either the locked-screen notification or one of two
         * layouts. The window is then moved to the bottom without dimming.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Only a config that makes state update mandatory changes anything here; otherwise
            // cancelability stays at the default until applyLeadStateUpdate runs.
            FeaturesConfig featuresConfig = ConfigAccessor.getFeaturesConfig3();
            if (featuresConfig != null && featuresConfig.getAtc() != null &&  featuresConfig.getAtc().isStateUpdateMandatory()) {
                this.stateUpdateMandatory = featuresConfig.getAtc().isStateUpdateMandatory();
                setCancelable(false);
                getDialog().setCanceledOnTouchOutside(false);
            }

            // Paired with the unregister in onDestroyView; registration lets onEvent receive
            // "add_success".
            EventBus.getDefault().register(this);

            lead = Gson.getInstance().fromJson(getArguments().getString("act_v2_response"),Lead.class);
            phoneCall = Gson.getInstance().fromJson(getArguments().getString("call_status"), PhoneCallV2.class);
            leadStateUpdate = getArguments().getString("call_handling_lead_state_update","");
            // Requires at least one lead profile on the call; every later lead action uses this
            // first one.
            leadProfile = phoneCall.getLeadProfileList().getResults().get(0);
            AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event)
                    .addString("debug_event_name", "AtcPopupFragment_OnCreateView")
                    .addString("call_status", getArguments().getString("call_status"))
                    .sendIfLoggable("atc");

            Log.e("APF", "call_status is null");

            // All stored calls of the same type. Its size feeds the title and time strings and
            // hides the action row when several missed calls are stored.
            String[] selectionArgs = {String.valueOf(phoneCall.getType())};
            List<PhoneCallV2> callList = PhoneCallTable.getInstance().findAll("call_type = ?", selectionArgs);
            // Missed calls are counted only when this call is a missed call; any other type uses
            // 0.
            int missedCalls = phoneCall.getType() == CallLog.Calls.MISSED_TYPE ?
                    PhoneUtil.countMissedCalls(callList, phoneCall) : 0;

            // An empty stack is seeded with the call type, so a new outgoing call starts as [2].
            // The activity's list changes too, because it is the same object.
            if (callStates.isEmpty()) {
                callStates.add(phoneCall.getType());
            }

            int callType = callStates.get(callStates.size() - 1);

            AnalyticsLogger.AnalyticsEvent event = AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event)
                    .addString("debug_event_name", "AtcPopupFragment_OnCreateView");

            // Runs before the view is built, so a "disabled" flag closes the popup before any
            // layout is inflated.
            applyLeadStateUpdate(event);

            // On a locked screen a notification stands in for the popup. handleScreenLock finishes
            // the activity and this method returns no view.
            if (Util.isScreenLocked()) {
                event.addString("screen_locked", "true");
                Log.e("APF", "screen_locked: true");
                handleScreenLock(phoneCall, callList.size(), getActivity(), callStates);
                return null;
            } else {


                final View view;

                // Replays a stored outcome when the popup reopens in state 12 without next states.
                // The options layout is hidden while handleOutcomeClick requests them again.
                if (callType == 12 && phoneCall.getOutcome() != null &&
                        (phoneCall.getOutComeResponse() == null || phoneCall.getOutComeResponse().getNextStates() == null
                                || phoneCall.getOutComeResponse().getNextStates().isEmpty())) {


                    event.addString("screen_locked", "false")
                            .addString("outCome", phoneCall.getOutcome().toString());
                    Log.e("APF", "screen_locked: false");
                    Log.e("APF", "outCome: " + phoneCall.getOutcome().toString());

                    view = inflater.inflate(R.layout.fragment_atc_dialog, container, false);
                    final RelativeLayout parentLayout = (RelativeLayout) view.findViewById(R.id.parent_rl_layout);
                    final RelativeLayout dialogLayout = (RelativeLayout) view.findViewById(R.id.atc_dialog_layout);
                    parentLayout.setVisibility(View.VISIBLE);
                    dialogLayout.setVisibility(View.GONE);
                    handleOutcomeClick(phoneCall.getOutcome());
                } else {
                    view = inflater.inflate(R.layout.fragment_atc_dialog, container, false);
                    final RelativeLayout parentLayout = (RelativeLayout) view.findViewById(R.id.parent_rl_layout);
                    final RelativeLayout dialogLayout = (RelativeLayout) view.findViewById(R.id.atc_dialog_layout);
                    final LinearLayout callBackLayout = (LinearLayout) view.findViewById(R.id.call_back_layout);
                    final LinearLayout smsLayout = (LinearLayout) view.findViewById(R.id.sms_layout);
                    final LinearLayout callLaterLayout = (LinearLayout) view.findViewById(R.id.call_later_layout);
                    final LinearLayout outcomeLayout = (LinearLayout) view.findViewById(R.id.outcome_layout);
                    final LinearLayout notReachableLayout = (LinearLayout) view.findViewById(R.id.not_reachable_layout);
                    final LinearLayout notAnswerableLayout = (LinearLayout) view.findViewById(R.id.not_answerable_layout);
                    final LinearLayout option_layout = (LinearLayout) view.findViewById(R.id.option_layout);
                    final LinearLayout actionOptionLayout = (LinearLayout) view.findViewById(R.id.action_option_layout);
                    final RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.title_layout);
                    final TextView discussionTv = (TextView) view.findViewById(R.id.discussion_tv);
                    final ImageView callTypeIv = (ImageView) view.findViewById(R.id.call_type_iv);
                    final ImageView iconTitle = (ImageView) view.findViewById(R.id.icon_title);
                    final TextView timeTv = (TextView) view.findViewById(R.id.time_tv);
                    final TextView title = (TextView) view.findViewById(R.id.atc_dialog_title);
                    final ImageView closeIv = (ImageView) view.findViewById(R.id.close_iv);
                    // A mandatory state update removes the only close control, so the user has to
                    // pick a state.
                    if (stateUpdateMandatory) {
                        closeIv.setVisibility(View.GONE);
                    }
                    final TextView smsTv = (TextView) view.findViewById(R.id.sms_tv);
                    final ImageView callIv = (ImageView) view.findViewById(R.id.call_iv);
                    final ImageView smsIv = (ImageView) view.findViewById(R.id.sms_iv);
                    final ImageView reminderIv = (ImageView) view.findViewById(R.id.reminder_iv);
                    final ImageView notReachableIv = (ImageView) view.findViewById(R.id.not_reachable_iv);
                    final ImageView noAnswerIv = (ImageView) view.findViewById(R.id.no_answer_iv);
                    iconTitle.setImageDrawable(getStateIcon());
                    parentLayout.setVisibility(View.GONE);
                    dialogLayout.setVisibility(View.VISIBLE);
                    titleLayout.setOnClickListener(this);
                    callBackLayout.setOnClickListener(this);
                    smsLayout.setOnClickListener(this);
                    callLaterLayout.setOnClickListener(this);
                    closeIv.setOnClickListener(this);
                    // The icon comes from the top state, not the original call type; when no icon
                    // exists for that state it is hidden.
                    final Drawable tyiDrawable = Util.getImageByCallType(callStates.get(callStates.size() - 1), getActivity());
                    if (tyiDrawable != null) {
                        UiUtil.paintImageInBrandedColor(getActivity(), tyiDrawable);
                        callTypeIv.setImageDrawable(tyiDrawable);
                    } else {
                        callTypeIv.setVisibility(View.GONE);
                    }
                    // The card for the top state is added before the switch below sets which
                    // option rows are visible.
                    addStateCard(option_layout);
                    notAnswerableLayout.setOnClickListener(this);
                    notReachableLayout.setOnClickListener(this);
                    event.addString("screen_locked", "false")
                            .addInt("call_type", callStates.get(callStates.size() - 1));
                    Log.e("APF", "screen_locked: false");
                    Log.e("APF", "call_type: " + callStates.get(callStates.size() - 1));
                    // States with no case here keep the visibility the layout was inflated with.
                    switch (callStates.get(callStates.size() - 1)) {
                        /*
                              This is the option layout for incoming call
                             */
                        case 1:
                            callBackLayout.setVisibility(View.GONE);
                            smsLayout.setVisibility(View.GONE);
                            callLaterLayout.setVisibility(View.GONE);
                            outcomeLayout.setVisibility(View.VISIBLE);
                            addOutcomeItems(outcomeLayout);
                            notReachableLayout.setVisibility(View.GONE);
                            notAnswerableLayout.setVisibility(View.GONE);
                            if (!PhoneUtil.isPartnerTaskCall(phoneCall)) {
                                discussionTv.setVisibility(View.VISIBLE);
                            }
                            break;
                        /*
                              Outgoing call: outcomes if it was connected, otherwise not reachable / no answer
                             */
                        case 2:
                            callBackLayout.setVisibility(View.GONE);
                            smsLayout.setVisibility(View.GONE);
                            callLaterLayout.setVisibility(View.GONE);
                            if (phoneCall.getDuration() > 0) {
                                outcomeLayout.setVisibility(View.VISIBLE);
                                addOutcomeItems(outcomeLayout);
                                notReachableLayout.setVisibility(View.GONE);
                                notAnswerableLayout.setVisibility(View.GONE);
                                if (!PhoneUtil.isPartnerTaskCall(phoneCall)) {
                                    discussionTv.setVisibility(View.VISIBLE);
                                }
                            } else {
                                outcomeLayout.setVisibility(View.GONE);
                                notReachableLayout.setVisibility(View.VISIBLE);
                                UiUtil.paintImageInBrandedColor(notReachableIv.getDrawable());
                                notAnswerableLayout.setVisibility(View.VISIBLE);
                                UiUtil.paintImageInBrandedColor(noAnswerIv.getDrawable());
                            }
                            break;
					    /*
                             This is the dialog for the missed call
					         */
                        case 3:
                            callBackLayout.setVisibility(View.VISIBLE);
                            UiUtil.paintImageInBrandedColor(callIv.getDrawable());
                            smsLayout.setVisibility(View.GONE);
                            callLaterLayout.setVisibility(View.VISIBLE);
                            UiUtil.paintImageInBrandedColor(reminderIv.getDrawable());
                            outcomeLayout.setVisibility(View.GONE);
                            notReachableLayout.setVisibility(View.GONE);
                            notAnswerableLayout.setVisibility(View.GONE);
                            break;
                        case 17:
                            callBackLayout.setVisibility(View.GONE);
                            smsLayout.setVisibility(View.GONE);
                            callLaterLayout.setVisibility(View.GONE);
                            outcomeLayout.setVisibility(View.GONE);
                            notReachableLayout.setVisibility(View.GONE);
                            notAnswerableLayout.setVisibility(View.GONE);
                            actionOptionLayout.setVisibility(View.GONE);
                            break;
					    /*
                         This is the dialog for the call status
					     */
                        case 12:
                        case 13:
                        case 14:
                            smsLayout.setVisibility(View.VISIBLE);
                            UiUtil.paintImageInBrandedColor(smsIv.getDrawable());
                            callBackLayout.setVisibility(View.VISIBLE);
                            UiUtil.paintImageInBrandedColor(callIv.getDrawable());
                            callLaterLayout.setVisibility(View.VISIBLE);
                            UiUtil.paintImageInBrandedColor(reminderIv.getDrawable());
                            outcomeLayout.setVisibility(View.GONE);
                            notReachableLayout.setVisibility(View.GONE);
                            notAnswerableLayout.setVisibility(View.GONE);
                            break;
                        /*
                            This is the dialog reopened by a call reminder
					     */
                        case 16:
                            callBackLayout.setVisibility(View.VISIBLE);
                            UiUtil.paintImageInBrandedColor(callIv.getDrawable());
                            callLaterLayout.setVisibility(View.VISIBLE);
                            UiUtil.paintImageInBrandedColor(reminderIv.getDrawable());
                            smsLayout.setVisibility(View.GONE);
                            outcomeLayout.setVisibility(View.GONE);
                            notReachableLayout.setVisibility(View.GONE);
                            notAnswerableLayout.setVisibility(View.GONE);
                            break;

                        case 15:
                            callBackLayout.setVisibility(View.GONE);
                            smsLayout.setVisibility(View.GONE);
                            callLaterLayout.setVisibility(View.GONE);
                            outcomeLayout.setVisibility(View.GONE);
                            notReachableLayout.setVisibility(View.GONE);
                            notAnswerableLayout.setVisibility(View.GONE);
                            actionOptionLayout.setVisibility(View.GONE);
                            break;
                        /*
                            This is the dialog for the sms view
					     */
                        case 18:
                            callBackLayout.setVisibility(View.GONE);
                            smsLayout.setVisibility(View.VISIBLE);
                            smsTv.setText(getString(R.string.send_message));
                            smsIv.setImageResource(R.drawable.ic_send_black);
                            UiUtil.paintImageInBrandedColor(smsIv.getDrawable());
                            callLaterLayout.setVisibility(View.GONE);
                            outcomeLayout.setVisibility(View.GONE);
                            notReachableLayout.setVisibility(View.GONE);
                            notAnswerableLayout.setVisibility(View.GONE);
                            break;
                    }

                    // For missed calls this overrides the switch: with two or more stored missed
                    // calls the action row is hidden, and with exactly one it is shown.
                    if (phoneCall.getType() == CallLog.Calls.MISSED_TYPE) {
                        if (callList.size() > 1) {
                            actionOptionLayout.setVisibility(View.GONE);
                        } else {
                            actionOptionLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // The time line is built by AtcUtil from the call, the stored count and the
                    // top state; an empty result hides the row.
                    String timeString = AtcUtil.getTimeString(phoneCall, callList.size(), getActivity(), callStates.get(callStates.size() - 1));
                    if (TextUtils.isEmpty(timeString)) {
                        timeTv.setVisibility(View.GONE);
                    } else {
                        timeTv.setText(timeString);
                    }
                    title.setText(AtcUtil.getTitleString(phoneCall, missedCalls, callList.size(), getActivity(), callStates.get(callStates.size() - 1)));
                    // A result of 0 from getTitleColor leaves the default colors. Red is applied
                    // to both the title text and the title icon.
                    int titleColor = getTitleColor();
                    if (titleColor != 0) {
                        iconTitle.setColorFilter(titleColor);
                        title.setTextColor(titleColor);
                    }
                }

                event.sendIfLoggable("atc");

                // Anchors the dialog to the bottom of the screen, clears the dim flag so the
                // screen behind is not darkened, drops the title bar and applies the popup
                // animation.
                Window window = getDialog().getWindow();
                if (null != window) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.gravity = Gravity.BOTTOM;
                    params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    window.setAttributes(params);
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                    window.getAttributes().windowAnimations = R.style.AtcDialogAnimation;
                }

                return view;
            }
        }

        /**
         * On RESULT_OK for request REQUEST_CODE_ACTIVITY_UPDATE, the stored calls for this lead and call type are
         * deleted. Any result then closes the popup and its activity.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            switch (requestCode) {
                case VymoConstants.REQUEST_CODE_ACTIVITY_UPDATE:
                    if (resultCode == Activity.RESULT_OK) {
                        PhoneCallTable.getInstance().deleteByLeadAndType(leadProfile.getCode(), "" + phoneCall.getType());
                    }
                    finishOnDismiss = true;
                    getDialog().dismiss();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }

        /**
         * Dispatches every button by view id. Moves inside the popup follow one pattern: clear
         * finishOnDismiss, push or pop a state, dismiss and show a fresh instance through
         * refreshFragment. Final actions set finishOnDismiss to true or finish the activity
         * directly.
         */
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.close_iv) {
                finishOnDismiss = true;
                getDialog().dismiss();

            } else if (view.getId() == R.id.call_back_layout) {
                finishOnDismiss= true;
                String number = phoneCall.getNumber();
                if (!TextUtils.isEmpty(number)) {
                    LeadProfile profile = phoneCall.getLeadProfileList().getResults().get(0);
                    CallInfo callInfo = new CallInfo(profile, number);
                    PhoneUtil.startCall(getActivity(), callInfo, null, null);
                    getDialog().dismiss();
                } else {
                    getDialog().dismiss();
                    getActivity().finish();
                }
                trackCallHandlingClick((AtcPopupActivityV2) getActivity(), view, phoneCall);
            } else if (view.getId() == R.id.sms_layout) {
                finishOnDismiss= false;
                if (callStates.get(callStates.size() - 1).equals(18)) {
                    callStates.remove(callStates.size() - 1);
                    String number = phoneCall.getNormalisedNumber();
                    if (!TextUtils.isEmpty(number)) {
                        String message = getResources().getString(R.string.atc_message, DataController.getStrippedGoalsText(), DataController.getClientName());
                        Util.sendMessage(number, getActivity(), message);
                    }
                } else {
                    callStates.add(18);
                }
                getDialog().dismiss();
                trackCallHandlingClick((AtcPopupActivityV2) getActivity(), view, phoneCall);
                refreshFragment();
            } else if (view.getId() == R.id.call_later_layout) {
                finishOnDismiss= false;
                callStates.add(15);
                getDialog().dismiss();
                trackCallHandlingClick((AtcPopupActivityV2) getActivity(), view, phoneCall);
                refreshFragment();
            } else if (view.getId() == R.id.title_layout) {
                if (callStates.size() > 1) {
                    finishOnDismiss= false;
                    callStates.remove(callStates.size() - 1);
                    getDialog().dismiss();
                    trackCallHandlingClick((AtcPopupActivityV2) getActivity(), view, phoneCall);
                    refreshFragment();

                } else {
                    finishOnDismiss= true;
                    // Incoming and outgoing calls open the lead details. A missed call opens the
                    // call log list when more than one missed call is stored, and otherwise opens
                    // the lead details. Any other type opens the call log list.
                    switch (phoneCall.getType()) {
                        case 1:
                        case 2:
                            LeadDetailsActivityV2.startSimpleDetailActivity(getActivity(),
                                    leadProfile.getCode(), null, leadProfile.getModule().getCode(), null);
                            trackCallHandlingClick((AtcPopupActivityV2) getActivity(), view, phoneCall);
                            dismissIfNotMandatory();
                            break;

                        case 3:
                            String[] selectionArgs = {String.valueOf(3)};
                            List<PhoneCallV2> callLogList = PhoneCallTable.getInstance().findAll("call_type = ?", selectionArgs);
                            if (callLogList.size() > 1) {
                                Intent intent = new Intent(getActivity(), ListWrapperActivity.class);
                                intent.putExtra("list_type", "call_logs");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                getDialog().dismiss();
                            } else {
                                LeadDetailsActivityV2.startSimpleDetailActivity(getActivity(),
                                        leadProfile.getCode(), null, leadProfile.getModule().getCode(), null);
                                dismissIfNotMandatory();
                                trackCallHandlingClick((AtcPopupActivityV2) getActivity(), view, phoneCall);
                            }
                            break;
                        default:
                            Intent intent = new Intent(getActivity(), ListWrapperActivity.class);
                            intent.putExtra("list_type", "call_logs");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            getDialog().dismiss();
                    }
                }
            } else if (view.getId() == R.id.not_answerable_layout) {
                finishOnDismiss= false;
                callStates.add(13);
                getDialog().dismiss();
                trackCallHandlingClick((AtcPopupActivityV2) getActivity(), view, phoneCall);
                refreshFragment();
            } else if (view.getId() == R.id.not_reachable_layout) {
                finishOnDismiss= false;
                callStates.add(14);
                getDialog().dismiss();
                trackCallHandlingClick((AtcPopupActivityV2) getActivity(), view, phoneCall);
                refreshFragment();
            } else if (view.getId() == R.id.custom_layout) {
                trackCallHandlingClick((AtcPopupActivityV2) getActivity(), view, phoneCall);
                showDateTimePicker();

            } else if (view.getId() == R.id.fifteen_minute) {
                trackCallHandlingClick((AtcPopupActivityV2) getActivity(), view, phoneCall);
                finishOnDismiss = false;
                callStates.remove(callStates.size() - 1);
                scheduleReminder(System.currentTimeMillis() + (15 * 60 * 1000));
                getDialog().dismiss();
                getActivity().finish();

            } else if (view.getId() == R.id.one_hour) {
                finishOnDismiss = false;
                trackCallHandlingClick((AtcPopupActivityV2) getActivity(), view, phoneCall);
                callStates.remove(callStates.size() - 1);
                scheduleReminder(System.currentTimeMillis() + (60 * 60 * 1000));
                getDialog().dismiss();
                getActivity().finish();

            }

        }

        /**
         * Stores the picked date in the shared calendar and opens a time picker preset to the
         * current hour and minute, with this fragment as its listener. onTimeSet then completes
         * the reminder.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            calendar.set(year, monthOfYear, dayOfMonth);
            Calendar currCalendar = Calendar.getInstance();
            currCalendar.setTimeInMillis(System.currentTimeMillis());
            TimePickerFragment fragment = TimePickerFragment.newInstance(currCalendar.get(Calendar.HOUR_OF_DAY), currCalendar.get(Calendar.MINUTE), true);
            fragment.setOnTimeSetListener(this);
            fragment.show(getActivity().getSupportFragmentManager(), "timePicker");
        }


        /**
         * Keeps the stored date and sets the hour and minute. Seconds and milliseconds stay as
         * they were when the calendar field was created, then the reminder is scheduled and the
         * popup closed.
         */
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            Log.e("date--before", calendar.getTime().toString());
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
            scheduleReminder(calendar.getTimeInMillis());
            Log.e("date--after", calendar.getTime().toString());
            getDialog().dismiss();
        }

        @Override
        public void onDestroyView() {
            EventBus.getDefault().unregister(this);
            super.onDestroyView();

        }

        /**
         * Closes the custom picker dialog along with the popup. The activity finishes only when
         * finishOnDismiss is true, so internal state moves keep it alive.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            if (dateTimeDialog != null && dateTimeDialog.isShowing()) {
                dateTimeDialog.dismiss();
            }

            if(getActivity()!=null && finishOnDismiss) {
                getActivity().finish();
            }

        }


        /**
         * Makes the dialog span the full screen width with its height wrapping the content.
         */
        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();

            // A missing dialog or window throws a NullPointerException here, which this catch only
            // logs.
            try {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } catch (RuntimeException e) {
                Log.e("APF", e.getMessage());
            }
        }

        /**
         * Bus callback: an "add_success" string closes the popup and activity and deletes the
         * stored calls for this lead and call type. Any other string is ignored.
         */
        public void onEvent(String eventName) {
            if ("add_success".equalsIgnoreCase(eventName)) {
                finishOnDismiss = true;
                getDialog().dismiss();
                getActivity().finish();
                PhoneCallTable.getInstance().deleteByLeadAndType(leadProfile.getCode(), String.valueOf(phoneCall.getType()));
            }
        }

        /**
         * Used by the title tap at the base state, after the lead details screen has been started.
         */
        public void dismissIfNotMandatory() {
            //keeps the popup open while a state update is mandatory
            if (!stateUpdateMandatory) {
                getDialog().dismiss();
            }
        }

    }

    /**
     * Creates the popup only when the intent carries "call_status"; without it, the activity logs
     * and returns without showing anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getIntent().hasExtra("call_status")) {
            AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event)
                    .addString("debug_event_name", "ATCPopupActivity_OnCreate")
                    .addString("call_status", "null")
                    .sendIfLoggable("atc");

            Log.e(logTag, "call_status is null");
            return;
        }
        // A reminder alarm passes [16] here. Normal launches may pass nothing, leaving an empty
        // list that the fragment seeds with the call type.
        activityState = getIntent().getIntegerArrayListExtra("activity_state");
        if (activityState == null) {
            activityState = new ArrayList<>();
        }
        currentCall = Gson.getInstance().fromJson(getIntent().getStringExtra("call_status"), PhoneCallV2.class);
        // A call matched to more than one lead always starts in state 17, replacing any passed
        // stack, so the user first picks which lead the call belongs to.
        if(currentCall.getLeadProfileList().getResults().size() > 1 ) {
         ArrayList<Integer> activityStateForMultipleLead = new ArrayList<>();
         activityStateForMultipleLead.add(17);
         activityState = activityStateForMultipleLead;
        }
        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event)
                .addString("debug_event_name", "ATCPopupactivity_Oncreate")
                .addString("call_status", getIntent().getStringExtra("call_status"))
                .addString("state", Arrays.toString(activityState.toArray()))
                .sendIfLoggable("atc");

        Log.e(logTag, getIntent().getStringExtra("call_status"));
        Log.e(logTag, Arrays.toString(activityState.toArray()));
        // The fragment receives activityState itself, so pushes and pops in the fragment change
        // this list.
        popupFragment =
                AtcPopupFragment.newInstance(getIntent().getStringExtra("call_status"), activityState, getIntent().getStringExtra("act_v2_response"),getIntent().getStringExtra("call_handling_lead_state_update"));
        popupFragment.show(getSupportFragmentManager(), AtcPopupFragment.class.getSimpleName());
    }


    /**
     * Returns the last call parsed in onCreate, or null if none has been parsed since the class
     * was loaded.
     */
    public static PhoneCallV2 getCurrentCall() {
        return currentCall;
    }

    /**
     * Empties the shared state list and resets isStopped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityState != null) {
            activityState.clear();
        }
        isStopped = false;
    }

    /**
     * Does not call super, so the activity's view and fragment state are not written into
     * outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
    }

    /**
     * Maps the clicked view id to an analytics event with the screen name and module type.
     * Not-answerable and not-reachable send "Call Rated" with a rating text, the three reminder
     * choices send their duration, and ids not listed send nothing.
     */
    public static void trackCallHandlingClick(AtcPopupActivityV2 activity, View view,PhoneCallV2 phoneCall) {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), SourceRouteUtil.getScreenName(activity));
        properties.put(InstrumentationManager.CallHandlingProperties.module_type.toString(), AtcPopupFragment.getModuleType(phoneCall));
        if (view.getId() == R.id.call_back_layout) {
            InstrumentationManager.trackEvent("Call Back",properties);
        } else if (view.getId() == R.id.sms_layout) {
            InstrumentationManager.trackEvent("Sms Layout Clicked",properties);
        } else if (view.getId() == R.id.call_later_layout) {
            InstrumentationManager.trackEvent("Call Later",properties);
        } else if (view.getId() == R.id.not_answerable_layout) {
            properties.put(InstrumentationManager.CallHandlingProperties.rating.toString(),"not answerable");
            properties.put(InstrumentationManager.CallHandlingProperties.source.toString(),"popup");
            InstrumentationManager.trackEvent("Call Rated",properties);
        } else if (view.getId() == R.id.not_reachable_layout) {
            properties.put(InstrumentationManager.CallHandlingProperties.rating.toString(),"not reachable");
            properties.put(InstrumentationManager.CallHandlingProperties.source.toString(),"popup");
            InstrumentationManager.trackEvent("Call Rated",properties);
        } else if (view.getId() == R.id.custom_layout) {
            properties.put(InstrumentationManager.CallHandlingProperties.duration.toString(),"custom");
            InstrumentationManager.trackEvent("Set Reminder Duration",properties);
        } else if (view.getId() == R.id.fifteen_minute) {
            properties.put(InstrumentationManager.CallHandlingProperties.duration.toString(),"15 min");
            InstrumentationManager.trackEvent("Set Reminder Duration",properties);
        } else if (view.getId() == R.id.one_hour) {
            properties.put(InstrumentationManager.CallHandlingProperties.duration.toString(),"1 hour");
            InstrumentationManager.trackEvent("Set Reminder Duration",properties);
        }
    }

    /**
     * Sends the formatted custom reminder time together with the screen name and module type.
     */
    public static void trackCustomRemindUpdate(AtcPopupActivityV2 activity, String time,PhoneCallV2 phoneCall){
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), SourceRouteUtil.getScreenName(activity));
        properties.put(InstrumentationManager.CallHandlingProperties.custom_remind_update_time.toString(),time);
        properties.put(InstrumentationManager.CallHandlingProperties.module_type.toString(), AtcPopupFragment.getModuleType(phoneCall));
        InstrumentationManager.trackEvent("Custom Remind Update Clicked",properties);
    }

    /**
     * Fills slot 0 with a call button for the number and the first lead's code, and slot 1 with a
     * remind button carrying the call and the given list with 15 appended. It writes both to
     * "buttons". The array needs at least two slots, and the passed list is changed.
     */
    private static void addCallActionButtons(PhoneCallV2 phoneCall, Bundle bundle, ActionButtons[] actionButtons, ArrayList<Integer> callStates, String number) {
        ActionButtons actionButton = new ActionButtons();
        actionButton.setText(StringUtils.getString(R.string.call));
        actionButton.setCode("call");
        ActionButtonParams actionButtonParams = new ActionButtonParams();
        actionButtonParams.setPhone(number);
        actionButtonParams.setCode(phoneCall.getLeadProfileList().getResults().get(0).getCode());
        actionButton.setParams(actionButtonParams);
        actionButtons[0] = actionButton;
        ActionButtons reminderButton = new ActionButtons();
        reminderButton.setText(StringUtils.getString(R.string.remind));
        reminderButton.setCode("call_reminder");
        ActionButtonParams reminderParams = new ActionButtonParams();
        reminderParams.setPhoneCall(phoneCall);
        // The caller passes a fresh empty list, so the remind button always carries [15] and opens
        // the reminder card.
        callStates.add(15);
        reminderParams.setPhoneCallState(callStates);
        reminderButton.setParams(reminderParams);
        actionButtons[1] = reminderButton;
        bundle.putString("buttons", Gson.getInstance().toJson(actionButtons));
    }

    /**
     * Called from onCreateView on a locked screen; it only forwards to showAtcNotification.
     */
    static void handleScreenLock(PhoneCallV2 phoneCall, int newMissedCallsCount, Activity activity, ArrayList<Integer> callStates) {
        showAtcNotification(phoneCall, newMissedCallsCount, activity, callStates);
    }

    /**
     * Builds a notification Bundle for the call. It holds an id, a title, the message from
     * AtcUtil, tap params and, for some states, action buttons. It passes the Bundle to
     * NotificationReceiver and finishes the activity.
     */
    private static void showAtcNotification(PhoneCallV2 phoneCall, int newMissedCallsCount, Activity activity, ArrayList<Integer> callStates) {

        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event)
                .addString("debug_event_name", "handleScreenLock")
                .addString("AtcPhoneCall", Gson.getInstance().toJson(phoneCall))
                .addString("state", Gson.getInstance().toJson(callStates))
                .sendIfLoggable("atc");

        Log.e("APF", "AtcPhoneCall: " + Gson.getInstance().toJson(phoneCall));
        Log.e("APF", "State: " + Gson.getInstance().toJson(callStates));

        Bundle data = new Bundle();
        data.putString("id", phoneCall.getId());
        data.putString("type", "1");
        data.putString("title", "Acme");
        data.putBoolean("cancelable", true);
        data.putBoolean("always_show", false);

        String[] selectionArgs = {"" + phoneCall.getType()};
        List<PhoneCallV2> callList = PhoneCallTable.getInstance().findAll("call_type = ?", selectionArgs);
        // Counts missed calls only for a missed call; other types use 0 in the message.
        int missedCalls = phoneCall.getType() == CallLog.Calls.MISSED_TYPE ? PhoneUtil.countMissedCalls(callList, null) : 0;
        data.putString("msg", AtcUtil.getTitleString(phoneCall, missedCalls, newMissedCallsCount, activity, callStates.get(callStates.size() - 1)));

        // The two slots serve the call and remind buttons; states 1 and 2 serialize a separate
        // array sized to the outcomes instead.
        ActionButtons[] actionButtons = new ActionButtons[2];
        ArrayList<Integer> newCallStates = new ArrayList<>();
        String number = phoneCall.getNormalisedNumber();
        ActionButtonParams actionButtonParams = new ActionButtonParams();
        // Missed, incoming and outgoing calls make a tap open the lead. Any other type opens the
        // call log list.
        if (phoneCall.getType() != CallLog.Calls.MISSED_TYPE && phoneCall.getType() != CallLog.Calls.INCOMING_TYPE && phoneCall.getType() != CallLog.Calls.OUTGOING_TYPE) {
            actionButtonParams.setActivity("call_logs");
            actionButtonParams.setCode("call_logs");
        } else {
            actionButtonParams.setActivity("leads");
            actionButtonParams.setCode(phoneCall.getLeadProfileList().getResults().get(0).getCode());
        }
        // Buttons depend on the top state. States 1 and 2 get one button per outcome, a single
        // stored missed call or states 15 and 16 get call and remind, and 17 only retargets the
        // tap to the multiple-lead screen.
        switch (callStates.get(callStates.size() - 1)) {
            case 1:
            case 2:
                // one outcome button per possible call outcome
                int i = 0;
                List<CodeName> outcomes = PhoneUtil.getCallActions(phoneCall, true);
                // Sized to the outcome count, so three outcomes give three buttons.
                ActionButtons[] outcomeButtons = new ActionButtons[outcomes.size()];
                for (CodeName outcome : outcomes) {
                    ArrayList<Integer> outcomeCallStates = new ArrayList<>();
                    ActionButtons actionButton = new ActionButtons();
                    actionButton.setText(outcome.getName());
                    actionButton.setCode("outcome");
                    actionButton.setExtraText(Gson.getInstance().toJson(outcome));
                    ActionButtonParams actionButtonParams1 = new ActionButtonParams();
                    actionButtonParams1.setPhoneCall(phoneCall);
                    // Each outcome button carries its own list containing only 12 and the outcome,
                    // so acting on it reopens the popup in the outcome-replay path.
                    outcomeCallStates.add(12);
                    actionButtonParams1.setPhoneCallState(outcomeCallStates);
                    actionButtonParams1.setCodeName(outcome);
                    actionButton.setParams(actionButtonParams1);
                    outcomeButtons[i++] = actionButton;
                }
                data.putString("buttons", Gson.getInstance().toJson(outcomeButtons));
                break;
            case 3:
                // Buttons are added only when exactly one missed call is stored; with two or more
                // the notification has no "buttons" entry.
                if (callList.size() == 1) {
                    addCallActionButtons(phoneCall, data, actionButtons, newCallStates, number);
                }
                break;
            case 15:
            case 16:
                addCallActionButtons(phoneCall, data, actionButtons, newCallStates, number);
                break;
            // Points the tap at the multiple-lead screen with the call attached and the call id as
            // code.
            case 17:
                actionButtonParams.setActivity("atc_multiple_lead");
                actionButtonParams.setPhoneCall(phoneCall);
                actionButtonParams.setCode(phoneCall.getId());
                activity.finish();
                break;
            default:
                break;
        }

        // Params are written in every case; only the buttons entry depends on the state.
        data.putString("params", Gson.getInstance().toJson(actionButtonParams));
        // Uses the application context so the notification does not depend on this activity, which
        // is finished right after.
        NotificationReceiver.handleReceivedNotification(VymoApplication.getAppContext(), data);
        activity.finish();
    }

}
