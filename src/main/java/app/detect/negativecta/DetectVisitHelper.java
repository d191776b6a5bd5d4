/*
 * Takes a detected stationary visit and opens the screen that lets the user log it, complete a
 * calendar item with it, pick the referral it belongs to, or ignore it. startDetect is the entry
 * point: it turns the detect's nearby fences into leads and then either calls the nearby API or
 * goes straight to showDetectFlow. On the API path, the callback from createNearbyCallback passes
 * the result through handleNearby and processNearby, which merge new leads in before continuing
 * the same flow. showDetectFlow builds distance-sorted options and a DetectDataProvider, then
 * opens the selection screen, the log screen, the update screen or the Outlook completion path.
 * Options, leads, provider and pending task live in static fields, so each run overwrites what the
 * previous run left behind.
 */
package app.detect.negativecta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;

import app.settings.AppConfig;
import app.dialog.confirm.ConfirmationDialogConfig;
import app.dialog.confirm.ConfirmationDialogFragment;
import app.dialog.confirm.DefaultConfirmationListener;
import cache.DataCache;
import callbacks.TaskCallback;
import app.config.ConfigAccessor;
import app.config.DataController;

import in.lansavik.android.base.calendar.AddCalendarItemActivity;
import in.lansavik.android.base.calendar.CalendarItemDetailsActivity;
import in.lansavik.android.base.calendar.UpdateCalendarItemActivity;
import in.lansavik.android.base.inputfields.DataProvider;
import in.lansavik.android.base.inputfields.VoSelectionInputField;
import in.lansavik.android.base.inputfields.searchinputfield.SelectionFragment;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.MeetingLinkInfo;
import in.lansavik.android.core.models.calendar.Nearby;
import in.lansavik.android.core.models.calendar.PlannedSubTaskAndSubTaskMapping;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.Data;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.config.Task;
import in.lansavik.android.core.models.geofence.NearbyFence;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.inputfields.Meeting;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.leads.MeetingType;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.utils.CustomCloner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DetectVisitHelper {
    /**
     * Distance-sorted options from the most recent flow; the else branch of showDetectFlow reuses
     * the old list when the detect has no location.
     */
    private static List<ICodeName> nearbyOptions = new ArrayList<>();
    /**
     * Options picked in the selection screen; openSelection resets it to an empty list and sends
     * it as the initial selection.
     */
    protected static List<ICodeName> selectedOptions = new ArrayList<>();
    /**
     * Leads shared by startDetect, processNearby and the option builders; startDetect replaces it
     * only when the detect has nearby fences, and processNearby appends to it.
     */
    private static List<Lead> nearbyLeads = new ArrayList<>();
    /**
     * Pending nearby request; fetchNearby sets it and every terminal callback clears it back to
     * null.
     */
    private static JsonHttpTask<Nearby> nearbyTask;
    /**
     * Provider handed to the selection input; each branch of showDetectFlow and openSelection
     * replaces it.
     */
    private static VoSelectionInputField.DetectDataProvider detectDataProvider;

    /**
     * Used by the nearby callback to clear the pending task once it finishes.
     */
    static void setNearbyTask(JsonHttpTask task) {
        nearbyTask = task;
    }

    /**
     * Package-level hook the nearby callback calls with the server result; it forwards every
     * argument unchanged to processNearby.
     */
    static void handleNearby(AppCompatActivity activity, Nearby nearby, List nearbyLeads, InputFieldType reason, String type, CodeName selectedOption, ListItemViewModel detect, Lead lead, boolean showReferralPicker, boolean useFence, boolean fetchNearby, boolean ignoreTrip, boolean skipState) {
        processNearby(activity, nearby, nearbyLeads, reason, type, selectedOption, detect, lead, showReferralPicker, useFence, fetchNearby, ignoreTrip, skipState);
    }

    /**
     * Builds one Lead per fence from the fence's first VO (name, code, description, start state)
     * but takes the location from the fence itself; each fence must have at least one VO.
     */
    public static List<Lead> toLeads(List<NearbyFence> fences) {
        List<Lead> nearby = new ArrayList<>();
        for (NearbyFence v : fences) {
            Lead lead = new Lead();
            lead.setName(v.getVos().get(0).getName());
            lead.setCode(v.getVos().get(0).getCode());
            lead.setDescription(v.getVos().get(0).getDescription());
            lead.setLocation(v.getLocation());
            // The VO's start state is stored as the first update type, which buildSortedOptions
            // later copies onto each option.
            lead.setFirstUpdateType(v.getVos().get(0).getStartState());
            nearby.add(lead);
        }
        return nearby;
    }

    /**
     * Queries the nearby API around lat/lng with the configured client fence radius; the flow
     * continues asynchronously in the callback, not in this method.
     */
    public static void fetchNearby(AppCompatActivity activity, List<Lead> nearbyLeads, double lat, double lng, InputFieldType reason, String type, CodeName selectedOption, ListItemViewModel detect, Lead lead, boolean showReferralPicker, boolean useFence, boolean fetchNearby, boolean ignoreTrip, boolean skipState) {
        int distance = AppConfig.getGeofenceConfig().getClientFenceRadius();
        String url = BaseUrls.getNearbyUrl(lat, lng);
        // The callback is created before the task starts, and creating it already shows the
        // loading dialog.
        nearbyTask = new CachedJsonHttpTask<>(Nearby.class, createNearbyCallback(nearbyLeads, activity, reason, type, selectedOption, detect, lead, showReferralPicker, useFence, fetchNearby, ignoreTrip, skipState),url + "&distance=" + distance);
        nearbyTask.start();
    }

    /**
     * Measures each lead's distance from defaultLocation and returns options sorted nearest first;
     * every option carries detect.getLocation() whichever location the distance was measured from.
     */
    private static List<ICodeName> buildSortedOptions(ListItemViewModel detect, List<Lead> nearbyLeads, VymoLocation defaultLocation) {
        List<ICodeName> nearbyOptions = new ArrayList<>();
        for (Lead l : nearbyLeads) {
            int distance = Util.getDistance(defaultLocation, l.getLocation());
            // Example: a lead 350 units from defaultLocation becomes an option with distance 350
            // and sorts ahead of one at 900.
            CodeName codeName = new CodeName(l.getCode(), l.getName(), l.getDescription(), l.getStartState(), distance, detect.getLocation());
            // Overwrites the start state set in the constructor with the lead's first update type,
            // which is the VO start state for leads made by toLeads.
            codeName.setStartState(l.getFirstUpdateType());
            nearbyOptions.add(codeName);
        }
        Collections.sort(nearbyOptions, new DistanceComparator());
        return nearbyOptions;
    }

    /**
     * Listener for the ignore dialog; because showIgnoreDialog puts the "yes" text on the negative
     * button, the negative click is the one that rejects the detect.
     */
    private static class DetectIgnoreListener extends DefaultConfirmationListener {
        private ListItemViewModel model;
        private AppCompatActivity activity;
        public DetectIgnoreListener(ListItemViewModel detect, AppCompatActivity activity){
            this.model = detect;
            this.activity =activity;
        }

        /**
         * The positive button carries the "no" text, so it submits nothing and only runs the base
         * class's negative handling.
         */
        @Override
        public void onPositiveClicked() {
            super.onNegativeClicked();
        }

        /**
         * Sends the rejection for this detect, identified by its code, through
         * NegativeCtaDialogFragment.
         */
        @Override
        public void onNegativeClicked() {
            String detectId = model.getDetect().getCode();
            NegativeCtaDialogFragment.submitRejectedDetect(model, detectId, activity);
        }
    }

    /**
     * Comparator to sort options by distance, nearest first
     */
    public static class DistanceComparator implements Comparator<ICodeName> {
        /**
         * Compares the boxed integer distances in ascending order, so neither option may have a
         * null distance.
         */
        @Override
        public int compare(ICodeName lhs, ICodeName rhs) {
            return lhs.getDistanceInteger().compareTo(rhs.getDistanceInteger());
        }
    }

    /**
     * Returns whichever provider showDetectFlow or openSelection built last; it is null until one
     * of them has run.
     */
    protected static DataProvider getDetectDataProvider() {
        return detectDataProvider;
    }

    /**
     * Turns milliseconds into a comma-joined list of day, hour and minute parts, leaving out zero
     * parts; anything under one minute, zero or negative gives an empty string.
     */
    public static String formatDuration(long duration) {
        // Truncates to whole seconds, and later steps truncate further, so leftover seconds never
        // show.
        long seconds = duration / 1000;

        List<String> durations = new ArrayList<>();
        int days = (int) TimeUnit.SECONDS.toDays(seconds);
        // Hours left after removing whole days; example: 90,061,000 ms is 90,061 s, which gives 1
        // day, 25 total hours minus 24 = 1 hour, and 1,501 total minutes minus 25*60 = 1 minute.
        long hours = TimeUnit.SECONDS.toHours(seconds) - (days * 24);
        // Minutes left after removing whole hours, counted from the total hours so that days are
        // removed as well.
        long minutes = TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS.toHours(seconds) * 60);
        // if days
        if (days > 0) {
            // Singular and plural use different string resources, chosen by an exact count of 1.
            if (days == 1) {
                durations.add(days + StringUtils.getString(R.string.space_day));
            } else {
                durations.add(days + StringUtils.getString(R.string.space_days));
            }
        }
        // if hours
        if (hours > 0) {
            if (hours == 1) {
                durations.add(hours + StringUtils.getString(R.string.space_hr));
            } else {
                durations.add(hours + StringUtils.getString(R.string.space_hrs));
            }
        }
        // if mins
        if (minutes > 0) {
            if (minutes == 1) {
                durations.add(minutes + StringUtils.getString(R.string.space_min));
            } else {
                durations.add(minutes + StringUtils.getString(R.string.space_mins));
            }
        }
        // Joins only the parts that were added, so 2 hours and 0 minutes yields just the hours
        // part.
        return TextUtils.join(", ", durations);
    }

    /**
     * Builds the request body that confirms a visit against referralId: type "visit" plus
     * visit_data holding the detect group id, the stationary code and, when nearby fences exist, a
     * per-fence verdict.
     */
    public static Map<String, Object> buildVisitData(ListItemViewModel detect, String referralId) {
        Map<String, Object> req = new HashMap<>();
        Map<String, Object> visitData = new HashMap<>();

        req.put("type", "visit");
        Map<String, String> data = new HashMap<>();
        // The detects map is left out entirely when the detect has no nearby fences.
        if (detect.getDetect().getNearbyFences() != null && !Util.isListEmpty(detect.getDetect().getNearbyFences())) {
            Map<String, String> reject = new HashMap<>();
            reject.put("status", "REJECTED");
            reject.put("vo_code", referralId);
            Map<String, String> verify = new HashMap<>();
            verify.put("status", "VERIFIED");
            verify.put("vo_code", referralId);
            // Keyed by fence code; every entry points at one of the two shared maps above, so each
            // fence gets either REJECTED or VERIFIED with the same vo_code.
            HashMap<String, Map<String, String>> detects = new HashMap<>();
            for (NearbyFence nf : detect.getDetect().getNearbyFences()) {
                // Fences without a first VO get no entry at all.
                if (!Util.isListEmpty(nf.getVos()) && nf.getVos().get(0) != null) {
                    // Example: fences A (VO X) and B (VO y) with referralId "Y" give {A: REJECTED,
                    // B: VERIFIED}, because the comparison ignores case.
                    if (!nf.getVos().get(0).getCode().equalsIgnoreCase(referralId)) {
                        detects.put(nf.getCode(), reject);
                    } else {
                        detects.put(nf.getCode(), verify);
                    }
                }
            }
            visitData.put("detects", detects);
        }
        visitData.put("detect_group_id", detect.getDetect().getDetectGroupId());
        visitData.put("stationary_code", detect.getDetect().getCode());
        req.put("visit_data", visitData);
        return req;
    }

    /**
     * Shows the loading dialog as soon as it is called, and returns a callback where success,
     * failure and task end each hide it and clear nearbyTask.
     */
    private static TaskCallback<Nearby> createNearbyCallback(List nearbyLeads, AppCompatActivity activity, InputFieldType reason, String type, CodeName selectedOption, ListItemViewModel detect, Lead lead, boolean showReferralPicker, boolean useFence, boolean fetchNearby, boolean ignoreTrip, boolean skipState) {
        VymoProgressDialog.show(activity, StringUtils.getString(R.string.loading));
        return new TaskCallback<Nearby>() {
            @Override
            public void onSuccess(Nearby result) {
                VymoProgressDialog.hide();
                // Continues the detect flow with the server result before the pending task is
                // cleared.
                DetectVisitHelper.handleNearby(activity, result, nearbyLeads, reason, type, selectedOption, detect, lead, showReferralPicker, useFence, fetchNearby, ignoreTrip, skipState);
                setNearbyTask(null);
            }

            @Override
            public Context getActivity() {
                return activity;
            }

            @Override
            public void onFailure(String message) {
                // On failure the flow stops here: only the dialog and the task are reset, and no
                // screen opens.
                VymoProgressDialog.hide();
                setNearbyTask(null);
            }

            @Override
            public void onTaskEnd() {
                VymoProgressDialog.hide();
                setNearbyTask(null);
            }
        };
    }
    
    /**
     * Outlook path: looks up the task config for the calendar item's task code and either opens
     * completion with a prefilled meeting, when "edit" is enabled, or falls back to the update
     * screen, when "complete" is enabled.
     */
    private static void handleOutlookItem(Activity activity, CodeName selectedOption, ListItemViewModel detect, Lead lead, boolean showReferralPicker, CalendarItem calendarItem) {
        String firstUpdateType = calendarItem.getData().getVo().getStartState();
        String type = calendarItem.getData().getTask().getCode();
        if (type != null) {
            Task taskCode;
            // User tasks are looked up by code alone; module tasks also need a start state, and
            // that falls back to the configured Outlook module types when the VO has none.
            if (calendarItem.isItUserTask()) {
                taskCode = ConfigAccessor.getUserTaskByCode(type);
            } else {
                taskCode = ConfigAccessor.getModuleTaskByCode(TextUtils.isEmpty(firstUpdateType) ? AppConfig.getOutlookModuleFirstUpdateTypes() : firstUpdateType, type);
            }
            if (taskCode != null) {
                List<String> action = taskCode.getActionsEnabled();
                // If the task config is missing or has no enabled actions, nothing opens.
                if (!Util.isListEmpty(action)) {
                    // "edit" is checked first, so a task that enables both actions always takes
                    // the completion path.
                    if (action.contains("edit".toLowerCase())) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("screen_rendered_event_on_destroy", true);
                        bundle.putBoolean("end_journey_on_destory", true);
                        Date dt = calendarItem.getSchedule().getDate();
                        long duration = calendarItem.getSchedule().getDuration();
                        // Date and duration come from the calendar schedule, but the location
                        // comes from the detect.
                        Meeting meeting = new Meeting(dt, duration, detect.getDetect().getDetectLocationObject());
                        InputFieldType type1 = new InputFieldType("meeting", "meeting", true, activity.getString(R.string.date_time));
                        InputFieldValue inputValue = new InputFieldValue(type1.getType(), type1.getCode(), type1.getHint(), Gson.getInstance().toJson(meeting));
                        Data data = new Data();
                        data.setDuration(duration);
                        data.setDate(dt);
                        data.setTimestamp(dt.getTime());
                        data.setLocation(detect.getDetect().getDetectLocationObject());
                        inputValue.setData(data);
                        // Subheading built from the detect's start and end times, time only.
                        String description = StringUtils.getString(R.string.log_visit_description, DateUtil.getMeetingDescription(detect.getDetect().getStart(),MeetingType.TIME_ONLY),DateUtil.getMeetingDescription(detect.getDetect().getEnd(),MeetingType.TIME_ONLY));
                        // Passes the current static nearbyOptions as the choices offered in
                        // completion.
                        CalendarItemDetailsActivity.tryOpenCompletion(activity, calendarItem, description, detect, nearbyOptions, inputValue, true,bundle, true, null);
                    } else if (action.contains("complete".toLowerCase())) {
                        openUpdateActivity(activity, lead, detect, nearbyOptions, selectedOption, showReferralPicker);
                    }
                }
            }
        }

    }

    // Adds the nearby results that are not already among the local leads
    private static void processNearby(AppCompatActivity activity, Nearby nearby, List nearbyLeads, InputFieldType reason, String type, CodeName selectedOption, ListItemViewModel detect, Lead lead, boolean showReferralPicker, boolean useFence, boolean fetchNearby, boolean ignoreTrip, boolean skipState) {
        // Server leads are matched with their codes by index: finalResultCode.get(j) is the code
        // of finalResult.get(j).
        List<Lead> finalResult = nearby.getNearBy();
        List<String> finalResultCode = new ArrayList<>();
        List<String> localResultCode = new ArrayList<>();
        List<String> compareResultCode = new ArrayList<>();
        for (Object s : nearbyLeads) {
            Lead l = (Lead) s;
            localResultCode.add(l.getCode());
        }
        for (Lead l : finalResult) {
            compareResultCode.add(l.getCode());
            finalResultCode.add(l.getCode());
        }
        // removeAll drops every occurrence of a local code, so what remains are the server codes
        // missing locally; duplicate server entries of a new code are each added.
        compareResultCode.removeAll(localResultCode);
        for (int j = 0; j < finalResultCode.size(); j++) {
            if (compareResultCode.contains(finalResultCode.get(j))) {
                // Appends to the static list, which startDetect passes in as nearbyLeads, so the
                // merged list is what the option builders read next.
                DetectVisitHelper.nearbyLeads.add(finalResult.get(j));
            }
        }
        showDetectFlow(activity,reason, type, selectedOption, detect,lead, showReferralPicker, useFence, fetchNearby, ignoreTrip, skipState);
    }

    /**
     * Branches are checked in a fixed order (referral picker, then fetchNearby, then ignoreTrip,
     * then the default), and only the first true flag counts.
     */
    private static void showDetectFlow(AppCompatActivity activity, InputFieldType reason, String type, CodeName selectedOption, ListItemViewModel detect, Lead lead, boolean showReferralPicker, boolean useFence, boolean fetchNearby, boolean ignoreTrip, boolean skipState) {
        if(showReferralPicker){
            // The picker measures distances from detect.getLocation() and takes its category from
            // the first fence.
            openSelection(activity, reason, type, detect);
        } else if(fetchNearby){
            // The fetchNearby branch measures from the model's own location, while the ignoreTrip
            // branch below measures from the detect's location object.
            nearbyOptions = buildSortedOptions(detect, nearbyLeads, detect.getLocation());
            // The lead's start state becomes the provider's category, so lead must not be null on
            // these branches.
            String category = lead.getStartState();
            detectDataProvider = new VoSelectionInputField.DetectDataProvider(category, nearbyOptions,true);
            detectDataProvider.setAvailableOptions(nearbyOptions);
            // Static setting on the provider class, so it affects every DetectDataProvider, not
            // only this one.
            VoSelectionInputField.DetectDataProvider.setSortByModule(false);
            detectDataProvider.setOnlineSearchUrl(BaseUrls.getReferralsBaseUrl());
            openLogActivity(activity, lead, detect, nearbyOptions, selectedOption, useFence, skipState);
        } else if(ignoreTrip){
            nearbyOptions = buildSortedOptions(detect, nearbyLeads, detect.getDetect().getDetectLocationObject());
            String category = lead.getStartState();
            detectDataProvider = new VoSelectionInputField.DetectDataProvider(category, nearbyOptions,true);
            detectDataProvider.setAvailableOptions(nearbyOptions);
            VoSelectionInputField.DetectDataProvider.setSortByModule(false);
            detectDataProvider.setOnlineSearchUrl(BaseUrls.getReferralsBaseUrl());
            openLogActivity(activity, lead, detect, nearbyOptions, selectedOption, useFence, skipState);
        } else {
            // Without a detect location the options are not rebuilt, and the provider gets
            // whatever nearbyOptions held from before.
            if (detect.getDetect()!=null && detect.getDetect().getDetectLocationObject()!=null) {
                nearbyOptions = buildSortedOptions(detect, nearbyLeads, detect.getDetect().getDetectLocationObject());
            }
            String category = lead.getStartState();
            detectDataProvider = new VoSelectionInputField.DetectDataProvider(category, nearbyOptions,true);
            detectDataProvider.setAvailableOptions(nearbyOptions);
            VoSelectionInputField.DetectDataProvider.setSortByModule(false);
            detectDataProvider.setOnlineSearchUrl(BaseUrls.getReferralsBaseUrl());
            CalendarItem calendarItem = detect.getCalendarItem();
            // The Outlook route needs a special client and a task type of "o365_calendar", matched
            // ignoring case; anything else goes to the update screen.
            if (DataController.isSpecialClient() && calendarItem!=null && calendarItem.getData()!=null && calendarItem.getData().getTask()!=null && "o365_calendar".equalsIgnoreCase(calendarItem.getData().getTask().getType())) {
                handleOutlookItem(activity, selectedOption, detect, lead, useFence, calendarItem);
            } else {
                openUpdateActivity(activity, lead, detect, nearbyOptions, selectedOption, useFence);
            }
        }
    }

    /**
     * Launches UpdateCalendarItemActivity to complete the lead's calendar item, passing the item's
     * task, VO, state, inputs, subtasks and detect details as extras.
     */
    public static void openUpdateActivity(Activity activity, Lead detectedLead, ListItemViewModel detect, List<ICodeName> nearByOptions, CodeName selectedOption , boolean showReferralPicker) {
        Intent intent = new Intent(activity, UpdateCalendarItemActivity.class);
        // The calendar item comes from the lead, not from the detect model, and must carry data
        // and a VO.
        CalendarItem calendarItem = detectedLead.getCalendarItem();

        String firstUpdateType = calendarItem.getData().getVo().getStartState();
        String _last_update_type = calendarItem.getData().getVo().getState();

        // Outlook and Google calendar items replace both state values with the configured module
        // types; the two checks are independent, and a type that matches neither keeps the VO's
        // own states.
        if (calendarItem.getData().getTask()!=null && "o365_calendar".equals(calendarItem.getData().getTask().getType())
                && AppConfig.getOutlookModuleFirstUpdateTypes()!=null) {
            firstUpdateType = AppConfig.getOutlookModuleFirstUpdateTypes();
            _last_update_type = AppConfig.getOutlookModuleFirstUpdateTypes();
        }

        if (calendarItem.getData().getTask()!=null && "google_calendar".equals(calendarItem.getData().getTask().getType())
                && AppConfig.getGoogleModuleFirstUpdateTypes()!=null) {
            firstUpdateType = AppConfig.getGoogleModuleFirstUpdateTypes();
            _last_update_type = AppConfig.getGoogleModuleFirstUpdateTypes();
        }

        String type ;
        List<MeetingLinkInfo> meetingLinkInfoList = calendarItem.getMeetingLink();

        // The category is the first meeting link's type when links exist, otherwise the task type.
        if(meetingLinkInfoList!=null && !Util.isListEmpty(meetingLinkInfoList)){
            type = meetingLinkInfoList.get(0).getType();
        }else{
            type = calendarItem.getData().getTask().getType();
        }

        intent.putExtra("activity_type", calendarItem.getData().getTask().getCode());
        intent.putExtra("category_type", type);

        // user_code is added only when the item has a user; later extras read data and task
        // without such checks.
        if(calendarItem.getData()!=null && calendarItem.getData().getUser()!=null) {
            intent.putExtra("user_code",calendarItem.getData().getUser().getCode());
        }
        intent.putExtra("activity_category_type", calendarItem.getCategory());
        intent.putExtra("activity_id", calendarItem.getCode());
        intent.putExtra("activity_state", calendarItem.getState());
        intent.putExtra("activity_origin", calendarItem.getOrigin());
        intent.putExtra("activity_mode", calendarItem.getMode());

        if (calendarItem.getData() != null && calendarItem.getData().getTask() != null && calendarItem.getData().getTask().getAttributes() != null) {
            intent.putExtra("activity_engagement", calendarItem.getData().getTask().getAttributes().getEngagement());
            intent.putExtra("activity_recurring", calendarItem.getData().getTask().getAttributes().getRecurring());
        }

        if (calendarItem.getData() != null && calendarItem.getData().getVo() != null) {
            intent.putExtra("vo_id", calendarItem.getData().getVo().getCode());
        }
        intent.putExtra("update_type", "COMPLETE");
        intent.putExtra("start_state", firstUpdateType);
        intent.putExtra("last_update_type", _last_update_type);
        // Starts from a deep clone of the item's inputs, and replaces a null result with an empty
        // list so the additions below always have a list.
        List<InputFieldValue> inputValues = CustomCloner.getInstance().deepClone(calendarItem.getInfo().getInputs());
        if (null == inputValues) {
            inputValues = new ArrayList<>();
        }
        // The referral input is added only when the picker is requested and the detect has nearby
        // fences; its value is a one-element list holding selectedOption.
        if (showReferralPicker && detect.getDetect() != null && detect.getDetect().getNearbyFences() != null
                && !Util.isListEmpty(detect.getDetect().getNearbyFences())) {
            // The module name for the field label is looked up by the first update type chosen
            // above.
            String vname = ConfigAccessor.getModuleByStartState(firstUpdateType).getName();
            InputFieldType ok = new InputFieldType("multi_select_vo", "multi_vos", true, vname);
            ok.setSingleSelect(true);
            ok.setSelectionHint(StringUtils.getString(R.string.select_one_or_more));
            List<CodeName> selectedVos = new ArrayList<>();
            selectedVos.add(selectedOption);
            inputValues.add(new InputFieldValue(ok.getType(), ok.getCode(), ok.getHint(), Gson.getInstance().toJson(selectedVos)));
        }
        // Adds the detect's meeting and location values after any referral input.
        if (detect.getDetect() != null) {
            addDetectValues(detect, inputValues);
        }
        intent.putExtra("input_values", Gson.getInstance().toJson(inputValues));
        intent.putExtra("user_task", calendarItem.isItUserTask());
        intent.putExtra("update_type_title", StringUtils.getString(R.string.activity_complete));
        // Leaves out vo_name, without failing the launch, when the data or VO is null.
        try{
            intent.putExtra("vo_name",calendarItem.getData().getVo().getName());
        }catch (NullPointerException e){

        }
        intent.putExtra("participant_list", Gson.getInstance().toJson(calendarItem.getData()));
        intent.putExtra("planned_subtasks", Gson.getInstance().toJson(calendarItem.getPlannedSubtasks()));
        intent.putExtra("sub_tasks", Gson.getInstance().toJson(calendarItem.getSubTasks()));
        // The mapping between planned subtasks and subtasks is computed here and sent as JSON
        // alongside the raw lists.
        ArrayList<PlannedSubTaskAndSubTaskMapping>list = CalendarItemDetailsActivity.buildPlannedSubtasks(calendarItem);
        intent.putExtra("planned_task_to_sub_task_mapping", Gson.getInstance().toJson(list));
        intent.putExtra("update_type_sub_title", detect.getTitle());
        String subHeader = StringUtils.getString(R.string.log_visit_description, DateUtil.getMeetingDescription(detect.getDetect().getStart(),MeetingType.TIME_ONLY), DateUtil.getMeetingDescription(detect.getDetect().getEnd(),MeetingType.TIME_ONLY));
        intent.putExtra("update_type_sub_header", subHeader);
        intent.putExtra("list_item_view_model", Gson.getInstance().toJson(detect));
        try {
            // The item is stored in DataCache under a key built from the CalendarItem class and
            // its code; a cache failure is only logged and the launch still goes ahead.
            DataCache.getInstance().put(calendarItem, DataCache.getInstance().buildKey(CalendarItem.class, calendarItem.getCode()), null);
        } catch (DataCacheException e) {
            Log.e("Calendar Item", "exception while setting calendar item to cache " + e.getMessage());
        }
        intent.putExtra("is_detect", true);
        intent.putExtra("available_options", Gson.getInstance().toJson(nearByOptions));
        // The result comes back to this activity under request code REQUEST_UPDATE_CALENDAR_ITEM_ACTIVITY.
        activity.startActivityForResult(intent, VymoConstants.REQUEST_UPDATE_CALENDAR_ITEM_ACTIVITY);
        // Slide-up transition, applied right after the launch.
        activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);
    }

    /**
     * Launches AddCalendarItemActivity to log the detect as a new activity, deciding which module
     * it is logged under and whether to prefill a referral.
     */
    public static void openLogActivity(Activity activity, Lead detectedLead, ListItemViewModel detect, List<ICodeName> nearByOptions, CodeName selectedOption , boolean showReferralPicker, boolean ignoreTrip) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_rendered_event_on_destroy", true);
        bundle.putBoolean("end_journey_on_destory", true);
        List<InputFieldValue> inputValues = new ArrayList<>();
        String module = null;
        // When ignoreTrip is set, module stays null and no referral input is added; only the
        // detect values are sent.
        if (!ignoreTrip) {
            // Defaults to "user"; picker off clears it, a selected option with a start state wins,
            // and otherwise the first fence's first VO decides.
            module = "user";
            if (!showReferralPicker) {
                module = null;
            } else if(null != selectedOption && !TextUtils.isEmpty(selectedOption.getStartState())){
                module = selectedOption.getStartState();
            } else if (!Util.isListEmpty(detect.getDetect().getNearbyFences())) {
                module = ConfigAccessor.getModuleByStartState(detect.getDetect().getNearbyFences().get(0).getVos().get(0).getStartState()).getStartState();
            }
            // A "user" module is dropped when activity logging is disabled in config.
            if ("user".equals(module) && !ConfigAccessor.isActivityLogEnabled()) {
                module = null;
            }
            if (showReferralPicker && detect.getDetect().getNearbyFences() != null && !Util.isListEmpty(detect.getDetect().getNearbyFences())) {
                String vname = ConfigAccessor.getModuleByStartState(detect.getDetect().getNearbyFences().get(0).getVos().get(0).getStartState()).getName();
                // Same single-select referral field as openUpdateActivity but under the "__vos"
                // code, labeled with the first fence's module name.
                InputFieldType ok = new InputFieldType("multi_select_vo", "__vos", true, vname);
                ok.setSingleSelect(true);
                ok.setSelectionHint(StringUtils.getString(R.string.select_one_or_more));
                List<CodeName> selectedVos = new ArrayList<>();
                selectedVos.add(selectedOption);
                inputValues.add(new InputFieldValue(ok.getType(), ok.getCode(), ok.getHint(), Gson.getInstance().toJson(selectedVos)));
            }
        }
        // Runs on every path, so detect.getDetect() must not be null here.
        addDetectValues(detect, inputValues);
        String title = StringUtils.getCustomString(R.string.log_activity);
        String description = StringUtils.getString(R.string.log_visit_description,DateUtil.getMeetingDescription(detect.getDetect().getStart(),MeetingType.TIME_ONLY),DateUtil.getMeetingDescription(detect.getDetect().getEnd(),MeetingType.TIME_ONLY));
        // The cast means callers must pass an AppCompatActivity.
        AddCalendarItemActivity.launchDetect((AppCompatActivity) activity, module, "log_activity", title, description, bundle, inputValues, detect, nearByOptions,null, true, false, ignoreTrip);
    }

    /**
     * Entry point: it refreshes the static leads from the detect's fences, then either fetches
     * nearby leads first, in which case location must not be null, or goes straight to
     * showDetectFlow.
     */
    public static void startDetect(AppCompatActivity activity, InputFieldType reason, String type, CodeName selectedOption, ListItemViewModel detect, Lead lead, boolean showReferralPicker, boolean useFence, boolean fetchNearby, boolean ignoreTrip, VymoLocation location, boolean nearbyApiEnabled, boolean skipState) {
        if (detect.getDetect() != null && detect.getDetect().getNearbyFences() != null) {
            // When the detect has no fence list the leads from the previous run stay in place.
            nearbyLeads = DetectVisitHelper.toLeads(detect.getDetect().getNearbyFences());
        }
        if(nearbyApiEnabled){
            DetectVisitHelper.fetchNearby(activity, DetectVisitHelper.nearbyLeads, location.getLatitude(), location.getLongitude(), reason, type, selectedOption, detect, lead, showReferralPicker, useFence, fetchNearby, ignoreTrip, skipState);
        } else {
            // Without the API the flow runs synchronously with whatever leads are already held.
            showDetectFlow(activity, reason, type, selectedOption, detect, lead, showReferralPicker,useFence,fetchNearby, ignoreTrip,skipState);
        }
    }

    /**
     * Asks whether to ignore the detect; "no" sits on the positive button and "yes" on the
     * negative one, which is the button DetectIgnoreListener treats as the rejection.
     */
    public static void showIgnoreDialog(AppCompatActivity activity, ListItemViewModel detect) {
        ConfirmationDialogConfig detectIgnoreDialogConfig = new ConfirmationDialogConfig();
        detectIgnoreDialogConfig.setTitle(StringUtils.getString(R.string.ignore_detect_title));
        detectIgnoreDialogConfig.setMessage(StringUtils.getStringWhitelabel(R.string.ignore_detect_description));
        detectIgnoreDialogConfig.setPositiveText(StringUtils.getString(R.string.no));
        detectIgnoreDialogConfig.setNegativeText(StringUtils.getString(R.string.yes));
        // Skips the dialog for a finishing or destroyed activity, where showing a fragment would
        // fail.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            DetectIgnoreListener detectIgnoreListener = new DetectIgnoreListener(detect, activity);
            try {
                ConfirmationDialogFragment.newInstance(detectIgnoreListener, detectIgnoreDialogConfig).show(activity.getSupportFragmentManager(), "ConfirmationDialog");
            } catch (Exception e) {
                // Failures while showing are recorded as non-fatal and the dialog is simply not
                // shown.
                Util.recordNonFatalCrash("ConfirmationDialog: " + e.getMessage());
            }
        }
    }

    /**
     * Opens the single-select search screen for picking the referral, seeded with nearby options
     * sorted by distance from the model's location.
     */
    private static void openSelection(AppCompatActivity activity, InputFieldType reason, String type, ListItemViewModel detect) {
        nearbyOptions = buildSortedOptions(detect, nearbyLeads, detect.getLocation());
        // The category is the first fence's first VO start state, so at least one fence with a VO
        // is required.
        String category = detect.getDetect().getNearbyFences().get(0).getVos().get(0).getStartState();
        detectDataProvider = new VoSelectionInputField.DetectDataProvider(category, nearbyOptions, true);
        detectDataProvider.setAvailableOptions(nearbyOptions);
        VoSelectionInputField.DetectDataProvider.setSortByModule(false);
        detectDataProvider.setOnlineSearchUrl(BaseUrls.getReferralsBaseUrl());
        selectedOptions = new ArrayList<>();
        reason.getSpinnerOptions();
        Intent intent = new Intent();
        intent.putExtra("code", reason.getCode());
        intent.putExtra("type", reason.getType());
        intent.putExtra("source", reason.getSource());
        // Hands the provider that was just built to the selection screen.
        intent.putExtra("data_provider", getDetectDataProvider());
        intent.putExtra("selected_options", Gson.getInstance().toJson(selectedOptions));
        intent.putExtra("single_select", true);
        // The minimum and maximum are both 1, so exactly one option must be picked.
        intent.putExtra("min_items_selection", 1);
        intent.putExtra("max_items_selection", 1);
        intent.putExtra("selected_options_class_type", type);
        intent.putExtra("hint", StringUtils.getString(R.string.detect_search_title));
        intent.putExtra("requestCode", VymoConstants.REQUEST_CODE_INPUTFIELD);
        intent.putExtra("is_detect", true);
        intent.putExtra("show_search_bar", true);
        intent.putExtra("list_item_view_model", Gson.getInstance().toJson(detect));
        // The lead is sent only when the list item object exists, and that object is cast to Lead.
        Lead lead = detect.getListItemObject() != null ? (Lead) detect.getListItemObject() : null;
        if (lead != null) {
            intent.putExtra("lead", Gson.getInstance().toJson(lead));
        }
        // available_options is left out when there are no nearby options.
        if (!Util.isListEmpty(nearbyOptions)) {
            intent.putExtra("available_options", Gson.getInstance().toJson(nearbyOptions));
        }
        SelectionFragment.open(activity, intent.getExtras());
    }

    /**
     * Appends one meeting value per meeting type code and one location value per location type
     * code, all built from the detect's start, end and location.
     */
    private static void addDetectValues(ListItemViewModel detect, List<InputFieldValue> inputValues) {
        Date date = new Date(detect.getDetect().getStart());
        // Duration is end minus start; example: a start of 1,000,000 and an end of 4,600,000 give
        // 3,600,000.
        long duration = detect.getDetect().getEnd() - detect.getDetect().getStart();
        VymoLocation location = detect.getDetect().getDetectLocationObject();
        Data data = new Data();
        data.setDuration(duration);
        data.setDate(date);
        data.setTimestamp(detect.getDetect().getStart());
        data.setLocation(location);
        Meeting meeting = new Meeting(date, duration, location);
        // Every meeting value shares the same Data object.
        for (String meetingType : new ActivityTypeList().getMeetingTypes()) {
            InputFieldValue inputValue = new InputFieldValue("meeting", meetingType, StringUtils.getString(R.string.date_time), Gson.getInstance().toJson(meeting));
            inputValue.setData(data);
            inputValues.add(inputValue);
        }
        for (String locationType : new ActivityTypeList().getLocationTypes()) {
            // Location values carry the detect's location string, not the location object used for
            // the meeting.
            inputValues.add(new InputFieldValue("location", locationType, StringUtils.getString(R.string.location), detect.getDetect().getDetectLocation()));
        }
    }
}
