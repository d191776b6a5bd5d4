/*
 * Starts phone calls to leads and users and records each placed call for after-call handling. A
 * call begins in dialLead or startCall: one number dials at once, while several numbers open a
 * selection dialog. startCall then goes either through a server-side click-to-call request
 * (makeWfhCall) or a device dial intent, and the device path logs the call through saveCallLog.
 * The logged record carries the number parsed with libphonenumber, split into country code and
 * national number. The remaining helpers turn CallLog call types into labels, titles and the
 * action lists shown after a call, and build a search query matching a call's number against
 * stored phones.
 */
package app.calls;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.getvymo.android.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import analytics.logging.AnalyticsLogger;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.leadlist.LeadListItemView;
import callbacks.TaskCallback;
import hello.call.CallPayload;
import hello.call.SelectItem;
import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.buttons.ButtonActionBuilder;
import in.lansavik.android.base.calendar.AddCalendarItemActivity;
import in.lansavik.android.base.common.PermissionUtil;
import in.lansavik.android.base.dialog.SingleSelectDialog;
import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.phone.VymoPhoneStateReceiverV2;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.I18nUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.DetectStatus;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.VymoObject;
import in.lansavik.android.core.models.config.I18nConfig;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.dsm.Status;
import in.lansavik.android.core.models.leadprofile.LeadProfile;
import in.lansavik.android.core.models.leadprofile.LeadProfiles;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.meet.WfhRequest;
import in.lansavik.android.core.models.meet.WfhResponse;
import in.lansavik.android.core.models.phone.CallInfo;
import in.lansavik.android.core.models.phone.PhoneCallV2;
import in.lansavik.android.core.models.phone.UserProfile;
import in.lansavik.android.core.models.phone.UserProfiles;
import in.lansavik.android.core.models.profile.Phone;
import in.lansavik.android.core.models.suggested.Source;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonListViewModel;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.utils.CustomCloner;
import in.lansavik.android.core.utils.StringExtensionKt;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneUtil {

    public static void dialLead(Lead lead, Activity context) {
        // An empty or missing phone list cannot be dialled, so a configuration error toast is
        // shown and nothing else happens.
        if (Util.isListEmpty(lead.getPhoneList())) {
            Toast.makeText(context, StringExtensionKt.getStringWhitelabel(context, R.string.error_in_config), Toast.LENGTH_LONG).show();
            return;
        }

        // The CallInfo starts with an empty number; it is filled below only when there is exactly
        // one choice.
        final CallInfo callInfo = new CallInfo(lead, "");
        // With one number the call starts at once with a null source. With two or more, the user
        // picks one in SingleSelectDialog, which receives the payload serialised to JSON under the
        // "SingleSelectDialogViewModel" extra.
        if (lead.getPhoneList().size() == 1) {
            callInfo.setNumber(lead.getPhoneList().get(0));
            PhoneUtil.startCall(context, callInfo, null, lead);
        } else {
            CallPayload callPayload = new CallPayload(context.getString(R.string.select_number), new ArrayList<>(), callInfo);
            addSelectItems(lead.getPhoneList(), callPayload, "call");
            Intent intent = new Intent(context, SingleSelectDialog.class);
            intent.putExtra("SingleSelectDialogViewModel", Gson.getInstance().toJson(callPayload));
            context.startActivity(intent);
        }
    }

    /**
     * The flag works inverted: true turns the phone-state receiver off, and false turns it on.
     */
    public static void setPhoneStateReceiverEnabled(boolean disable) {
        if (disable) {
            Util.toggleReceiver(VymoApplication.getAppContext(), VymoPhoneStateReceiverV2.class, false);
        } else {
            Util.toggleReceiver(VymoApplication.getAppContext(), VymoPhoneStateReceiverV2.class, true);
        }
    }

    /**
     * Each phone number becomes one SelectItem, with the third argument passed unchanged as the
     * item's second value; dialLead passes "call". Items are appended, so calling twice on the
     * same payload duplicates them.
     */
    public static void addSelectItems(List<String> phoneList, CallPayload callPayload, String number) {
        for (String element : phoneList) {
            SelectItem<String> item = new SelectItem<>(element, number);
            callPayload.getItems().add(item);
        }
    }

    /**
     * Places the call through a server request rather than the device dialer. A progress dialog is
     * shown until the task reports success or ends, and the server's reply is shown as a toast.
     */
    public static void makeWfhCall(Activity activity, Lead lead, String number) {
        VymoProgressDialog.show(activity, activity.getResources().getString(R.string.loading));
        final TaskCallback<WfhResponse> tc = new TaskCallback<WfhResponse>() {

            @Override
            public void onSuccess(WfhResponse response) {
                // Only a status of exactly "OK" with a non-empty message shows that message; any
                // other non-null response shows its error text. A null response just closes the
                // dialog.
                VymoProgressDialog.hide();
                if (null != response) {
                    if ("OK".equals(response.getStatus()) && !TextUtils.isEmpty(response.getMessage())) {
                        Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(activity, response.getError(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public Context getActivity() {
                return activity;
            }

            @Override
            public void onFailure(String errorMessage) {
                // The failure path only shows the message; the progress dialog is closed by
                // onTaskEnd.
                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onTaskEnd() {
                VymoProgressDialog.hide();
            }

        };

        // The request always carries the lead code. The phone is attached only when one of the
        // lead's stored phones matches the dialled number (see findMatchingPhone).
        WfhRequest request = new WfhRequest();
        request.setVoId(lead.getCode());
        Phone phone = findMatchingPhone(lead, number);
        if (null != phone) {
            request.setPhone(phone);
        }
        new CachedJsonHttpTask<>(WfhResponse.class, tc, JsonHttpTask.Method.POST, BaseUrls.getWfhUrl(), Gson.getInstance().toJson(request)).start();
    }


    /**
     * This method builds a query which searches for the phone number and country code in the serialised phone numbers
     */
    public static String buildPhoneQuery(PhoneCallV2 call) {
        // The query is built from the inside out. The two match clauses on phones.number and
        // phones.countryCode sit in an inner bool "must", wrapped in a "nested" clause with path
        // "phones", which is itself the only entry of the outer bool "must" under "query". Because
        // both clauses must hold inside one nested phone entry, number and country code have to
        // match the same stored phone.
        JSONObject mainSearchJson = new JSONObject();
        JSONObject mainQueryJson = new JSONObject();
        JSONObject mainBoolJson = new JSONObject();
        JSONObject nestedJson = new JSONObject();
        JSONObject queryJson = new JSONObject();
        JSONObject subBoolJson = new JSONObject();

        try {
            JSONObject matchPhoneJson = new JSONObject();
            matchPhoneJson.put("phones.number", call.getNormalisedNumber());
            JSONObject normalizedPhoneJson = new JSONObject();
            normalizedPhoneJson.put("match", matchPhoneJson);
            JSONObject matchCountryJson = new JSONObject();
            matchCountryJson.put("phones.countryCode", call.getIsdCode());
            JSONObject normalizedCountryCodeJson = new JSONObject();
            normalizedCountryCodeJson.put("match", matchCountryJson);
            JSONArray nestedSubArrayJson = new JSONArray();
            nestedSubArrayJson.put(normalizedPhoneJson);
            nestedSubArrayJson.put(normalizedCountryCodeJson);
            subBoolJson.put("must", nestedSubArrayJson);
            queryJson.put("bool", subBoolJson);
            nestedJson.put("query", queryJson);
            nestedJson.put("path", "phones");

            JSONObject nestedObjJson = new JSONObject();
            nestedObjJson.put("nested", nestedJson);
            JSONArray mainNestedArrayJson = new JSONArray();
            mainNestedArrayJson.put(nestedObjJson);
            mainBoolJson.put("must", mainNestedArrayJson);
            mainQueryJson.put("bool", mainBoolJson);
            mainSearchJson.put("query", mainQueryJson);
            return mainSearchJson.toString();
        } catch (JSONException e) {
            Log.e("PhoneUtil", "exception "  + e.getMessage());
        }

        // Reached only when building the JSON throws; callers then receive an empty string rather
        // than null.
        return "";
    }

    /**
     * Maps a CallLog type to a localised label. Blocked calls and any unknown type get the
     * "incoming" label.
     */
    public static String getCallTypeLabel(int callType) {
        switch (callType) {
            case CallLog.Calls.OUTGOING_TYPE:
                return VymoApplication.getAppContext().getString(R.string.outgoing);
            case CallLog.Calls.INCOMING_TYPE:
                return VymoApplication.getAppContext().getString(R.string.incoming);
            case CallLog.Calls.MISSED_TYPE:
                return VymoApplication.getAppContext().getString(R.string.missed);
            case CallLog.Calls.BLOCKED_TYPE:
                return VymoApplication.getAppContext().getString(R.string.incoming);
            default:
                return VymoApplication.getAppContext().getString(R.string.incoming);
        }
    }

    /**
     * Matching is case-sensitive on lowercase names, so a value such as "Outgoing" from
     * getCallTypeName falls through and is returned unchanged.
     */
    public static String getCallStatusTitle(String typeName) {
        switch (typeName) {
            case "outgoing":
                return VymoApplication.getAppContext().getString(R.string.outgoing_call_title);

            case "incoming":
                return VymoApplication.getAppContext().getString(R.string.incoming_call_title);

            case "missed":
                return VymoApplication.getAppContext().getString(R.string.missed_call_hdfc);

        }
        return typeName;
    }

    /**
     * Returns fixed English names that are not localised. Blocked and unknown types map to
     * "Incoming", as in getCallTypeLabel.
     */
    public static String getCallTypeName(int callType) {
        switch (callType) {
            case CallLog.Calls.OUTGOING_TYPE:
                return "Outgoing";
            case CallLog.Calls.INCOMING_TYPE:
                return "Incoming";
            case CallLog.Calls.MISSED_TYPE:
                return "Missed";
            case CallLog.Calls.BLOCKED_TYPE:
                return "Incoming";
            default:
                return "Incoming";
        }
    }

    /**
     * The network's ISO country code is used first, upper-cased (for example "us" becomes "US").
     * Any exception, or an empty value, falls back to the client i18n config country, or to the
     * default config when no client config exists.
     */
    public static String getDefaultCountryCode() {
        String countryCode = "";
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) VymoApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            countryCode = mTelephonyMgr.getNetworkCountryIso().toUpperCase();
        } catch (Exception e) {
            Log.e("PhoneUtil", e.getMessage());
        }
        if (TextUtils.isEmpty(countryCode)) {
            I18nConfig i18nConfig = I18nUtil.getClientConfig();
            countryCode = (null == i18nConfig) ? I18nConfig.getDetault().getCountry() : i18nConfig.getCountry();
        }
        return countryCode;
    }

    /**
     * The called number is inserted into the localised title. Blocked and unknown types return an
     * empty string.
     */
    public static String getMultiLeadCallTitle(PhoneCallV2 call) {
        switch (call.getType()) {
            case CallLog.Calls.OUTGOING_TYPE:
                return VymoApplication.getAppContext().getString(R.string.multi_lead_atc_title_called, call.getNumber());
            case CallLog.Calls.INCOMING_TYPE:
                return VymoApplication.getAppContext().getString(R.string.multi_lead_atc_title_received, call.getNumber());
            case CallLog.Calls.MISSED_TYPE:
                return VymoApplication.getAppContext().getString(R.string.multi_lead_atc_title_missed, call.getNumber());
            case CallLog.Calls.BLOCKED_TYPE:
                return "";
            default:
                return "";
        }
    }

    /**
     * Only answered outgoing or incoming calls (duration above zero) get the richer action list:
     * scheduling actions for partner task calls, otherwise the configured code names. Zero-length,
     * missed, blocked and unknown calls all get the default call and reminder pair.
     */
    public static ArrayList<CodeName> getCallActions(PhoneCallV2 call, boolean canViewProfile) {
        List<CodeName> codeNames = new ArrayList<>();

        switch (call.getType()) {
            case CallLog.Calls.OUTGOING_TYPE:
                if (call.getDuration() > 0) {
                    if (isPartnerTaskCall(call)) {
                        // isPartnerTaskCall and buildScheduledActions both read the first lead
                        // profile, so here the call must carry at least one lead profile result.
                        codeNames = buildScheduledActions(canViewProfile, call);
                    } else {
                        codeNames = (List<CodeName>) CustomCloner.getInstance().deepClone(ConfigAccessor.getCodeNames());
                    }
                } else {
                    codeNames = getDefaultCallActions();
                }
                break;
            case CallLog.Calls.INCOMING_TYPE:
                if (call.getDuration() > 0) {
                    if (isPartnerTaskCall(call)) {
                        codeNames = buildScheduledActions(canViewProfile, call);
                    } else {
                        codeNames = (List<CodeName>) CustomCloner.getInstance().deepClone(ConfigAccessor.getCodeNames());
                    }
                } else {
                    codeNames = getDefaultCallActions();
                }
                break;
            case CallLog.Calls.MISSED_TYPE:
                codeNames = getDefaultCallActions();
                break;
            case CallLog.Calls.BLOCKED_TYPE:
                codeNames = getDefaultCallActions();
                break;
            default:
                codeNames = getDefaultCallActions();
                break;
        }

        // The result is cast to ArrayList, so every branch must yield an ArrayList instance.
        return (ArrayList<CodeName>) codeNames;
    }

    /**
     * Always adds schedule_activity first. log_activity is added only when the first lead profile
     * qualifies under LeadUtil.isPartnerWithActivity, and view-details only when canViewProfile is
     * true. The list therefore holds between one and three entries.
     */
    private static List<CodeName> buildScheduledActions(boolean canViewProfile, PhoneCallV2 call) {
        List<CodeName> codeNames;
        codeNames = new ArrayList<>();
        Context context = VymoApplication.getAppContext();
        CodeName scheduleActivity = new CodeName();
        scheduleActivity.setName(StringUtils.getCustomString(R.string.schedule_activity));
        scheduleActivity.setCode("schedule_activity");
        codeNames.add(scheduleActivity);

        LeadProfile profile = call.getLeadProfileList().getResults().get(0);
        if (LeadUtil.isPartnerWithActivity(profile)) {
            CodeName logActivity = new CodeName();
            logActivity.setName(StringUtils.getCustomString(R.string.log_activity));
            logActivity.setCode("log_activity");
            codeNames.add(logActivity);
        }

        if (canViewProfile) {
            CodeName viewaDetails = new CodeName();
            viewaDetails.setName(context.getString(R.string.view_profile));
            viewaDetails.setCode("view-details");
            codeNames.add(viewaDetails);
        }
        return codeNames;
    }

    /**
     * Gives the phrase placed before the number in a call description. Blocked and unknown types
     * reuse the received-call wording.
     */
    public static String getCallDescription(int callType) {
        switch (callType) {
            case CallLog.Calls.OUTGOING_TYPE:
                return VymoApplication.getAppContext().getString(R.string.outgoing_call_to);
            case CallLog.Calls.INCOMING_TYPE:
                return VymoApplication.getAppContext().getString(R.string.received_call_from);
            case CallLog.Calls.MISSED_TYPE:
                return VymoApplication.getAppContext().getString(R.string.missed_from);
            case CallLog.Calls.BLOCKED_TYPE:
                return VymoApplication.getAppContext().getString(R.string.received_call_from);
            default:
                return VymoApplication.getAppContext().getString(R.string.received_call_from);
        }
    }


    /**
     * A number that already contains "+", or that has no country code, is returned as stored.
     * Otherwise a missing "+" is added before the code. For example, number "5551234" with code
     * "1" gives "+15551234", and with code "+1" gives the same result.
     */
    public static String formatPhoneNumber(Phone phoneListItem) {
        if (phoneListItem.getNumber().contains("+") || TextUtils.isEmpty(phoneListItem.getCountryCode()))
            return phoneListItem.getNumber();
        if (phoneListItem.getCountryCode().startsWith("+")) {
            return phoneListItem.getCountryCode() + phoneListItem.getNumber();
        } else if (!TextUtils.isEmpty(phoneListItem.getCountryCode())) {
            return "+" + phoneListItem.getCountryCode() + phoneListItem.getNumber();
        }

        return phoneListItem.getNumber();
    }

    /**
     * Returns the first stored phone whose formatted form contains the given number as a
     * substring, so a dialled "5551234" matches a stored "+15551234". Null lead, empty number,
     * missing profile or an empty phone list all yield null.
     */
    private static Phone findMatchingPhone(Lead lead, String number) {
        if (null == lead || TextUtils.isEmpty(number) || lead.getProfile() == null || Util.isListEmpty(lead.getProfile().getPhones())) {
            return null;
        }

        for (Phone phone : lead.getProfile().getPhones()) {
            // Phones without a number are skipped before formatting so that formatPhoneNumber is
            // only given a non-empty number.
            if (TextUtils.isEmpty(phone.getNumber())) {
                continue;
            }
            if (formatPhoneNumber(phone).contains(number)) {
                return phone;
            }
        }
        return null;
    }

    /**
     * Sums the missed-call counts of the items. With a reference call, only items of the same
     * CallLog type count. For example, items of type missed (count 2) and incoming (count 1),
     * checked against a missed call, give 2. With a null reference every item counts, giving 3.
     */
    public static int countMissedCalls(List<PhoneCallV2> phoneListItems, PhoneCallV2 phoneCall) {
        int totalCount = 0;

        for (PhoneCallV2 item : phoneListItems) {

            if (phoneCall != null) {
                if (phoneCall.getType() == item.getType())
                    totalCount += item.getNumberOfMissedCall();
            } else {
                totalCount += item.getNumberOfMissedCall();
            }
        }

        return totalCount;
    }

    /**
     * Return the default call to/call later actions
     */
    private static ArrayList<CodeName> getDefaultCallActions() {
        // Builds a fresh list on each call: "call" first, then "reminder", with localised names.
        Context context = VymoApplication.getAppContext();
        ArrayList<CodeName> codeNameList = new ArrayList<>();

        CodeName call = new CodeName();
        call.setCode("call");
        call.setName(context.getString(R.string.label_call));
        codeNameList.add(call);

        CodeName reminder = new CodeName();
        reminder.setCode("reminder");
        reminder.setName(context.getString(R.string.label_reminder));
        codeNameList.add(reminder);

        return codeNameList;
    }

    private static Intent createDialIntent(Activity activity, CallInfo callInfo) {
        // With two or more active SIMs the dialer is opened instead of calling directly
        boolean isHandlingSimNotification = SimUtil.getActiveSimCount(activity) >= 2;
        Intent intent;
        DataController.setBooleanPrefValue("pref_trigger_call_handling_notification_flow", isHandlingSimNotification);

        if (isHandlingSimNotification) {
            // ACTION_DIAL only opens the dialer with the number filled in. ACTION_CALL places the
            // call directly and needs the CALL_PHONE permission, which startCall checks before
            // reaching here.
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callInfo.getNumber()));
        } else {
            intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callInfo.getNumber()));
        }

        return intent;
    }

    /**
     * A user is callable only when it exists, has a non-empty phone and the device reports
     * telephony support.
     */
    public static boolean canCallUser(User user) {
        return user != null && !TextUtils.isEmpty(user.getPhone()) && hasTelephony();
    }

    public static boolean hasTelephony() {
        PackageManager mPackageManager = VymoApplication.getAppContext().getPackageManager();
        return mPackageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * Reads the first lead profile without checking the list size, so at least one result must be
     * present. It is true only when that profile's module is of type "PARTNER", compared without
     * regard to case, and has tasks enabled; a missing profile, module or module code gives false.
     */
    public static boolean isPartnerTaskCall(PhoneCallV2 call) {
        List<LeadProfile> lstProfile = call.getLeadProfileList().getResults();
        LeadProfile profile = lstProfile.get(0);

        if (null != profile && null != profile.getModule() && null != profile.getModule().getCode()) {
            ModulesListItem item = Util.getModuleByCode(profile.getModule().getCode());
            return "PARTNER".equalsIgnoreCase(item.getType()) && item.isTasksEnabled();
        }

        return false;
    }

    /**
     * Opens the add-calendar-item screen pre-filled from the lead's calendar item. It returns
     * without doing anything when that item carries an error. The calendar item, its data, vo,
     * schedule, task and info are all read without null checks.
     */
    public static void addCalendarItem(Lead lead) {
        CalendarItem calendarItem = lead.getCalendarItem();
        if (!TextUtils.isEmpty(calendarItem.getError())) {
            return;
        }
        String startState = calendarItem.getData().getVo().getStartState();
        List<VymoObject> vos = calendarItem.getData().getVos();
        List<CodeName> voList = new ArrayList<>();

        // When the data lists several objects each becomes a "lead" entry. Otherwise the single vo
        // is used, so voList always has at least one entry.
        if (!Util.isListEmpty(vos)) {
            for (VymoObject vymoObject : vos) {
                CodeName codeName = new CodeName();
                codeName.setType("lead");
                codeName.setCode(vymoObject.getCode());
                codeName.setName(vymoObject.getName());
                voList.add(codeName);
            }
        } else {
            CodeName codeName = new CodeName();
            codeName.setType("lead");
            codeName.setCode(calendarItem.getData().getVo().getCode());
            codeName.setName(calendarItem.getData().getVo().getName());
            voList.add(codeName);
        }

        Status status = calendarItem.getStatus();
        DetectStatus detectStatus = calendarItem.getDetectStatus();

        // Both callouts fall back to fixed codes: "SAVED" when the status or its current code is
        // missing or empty, and "DETECTED" for the detect status.
        String successCallout = status != null
                && status.getCurrentStatus() != null
                && !TextUtils.isEmpty(status.getCurrentStatus().getCode())
                ? status.getCurrentStatus().getCode() : "SAVED";
        String detectCallout = detectStatus != null
                && detectStatus.getCurrent() != null
                && !TextUtils.isEmpty(detectStatus.getCurrent().getCode())
                ? detectStatus.getCurrent().getCode() : "DETECTED";

        // The header list holds four entries in this order, keyed by their codes: name (the lead
        // name), date (the scheduled time plus duration in brackets), title (the calendar item
        // name) and icon (fixed to "outgoing").
        List<CodeName> title1 = new ArrayList<>();
        CodeName date = new CodeName();
        date.setName(lead.getName());
        date.setCode("name");
        title1.add(date);
        CodeName moduleCode = new CodeName();
        moduleCode.setName(DateUtil.timeToMMMddYYYYhhmma(calendarItem.getSchedule().getDate().getTime())
                + " (" + DateUtil.millisToString(calendarItem.getSchedule().getDuration(), 2L, false) + ")");
        moduleCode.setCode("date");
        title1.add(moduleCode);
        CodeName dateToShow = new CodeName();
        dateToShow.setName(calendarItem.getName());
        dateToShow.setCode("title");
        title1.add(dateToShow);
        CodeName timeToShow = new CodeName();
        timeToShow.setName("outgoing");
        timeToShow.setCode("icon");
        title1.add(timeToShow);

        // The start state is passed twice, both as the start state and in a later argument
        // position. The third-to-last argument is the detect callout and the second-to-last the
        // success callout.
        AddCalendarItemActivity.launchFromDisposition(VymoApplication.getAppContext(),
                lead.getLastUpdateType(), voList, startState, calendarItem.getData().getTask().getCode(), "Activity", startState,
                calendarItem.getInfo().getInputs(), title1, detectCallout, successCallout, calendarItem.getCode());
    }

    @SuppressLint("MissingPermission")
    public static void startCall(Activity activity, CallInfo callInfo, Source source, Lead lead) {

        // The debug event is built first and gets a permission flag and an error code along the
        // way. It is sent exactly once, in whichever of the branches below runs.
        AnalyticsLogger.AnalyticsEvent event = AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event)
                .addString("debug_event_name", "make_call")
                .addString("code", callInfo.getLeadCode())
                .addString("number", callInfo.getNumber());

        // A missing READ_PHONE_STATE permission is requested, but the call still proceeds without
        // waiting for the user's answer.
        if (!PermissionUtil.isPermissionGrantedIfSupported(activity, Manifest.permission.READ_PHONE_STATE)) {
            event.addBoolean("permission", false);
            PermissionUtil.requestMissingPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE});
        } else {
            event.addBoolean("permission", true);
        }

        // Leads with click-to-call enabled take the server-side call path. No dial intent is
        // started and saveCallLog is not called here.
        if (lead != null && Util.isEnableClickToCall(lead)) {
            event.addString("error", "no_error").sendIfLoggable("atc");
            Log.e("PhoneUtil", "make WFH call");
            PhoneUtil.makeWfhCall(activity, lead, callInfo.getNumber());
        } else if (hasTelephony() && PermissionUtil.isPermissionGrantedIfSupported(activity, Manifest.permission.CALL_PHONE)) {
            event.addString("error", "no_error").sendIfLoggable("atc");
            Log.e("PhoneUtil", "make call no error");
           // Called with false, which turns the phone-state receiver on before the dial intent
           // starts.
           PhoneUtil.setPhoneStateReceiverEnabled(false);
            Intent callIntent = createDialIntent(activity, callInfo);
            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivityForResult(callIntent, VymoConstants.REQUEST_CODE_ACTIVITY_UPDATE);
            // The call is logged right after the intent is launched, whether it placed the call or
            // only opened the dialer.
            saveCallLog(callInfo, source);
        } else {
            // This branch is reached when telephony is missing or CALL_PHONE is not granted. The
            // permission is checked first, so a device without telephony but with the permission
            // gets the "no call facility" toast.
            if (!PermissionUtil.isPermissionGrantedIfSupported(activity, Manifest.permission.CALL_PHONE)) {
                event.addString("error", "permission_error").sendIfLoggable("atc");
                Log.e("PhoneUtil", "make call permission_error");
                Toast.makeText(activity, StringUtils.getStringWhitelabel(R.string.phone_call_perm_request), Toast.LENGTH_LONG).show();
                PermissionUtil.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, VymoConstants.PERMISSIONS_REQUEST_PHONE_CALL);
            } else {
                event.addString("error", "unknown_error").sendIfLoggable("atc");
                Log.e("PhoneUtil", "make call unknown_error" );
                Toast.makeText(activity, activity.getString(R.string.no_call_facility), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * A number without a leading "+" is read in the region given by getDefaultCountryCode. Any
     * parse failure is logged and gives null, which both save paths check before building a
     * record. A new PhoneNumberUtil instance is created on each call.
     */
    public static Phonenumber.PhoneNumber parsePhoneNumber(String phoneNumber) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(VymoApplication.getAppContext());
        Phonenumber.PhoneNumber phoneNo = null;
        try {
            phoneNo = phoneNumberUtil.parse(phoneNumber, getDefaultCountryCode());
            Log.e("PhoneUtil", "" + phoneNo.getNationalNumber());
        } catch (NumberParseException e) {
            Log.e("PhoneUtil", "exception while formatting phone number " + e.getMessage());
        }
        return phoneNo;
    }

    public static void showLeadButtons(Activity context, Lead lead) {
        ButtonListViewModel buttonVM = new ButtonListViewModel();
        // Builds the lead's call buttons into a fresh view model, passing 0 as the third argument,
        // and hands them to ButtonActionBuilder to start the call.
        LeadListItemView.addCallButtons(lead, buttonVM, 0);
        ButtonActionBuilder.startCall(context, buttonVM);
    }

    /**
     * A null number skips logging entirely. A non-empty user code records the call against a user
     * profile; otherwise it is recorded against a lead profile.
     */
    public static void saveCallLog(CallInfo callInfo, Source source) {
        if (callInfo.getNumber() == null) {
            return;
        }

        if (!TextUtils.isEmpty(callInfo.getUserCode())) {
            saveUserProfileCall(callInfo, source);
        } else {
            saveLeadProfileCall(callInfo, source);
        }
    }

    private static void saveLeadProfileCall(CallInfo callInfo, Source source) {
        // The number is parsed before anything else. If parsing fails, the exception is reported
        // to Crashlytics and no record is made.
        Phonenumber.PhoneNumber phoneNo = PhoneUtil.parsePhoneNumber(callInfo.getNumber());
        try {
            if (phoneNo != null) {
                PhoneCallV2 phoneCallV2 = new PhoneCallV2();

                phoneCallV2.setNumber(callInfo.getNumber());
                LeadProfiles leadProfiles = new LeadProfiles();
                LeadProfile leadProfile = new LeadProfile();
                leadProfile.setName(callInfo.getName());
                leadProfile.setCode(callInfo.getLeadCode());
                CodeName module = null;

                // The module comes from the CallInfo when it has one. Otherwise it is looked up
                // from the start state and copied into a new CodeName. If neither gives a module,
                // the call is reported as a non-fatal crash and not logged.
                if (callInfo.getModule() != null) {
                    module = callInfo.getModule();
                } else {
                    if (callInfo.getStartState() != null) {
                        ModulesListItem item = Util.getModuleByStartState(callInfo.getStartState());
                        if (item != null) {
                            module = new CodeName();
                            module.setCode(item.getCode());
                            module.setName(item.getName());
                            module.setType(item.getType());
                        }
                    }
                }
                if (module != null) {
                    leadProfile.setModule(module);
                    leadProfiles.getResults().add(leadProfile);
                    // Country code and national number come from the parsed value. For example,
                    // country code 1 and national number 5551234 are stored as "1" and "5551234",
                    // while the number exactly as dialled is kept in the number field.
                    phoneCallV2.setIsdCode(String.valueOf(phoneNo.getCountryCode()));
                    phoneCallV2.setNormalisedNumber(String.valueOf(phoneNo.getNationalNumber()));
                    phoneCallV2.setLeadProfileList(leadProfiles);
                    phoneCallV2.setSource(source);
                    phoneCallV2.setDateMillisecond(System.currentTimeMillis());
                    DataController.logAtcChange(phoneCallV2);
                } else {
                    Util.recordNonFatalCrash("Module is null for lead with code " + callInfo.getLeadCode() + " and source is " + source.getType());
                    Log.e("PhoneUtil", "Module is null for lead with code " + callInfo.getLeadCode() + " and source is " + source.getType());
                }

            } else {
                FirebaseCrashlytics.getInstance()
                        .recordException((new Exception("Error while formatting phone number for ATC, Number received is " + callInfo.getNumber())));
            }
        } catch (Exception e) {
            // Any exception while building or logging the record is reported as non-fatal and
            // logged, so a failure here never reaches startCall.
            Util.recordNonFatalCrash("Exception while saving lead profile " + callInfo.getLeadCode() + " with exception " + e.getMessage());
            Log.e("PhoneUtil", "Exception while saving lead profile " + callInfo.getLeadCode() + " with exception " + e.getMessage());
        }
    }

    /**
     * Mirrors the lead path but needs no module: the record carries a one-element list holding the
     * user code and name. It is logged with the same parsed country code, national number, source
     * and current time.
     */
    private static void saveUserProfileCall(CallInfo callInfo, Source source) {
        Phonenumber.PhoneNumber phoneNo = PhoneUtil.parsePhoneNumber(callInfo.getNumber());
        try {
            if (phoneNo != null) {
                PhoneCallV2 phoneCallV2 = new PhoneCallV2();

                phoneCallV2.setNumber(callInfo.getNumber());
                UserProfile user = new UserProfile(callInfo.getUserCode(), callInfo.getName());

                ArrayList<UserProfile> profiles = new ArrayList<>(Collections.singletonList(user));

                UserProfiles userProfiles = new UserProfiles(profiles);

                phoneCallV2.setUserProfileList(userProfiles);
                phoneCallV2.setIsdCode(String.valueOf(phoneNo.getCountryCode()));
                phoneCallV2.setNormalisedNumber(String.valueOf(phoneNo.getNationalNumber()));
                phoneCallV2.setSource(source);
                phoneCallV2.setDateMillisecond(System.currentTimeMillis());
                DataController.logAtcChange(phoneCallV2);
            } else {
                FirebaseCrashlytics.getInstance()
                        .recordException((new Exception("Error while formatting phone number for ATC, Number received is " + callInfo.getNumber())));
            }
        } catch (Exception e) {
            Util.recordNonFatalCrash("Exception while saving user profile " + callInfo.getUserCode() + " with exception " + e.getMessage());
            Log.e("PhoneUtil", "Exception while saving user profile " + callInfo.getUserCode() + " with exception " + e.getMessage());
        }
    }
}
