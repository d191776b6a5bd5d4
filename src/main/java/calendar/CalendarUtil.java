/*
 * Static helpers that turn calendar items and their configured tasks into UI decisions: which
 * actions to offer and for how many days, which label, icon or name a meeting type gets, when a
 * meeting link is live, and whether check-in can start. The class keeps no state of its own apart
 * from a log tag. Each decision reads global state through DataController, AppConfig and
 * ConfigAccessor at the moment it is called. addOutlookEditAction feeds both isFutureActionAllowed
 * and buildFutureActionNames, so an item of "outlook" origin gains a "modify" action in both.
 * indexActivityHistory, findActivityHistory and collectMatchingUpdates share one keying rule: the
 * four calendar lifecycle event types are keyed by type, and every other entry by its event id.
 */
package calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.location.LocationDisclosureActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.calendar.ActivityHistory;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.MeetingLinkInfo;
import in.lansavik.android.core.models.calendar.MeetingLinkInfoCode;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.TaskReference;
import in.lansavik.android.core.models.common.Update;
import in.lansavik.android.core.models.config.FutureActionsDisabled;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.config.Task;
import in.lansavik.android.core.models.config.TaskAttributes;
import in.lansavik.android.core.models.eventlogs.EventData;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.leads.Leads;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;
import in.lansavik.android.core.network.cache.api.DataCacheException;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.attendance.CheckInManager;

import app.attendance.CheckInTracker;

import app.settings.AppConfig;

import app.config.ConfigAccessor;

import app.config.DataController;

import app.config.DataStore;

import app.celebration.CelebrationItem;

import app.viewmodel.cards.MeetingCardViewModel;

import app.database.EventsTable;

import cache.DataCache;

import geo.LocationUtil;

public class CalendarUtil {

    /**
     * Only the region check logs under this tag; the other methods pass their own tag strings to
     * Log.
     */
    private static String logTag = "CalendarUtil";

    // The dialog is shown at most three times, on a later day than the last display.
    public static VerifiedFtujDialog showFtujDialog(AppCompatActivity activity, boolean isOpenCheckIn, VerifiedFtujDialog mFtujDialog) {
        // The record is fetched afresh for each part of the test. The last display time is turned
        // into a date in the device's time zone, so the dialog becomes eligible again once local
        // midnight has passed, not 24 hours after the last display.
        if (DataController.getUser().getFtujMap().isVymoVerifiedFtuj() != null &&
                DataController.getUser().getFtujMap().isVymoVerifiedFtuj().getCount() < 3
                && LocalDate.now().isAfter(Instant.ofEpochMilli(DataController.getUser().getFtujMap().isVymoVerifiedFtuj().getLast_display_time_in_millis())
                        .atZone(ZoneId.systemDefault()).toLocalDate())) {
            if (isOpenCheckIn) {
                // A dialog passed in is reused, so repeated calls in this branch never show a
                // second copy on top of the first.
                if (mFtujDialog == null) {
                    mFtujDialog = VerifiedFtujDialog.Factory.create();
                    mFtujDialog.show(activity.getSupportFragmentManager(), VerifiedFtujDialog.class.getName());
                    // With cancelable off, the back key and taps outside the dialog do not dismiss
                    // it.
                    mFtujDialog.setCancelable(false);
                }
            }
        } else if (isOpenCheckIn && DataController.getUser().getFtujMap().isVymoVerifiedFtuj() == null) {
            mFtujDialog = VerifiedFtujDialog.Factory.create();
            mFtujDialog.show(activity.getSupportFragmentManager(), VerifiedFtujDialog.class.getName());
            mFtujDialog.setCancelable(false);
        }
        // The caller keeps the returned dialog for the next call; it is still null when nothing
        // has been shown yet.
        return mFtujDialog;
    }

    /**
     * Follows item data, then task, then task code, then looks up the configured Task; a gap at
     * any step, or an empty action list, gives false.
     */
    public static boolean hasEditOnCompletion(CalendarItem calendarItem) {
        boolean hasEditOnCompletion;

        if (calendarItem.getData() == null) {
            hasEditOnCompletion = false;
        } else if (calendarItem.getData().getTask() == null) {
            hasEditOnCompletion = false;
        } else {
            if (calendarItem.getData().getTask().getCode() != null) {
                Task task = ConfigAccessor.getTaskForCalendarItem(calendarItem);
                if (task != null) {
                    List<String> actionsEnabled = task.getActionsEnabled();
                    // The exact string "edit_on_completion" must be among the task's enabled
                    // actions; the comparison is case-sensitive.
                    hasEditOnCompletion = !Util.isListEmpty(actionsEnabled)
                            && actionsEnabled.contains("edit_on_completion");

                } else {
                    hasEditOnCompletion = false;
                }
            } else {
                hasEditOnCompletion = false;
            }
        }
        return hasEditOnCompletion;
    }

    /**
     * Gives true only when the disabled-action list, including any added "modify" entry, is
     * non-empty, the item is neither cancelled nor completed, and the current instant is strictly
     * before the scheduled time. Example: an open item scheduled for tomorrow whose task disables
     * "edit" gives true; the same item scheduled an hour ago gives false.
     */
    public static boolean isFutureActionAllowed(CalendarItem calendarItem, Task task) {
        List<FutureActionsDisabled> futureActionsDisabled = task.getFutureActionsDisabled();
        futureActionsDisabled = addOutlookEditAction(futureActionsDisabled, calendarItem);
        boolean isActiveForActions = true;
        Date currentDate = new Date();
        Date itemDate = calendarItem.getSchedule().getDate();
        if (Util.isListEmpty(futureActionsDisabled) || !isActiveItem(calendarItem) || currentDate.equals(itemDate) || !currentDate.before(itemDate)) {
            isActiveForActions = false;
        }
        return isActiveForActions;
    }

    /**
     * A null reference or a null type counts as not a meeting, instead of reaching the switch and
     * throwing there.
     */
    public static boolean isMeetingReference(TaskReference tr) {
        boolean isMeetingReference = false;
        if (tr != null && tr.getType() != null) {
            String referenceType = tr.getType();
            isMeetingReference = isMeetingType(referenceType);
        }
        return isMeetingReference;
    }

    /**
     * The type must be non-null, because a switch on a null String throws. Six type strings count
     * as meetings, and they are matched case-sensitively.
     */
    public static boolean isMeetingType(String referenceType) {
        boolean isMeetingReference = false;
        switch (referenceType) {
            case "google":
            case "o365_calendar":
            case "zoom":
            case "webex":
            case "email":
            case "lw_chat":
                isMeetingReference = true;
                break;
        }
        return isMeetingReference;
    }

    /**
     * True only for items in the USER_CALENDAR_ITEM category whose creator code equals the
     * signed-in user's code; a missing user, calendar item, creator or code gives false.
     */
    public static boolean isUserCreatedItem(Lead userCreatedItem) {
        User user = DataController.getUser();
        boolean isUserCreatedItem = false;
        if (user == null) {
            return false;
        }
        CalendarItem calendarItem = userCreatedItem.getCalendarItem();
        String userCode = DataController.getUser().getCode();
        if (calendarItem != null && userCode != null && calendarItem.getCreated() != null &&
                calendarItem.getCreated().getCode() != null && CalendarItem.USER_CALENDAR_ITEM.equals(calendarItem.getCategory()) && userCode.equals(calendarItem.getCreated().getCode())) {
            isUserCreatedItem = true;
        }
        return isUserCreatedItem;
    }

    /**
     * Every attribute must match: the lead's input for the attribute code must be present and must
     * be one of the allowed values, compared case-sensitively. An empty attribute list gives true,
     * and the first mismatch ends the loop. Example: attribute region with allowed values [north,
     * south]; an input of "north" gives true, while "North" gives false.
     */
    public static boolean matchesAttributes(List<TaskAttributes> taskAttributes, Lead lead) {
        boolean flag = true;
        for (TaskAttributes tas : taskAttributes) {
            List<String> taValue = tas.getValue();
            Map<String, String> inputsMap = lead.getInputsMap();
            String leadTaValue = inputsMap.get(tas.getCode());
            if (leadTaValue == null || !taValue.contains(leadTaValue)) {
                flag = false;
                break;
            }

        }
        return flag;
    }

    /**
     * The source is always sent, and the category code is added only when it is non-empty, so
     * events without a task category carry just the source.
     */
    public static void trackJoinMeeting(String taskCategoryCode, String source) {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.source.toString(), source);
        if (!TextUtils.isEmpty(taskCategoryCode)) {
            properties.put(InstrumentationManager.VOListProperties.category_code.toString(), taskCategoryCode);
        }
        InstrumentationManager.trackEvent("Join Meeting", properties);
    }

    /**
     * Builds an ACTION_VIEW intent whose URL embeds the item's remote web link in an agenda-edit
     * path.
     */
    public static void openOutlookEvent(Activity activity, CalendarItem calendarItem) {
        Intent intent;
        PackageManager manager = activity.getPackageManager();
        intent = new Intent(Intent.ACTION_VIEW);
        // Any exception while reading the remote-info chain or starting the activity is logged and
        // dropped, so a missing web link leaves the screen as it was.
        try {
            String webLink = calendarItem.getRemoteInfo().getOutlook().getWebLink();
            intent.setData(Uri.parse("https://outlook.office.com/calendar/view/agenda/event/" + webLink + "/edit/0"));
            // The activity starts only when some installed app can handle the URL; otherwise the
            // call does nothing.
            if (intent.resolveActivity(manager) != null) {
                activity.startActivity(intent);
            }

        } catch (Exception e) {
            Log.d("Exception", e.getMessage());

        }

    }

    /**
     * Check-in closes at the scheduled start plus the meeting duration plus the configured end
     * buffer. A late tap shows an error. Otherwise the attempt is recorded, then location
     * permission and GPS decide between three paths: start tracking, ask for location settings, or
     * open the disclosure screen.
     */
    public static void handleCheckIn(Activity activity, View disableCheckIn, CalendarItem calendarItem) {
        boolean isLocationPermissionEnabled = LocationUtil.hasLocationPermissions(activity);
        boolean hasGPSEnabled = LocationUtil.isGpsAndNetworkEnabled();
        Date activityDate = calendarItem.getSchedule().getDate();
        long duration = calendarItem.getMeetingDuration();
        // Example: a start at 10:00 with a 60-minute duration and a 15-minute end buffer closes
        // check-in at 11:15; any tap after that goes to the error branch.
        long itemEndTime = activityDate.getTime() + duration + AppConfig.getFeatures().getAttendanceCheckIn().getEndBuffer();
        long currentTime = System.currentTimeMillis();
        // The manager is built before the branches, but only the GPS-ready branch uses it.
        CheckInManager checkInManager = new CheckInManager(activity, calendarItem, disableCheckIn);
        if (currentTime > itemEndTime) {
            // A late tap is tracked as a failure with a fixed code before the error dialog
            // appears.
            CheckInTracker.trackFailure(null, calendarItem, "app", 30303, null);
            CheckInManager.showErrorDialog(StringUtils.getString(R.string.check_in_post_time_title), StringUtils.getString(R.string.check_in_post_time_error), true);
        } else {
            // The attempt is recorded before the permission and GPS checks, so the failure paths
            // below also follow a record call.
            CheckInTracker.record(calendarItem);
            if (isLocationPermissionEnabled) {
                if (!hasGPSEnabled) {
                    // With GPS or network off, a location-settings request is raised and the
                    // attempt is tracked as failed; location tracking is not started in this call.
                    Util.isLocationSettingsEnabled(activity, LocationUtil.createGoogleApiClient());
                    CheckInTracker.trackFailure(null, calendarItem, "app", 30305, null);
                } else {
                    // The check-in view is greyed out and relabelled while the location is
                    // verified. Its background must be a GradientDrawable, or the cast throws.
                    TextView checkInTv = disableCheckIn.findViewById(R.id.title_tv);
                    checkInTv.setEnabled(false);
                    GradientDrawable gradientDrawable = (GradientDrawable) disableCheckIn.getBackground();
                    gradientDrawable.setColor(activity.getResources().getColor(R.color.check_in_disabled_background_color));
                    disableCheckIn.setBackground(gradientDrawable);
                    checkInTv.setTextColor(activity.getResources().getColor(R.color.check_in_disabled_text_color));
                    checkInTv.setText(R.string.verifying_your_location);
                    // From here CheckInManager owns the check-in; this method returns without
                    // waiting for a location.
                    checkInManager.startLocationTracking(activity);
                }
            } else {
                CheckInTracker.trackFailure(null, calendarItem, "app", 30305, null);
                // Without location permission, the remote-config flag is switched off and the
                // disclosure screen opens; tracking does not start here.
                DataController.setRemoteConfigEnabled(false);
                activity.startActivity(new Intent(activity, LocationDisclosureActivity.class));
            }
        }
    }

    /**
     * Fills the given map for findActivityHistory. Entries of the four lifecycle types
     * ("calendar-cancelled", "calendar-created", "calendar-completed", "calendar-logged") are
     * keyed by event type; any other entry is keyed by its event id. Each key holds one entry, so
     * the last entry of a lifecycle type in list order wins. Null entries, and entries with
     * neither a lifecycle type nor an id, are skipped. A null or empty list leaves the map
     * untouched.
     */
    public static void indexActivityHistory(Map<String, ActivityHistory> activityHistoryMap, List<ActivityHistory> activityList) {
        if (!Util.isListEmpty(activityList)) {
            for (ActivityHistory activityHistory : activityList) {
                if (activityHistory == null) {
                    continue;
                }
                String eventType = activityHistory.getEventType();
                if (!TextUtils.isEmpty(eventType) && ("calendar-cancelled".equals(eventType) ||
                        "calendar-created".equals(eventType) ||
                        "calendar-completed".equals(eventType) ||
                        "calendar-logged".equals(eventType))) {
                    activityHistoryMap.put(eventType, activityHistory);
                } else if (!TextUtils.isEmpty(activityHistory.getEventId())) {
                    activityHistoryMap.put(activityHistory.getEventId(), activityHistory);
                }
            }
        }
    }

    /**
     * The state is compared ignoring case, and the task must also allow edit on completion.
     */
    public static boolean isCompletedEditable(CalendarItem calendarItem) {
        return "COMPLETED".equalsIgnoreCase(calendarItem.getState()) && hasEditOnCompletion(calendarItem);
    }

    /**
     * Checks whether the signed-in user's region appears in the region hierarchy of the user
     * attached to the item's data.
     */
    public static boolean isInUserRegion(CalendarItem pastItem) {
        String userRegion = null;
        List<String> activityRegionsHierarchy = null;
        try {
            userRegion = DataController.getUser().getRegion();
            activityRegionsHierarchy = pastItem.getData().getUser().getRegionHierarchy();
        } catch (NullPointerException ex) {
            Log.e(logTag, ex.getMessage());
        }
        boolean isInUserRegion = true;
        // Missing data on either side gives true. Otherwise any hierarchy entry equal to the
        // user's region, ignoring case, gives true. Example: user region "West" with hierarchy
        // [North, west] gives true; [North, East] gives false.
        if (userRegion == null || activityRegionsHierarchy == null) {
            isInUserRegion = true;
        } else {
            isInUserRegion = false;
            for (String region : activityRegionsHierarchy) {
                if (region.equalsIgnoreCase(userRegion)) {
                    isInUserRegion = true;
                    break;
                }
            }
        }
        return isInUserRegion;
    }

    /**
     * All three config levels must be present and the flag set; a null at any level gives false
     * rather than throwing.
     */
    public static boolean isOutlookEditEnabled() {
        return AppConfig.getFeatures() != null &&
                AppConfig.getFeatures().getOutlookIntegration() != null &&
                AppConfig.getFeatures().getOutlookIntegration().isShowEditOnOutlookAction();
    }

    /**
     * Walks the history from last to first and appends each matching update to relevantUpdates, so
     * results come out in reverse history order. The key is the event type for the four lifecycle
     * types, otherwise the event id. Several nodes with the same key add the same update more than
     * once.
     */
    public static void collectMatchingUpdates(List<Update> relevantUpdates, List<ActivityHistory> activityHistory, Map<String, Update> updatesMap) {
        if (!Util.isListEmpty(activityHistory) && !Util.isMapEmpty(updatesMap)) {
            for (int i = activityHistory.size() - 1; i >= 0; i--) {
                ActivityHistory activityHistoryNode = activityHistory.get(i);
                if (activityHistoryNode == null) {
                    continue;
                }
                String eventType = activityHistoryNode.getEventType();
                if (!TextUtils.isEmpty(eventType) && ("calendar-cancelled".equals(eventType) ||
                        "calendar-created".equals(eventType) ||
                        "calendar-completed".equals(eventType) ||
                        "calendar-logged".equals(eventType)) && updatesMap.containsKey(eventType)) {
                    relevantUpdates.add(updatesMap.get(eventType));
                } else if (!TextUtils.isEmpty(activityHistoryNode.getEventId()) && updatesMap.containsKey(activityHistoryNode.getEventId())) {
                    relevantUpdates.add(updatesMap.get(activityHistoryNode.getEventId()));
                }
            }
        }
    }

    /**
     * Stores a local event stamped with the current time. The activity code is both the event's
     * value and the identifier passed to storeEvent, with a count of 1.
     */
    public static void logJoinMeetingClick(String activityCode) {
        Context context = VymoApplication.getAppContext();
        EventData eventData = new EventData();
        eventData.setName("join_meeting_click");
        eventData.setCode("join_meeting_click");
        eventData.setType("string");
        eventData.setValue(activityCode);
        EventsTable.getInstance().storeEvent(System.currentTimeMillis(), "join_meeting_click", activityCode, 1, context, eventData);
    }

    /**
     * For items of "outlook" origin, compared ignoring case, and only while the edit-on-outlook
     * feature is on, this adds a "modify" entry. A null or empty list is replaced by a new
     * ArrayList. Otherwise the entry is added to the same list object passed in, so two calls on
     * one list add two entries.
     */
    private static List<FutureActionsDisabled> addOutlookEditAction(List<FutureActionsDisabled> futureActionsDisabled, CalendarItem calendarItem) {
        if ("outlook".equalsIgnoreCase(calendarItem.getOrigin()) && isOutlookEditEnabled()) {
            boolean isEmpty = Util.isListEmpty(futureActionsDisabled);
            if (isEmpty) {
                futureActionsDisabled = new ArrayList<>();
            }
            FutureActionsDisabled fad = new FutureActionsDisabled();
            fad.setAction("modify");
            futureActionsDisabled.add(fad);
        }
        return futureActionsDisabled;
    }

    public static void cacheCalendarItem(CalendarItem calendarItem) {
        try {
            // The item is stored under its model key. Cache failures are logged and otherwise
            // ignored.
            DataCache.getInstance().put(calendarItem, DataCache.getInstance().buildKey(CalendarItem.class, calendarItem.getCode()), null);
        } catch (DataCacheException e) {
            Log.e("Calendar Item", "exception while setting calendar item to cache " + e.getMessage());
        }
    }

    /**
     * Any state other than CANCELLED or COMPLETED, compared ignoring case, counts as active,
     * including a null state.
     */
    public static boolean isActiveItem(CalendarItem calendarItem) {
        return !"CANCELLED".equalsIgnoreCase(calendarItem.getState()) &&
                !"COMPLETED".equalsIgnoreCase(calendarItem.getState());
    }

    /**
     * A null item gives false; otherwise the state must be OPEN or COMPLETED, ignoring case.
     */
    public static boolean isOpenOrCompleted(CalendarItem item) {
        return item != null && ("OPEN".equalsIgnoreCase(item.getState()) || "COMPLETED".equalsIgnoreCase(item.getState())|| isCompletedEditable(item));
    }

    /**
     * Unlike matchesAttributes, one matching attribute is enough. The task is mapped under its
     * code as soon as any attribute's allowed values contain the lead's input, compared ignoring
     * case. Attributes with no input are skipped. With no match, the map is left unchanged, and a
     * second match only overwrites the same entry.
     */
    private static void mapTaskIfAttributesMatch(Map<String, Task> tasks, Task task, Lead lead) {
        List<TaskAttributes> attributes = task.getAttributes();
        for (TaskAttributes ta : attributes) {
            List<String> taValue = ta.getValue();
            Map<String, String> inputsMap = lead.getInputsMap();
            String leadTaValue = inputsMap.get(ta.getCode());
            if (leadTaValue != null) {
                for (String tav : taValue) {
                    if (inputsMap.get(ta.getCode()).equalsIgnoreCase(tav)) {
                        tasks.put(task.getCode(), task);
                        break;
                    }
                }
            }
        }
    }

    /**
     * A non-zero cached id is returned as is. Otherwise the localised drawable id is resolved and
     * stored via setAnimationIdAlt. Because 0 means "not cached", a missing language yields 0 and
     * is resolved again on the next call.
     */
    public static int getCachedVerifiedDrawable() {
        int verifiedAnimationId = 0;
        if (DataController.getAnimationId() != 0) {
            verifiedAnimationId = DataController.getAnimationId();
        } else {
            verifiedAnimationId = CalendarUtil.getVerifiedDrawableResId();
            DataController.setAnimationIdAlt(verifiedAnimationId);
        }
        return verifiedAnimationId;
    }

    public static Leads fetchCalendarEvents(Context context) {
        // Reads the Leads stored under the "calendar" and "events" keys of the data store.
        return DataStore.get("calendar", "events", Leads.class);
    }
    /**
     * Returns five items in a fixed order, each pairing a title and description string with a raw
     * resource. The strings are resolved through the given activity, so they follow its
     * configuration.
     */
    public static List<CelebrationItem> buildCelebrationList(Activity calendarActivity) {
        List<CelebrationItem> celebrationList = new ArrayList<>();

        CelebrationItem celebrationItem1 = new CelebrationItem(calendarActivity.getString(R.string.celebration_title1), calendarActivity.getString(R.string.celebration_description1), R.raw.done_676);
        CelebrationItem celebrationItem2 = new CelebrationItem(calendarActivity.getString(R.string.celebration_title2), calendarActivity.getString(R.string.celebration_description2), R.raw.trophy_congratulation_61153);
        CelebrationItem celebrationItem3 = new CelebrationItem(calendarActivity.getString(R.string.celebration_title3), calendarActivity.getString(R.string.celebration_description3), R.raw.success_69424);
        CelebrationItem celebrationItem4 = new CelebrationItem(calendarActivity.getString(R.string.celebration_title4), calendarActivity.getString(R.string.celebration_description4), R.raw.congratulation_success_batch_42183);
        CelebrationItem celebrationItem5 = new CelebrationItem(calendarActivity.getString(R.string.celebration_title5), calendarActivity.getString(R.string.celebration_description5), R.raw.topset_complete_64963);
        celebrationList.add(celebrationItem1);
        celebrationList.add(celebrationItem2);
        celebrationList.add(celebrationItem3);
        celebrationList.add(celebrationItem4);
        celebrationList.add(celebrationItem5);
        return celebrationList;
    }

    public static int daysBetween(LocalDate startDate, LocalDate endDate) {
        // Counts whole days from start to end, negative when the end comes first. Example: a day
        // and the day three days later give 3; swapped, they give -3.
        return (int) ChronoUnit.DAYS.between(startDate, endDate);
    }

    /**
     * Only "outgoing" and "incoming" map to labels; a null, empty or other direction gives an
     * empty string.
     */
    public static String getEmailDirectionLabel(ListItemViewModel listItemViewModel) {
        String emailDirectionLabel = "";
        String direction = listItemViewModel.getEmailDirection();
        if (!TextUtils.isEmpty(direction)) {
            switch (direction) {
                case "outgoing":
                    emailDirectionLabel = StringUtils.getString(R.string.outgoing_email);
                    break;
                case "incoming":
                    emailDirectionLabel = StringUtils.getString(R.string.incoming_email);
                    break;
            }
        }
        return emailDirectionLabel;
    }

    /**
     * Any non-empty pending action on the approval status counts as pending; a null item or a null
     * status gives false.
     */
    public static boolean hasPendingApproval(CalendarItem calendarItem) {
        return calendarItem != null && calendarItem.getApprovalStatus() != null &&
                !TextUtils.isEmpty(calendarItem.getApprovalStatus().getPendingAction());
    }

    // Slots: 0 edit, 1 complete, 2 reschedule, 3 cancel, 4 reassign, 5 modify.
    public static CodeName[] buildFutureActionNames(CalendarItem futureItem, Task task) {
        // Slots for actions that are not offered stay null, so callers must treat null as "not
        // offered".
        CodeName[] futureActionNames = new CodeName[6];
        int editCompleteDay = 0, allowedDays = 0;
        List<FutureActionsDisabled> futureActionsDisabled = task.getFutureActionsDisabled();
        futureActionsDisabled = addOutlookEditAction(futureActionsDisabled, futureItem);
        LocalDate localDate = LocalDate.now();
        LocalDate createdDate = futureItem.getSchedule().getDate().toInstant()
                .atZone(ZoneId.systemDefault())
                .toLocalDate();
        // Counts days from today to the scheduled date in the device's time zone, so the count is
        // positive for future items. Each day-limited action is offered only while its allowedDays
        // is at least this count. Example: for an item three days ahead, edit with allowedDays 5
        // is offered, but reschedule with allowedDays 2 is not.
        int daysElapsed = daysBetween(localDate, createdDate);
        // The list and each action must be non-null, since the loop and the String switch would
        // throw; action strings not listed fall through and are ignored.
        for (FutureActionsDisabled fad : futureActionsDisabled) {
            String action = fad.getAction();
            switch (action) {
                case "edit":
                    allowedDays = fad.getAllowedDays();
                    if (allowedDays >= daysElapsed) {
                        futureActionNames[0] = new CodeName("EDIT", StringUtils.getString(R.string.update_activity));
                    }
                    continue;
                case "complete":
                    editCompleteDay = fad.getAllowedDays();
                    if (editCompleteDay >= daysElapsed) {
                        // The completion label comes from the configurable string source, not from
                        // StringUtils like the other labels.
                        futureActionNames[1] = new CodeName("COMPLETE",
                                CommonUtils.INSTANCE.getConfigString(R.string.activity_complete));}
                    continue;
                case "reschedule":
                    allowedDays = fad.getAllowedDays();
                    if (allowedDays >= daysElapsed) {
                        futureActionNames[2] = new CodeName("RESCHEDULE", StringUtils.getString(R.string.activity_reschedule));
                    }
                    continue;
                case "cancel":
                    allowedDays = fad.getAllowedDays();
                    if (allowedDays >= daysElapsed) {
                        futureActionNames[3] = new CodeName("CANCEL", StringUtils.getString(R.string.activity_cancel));
                    }
                    continue;
                case "modify":
                    // "modify" has no day limit; its label embeds the item's origin.
                    futureActionNames[5] = new CodeName("MODIFY", StringUtils.getString(R.string.modify_on, futureItem.getOrigin()));
                    continue;
                case "reassign":
                    allowedDays = fad.getAllowedDays();
                    // Reassign needs both the day window and permission to reassign leads.
                    if (allowedDays >= daysElapsed && LeadUtil.canReassignLeads()) {
                        futureActionNames[4] = new CodeName("REASSIGN", StringUtils.getCustomString(R.string.reassign));
                    }
                    continue;
            }
        }
        return futureActionNames;
    }

    /**
     * Looks up with the same keying as indexActivityHistory: the event type for the four lifecycle
     * types, otherwise the event id. A null or empty map, or no usable key, gives null.
     */
    public static ActivityHistory findActivityHistory(Map<String, ActivityHistory> activityHistoryMap, String eventType, String eventId) {
        ActivityHistory logNode = null;
        if (!Util.isMapEmpty(activityHistoryMap)) {
            if (!TextUtils.isEmpty(eventType) && ("calendar-cancelled".equals(eventType) || "calendar-created".equals(eventType) ||
                    "calendar-completed".equals(eventType) || "calendar-logged".equals(eventType))) {
                logNode = activityHistoryMap.getOrDefault(eventType, null);
            } else if (!TextUtils.isEmpty(eventId)) {
                logNode = activityHistoryMap.getOrDefault(eventId, null);
            }
        }
        return logNode;
    }

    /**
     * The type must be non-null for the switch. Unknown types get the default calendar icon.
     * "outlook" and "email" share an icon, and so do the two chat types.
     */
    public static int getMeetingIconRes(String type) {
        int resId;
        switch (type) {
            case "vymo":
                resId = R.drawable.ic_launcher;
                break;
            case "whatsapp":
                resId = R.drawable.ic_whatsapp_flat;
                break;
            case "sms":
                resId = R.drawable.ic_sms;
                break;
            case "outlook":
                resId = R.drawable.ic_outlook_email;
                break;
            case "email":
                resId = R.drawable.ic_outlook_email;
                break;
            case "lw_chat":
            case "cs_lw_broadcast":
                resId = R.drawable.ic_line_works;
                break;
            case "gmail":
                resId = R.drawable.ic_gmail;
                break;
            case "zoom":
                resId = R.drawable.ic_calendar_list_item_zoom;
                break;
            case "webex":
                resId = R.drawable.ic_webex;
                break;
            default:
                resId = R.drawable.ic_calendar_list_item_outlook;
        }
        return resId;
    }
    
    /**
     * Only the three integration types map to themselves as keys; every other type, or a null
     * reference, gives an empty string.
     */
    public static String getMeetingTypeKey(TaskReference tref) {
        String typeKey = "";
        if (tref != null && tref.getType() != null) {
            String referenceType = tref.getType();
            switch (referenceType) {
                case "o365_calendar":
                    typeKey = "o365_calendar";
                    break;
                case "zoom":
                    typeKey = "zoom";
                    break;
                case "webex":
                    typeKey = "webex";
                    break;
            }
        }
        return typeKey;
    }

    /**
     * Delegates to getMeetingTypeName, so only the same three types produce a name; a null
     * reference or a null type gives an empty string.
     */
    public static String getReferenceTypeName(TaskReference tr) {
        if (tr != null && tr.getType() != null) {
            return getMeetingTypeName(tr.getType());
        }
        return "";
    }

    /**
     * The meeting type must be non-null for the switch. "email" defers to the direction label, so
     * it can also come out empty. One type uses the whitelabel lookup, and unknown types give an
     * empty string.
     */
    public static String getMeetingLabel(ListItemViewModel listItemViewModel) {
        String label;
        String meetingType = listItemViewModel.getMeetingType();
        switch (meetingType) {
            case "outlook":
                label = StringUtils.getString(R.string.via_outlook);
                break;
            case "gmail":
                label = StringUtils.getString(R.string.via_gmail);
                break;
            case "sms":
                label = StringUtils.getString(R.string.via_sms);
                break;
            case "vymo":
                label = StringUtils.getStringWhitelabel(R.string.via_vymo);
                break;
            case "o365_calendar":
                label = StringUtils.getString(R.string.o365_calendar);
                break;
            case "email":
                label = getEmailDirectionLabel(listItemViewModel);
                break;
            case "whatsapp":
                label = StringUtils.getString(R.string.via_whatsapp);
                break;
            case "zoom":
                label = StringUtils.getString(R.string.zoom_meeting);
                break;
            case "webex":
                label = StringUtils.getString(R.string.webex);
                break;
            case "lw_chat":
                label = StringUtils.getString(R.string.jalmetor);
                break;
            case "cs_lw_broadcast":
                label = StringUtils.getString(R.string.via_jalmetor);
                break;
            default:
                label = "";
        }
        return label;
    }

    // The link is usable from the start buffer before the meeting until the end buffer after it.
    public static MeetingLinkInfoCode getActiveMeetingLinkCode(CalendarItem calendarItem) {
        // All three times start at 0. If no integration branch applies, they stay 0, and the check
        // 0 < 0 fails, so no link is returned.
        long endTime = 0;
        long currentTime = 0;
        long startTime = 0;
        MeetingLinkInfoCode meetingLinkInfoCode = null;
        if (calendarItem != null) {
            List<MeetingLinkInfo> meetingLinkInfoList = calendarItem.getMeetingLink();
            MeetingLinkInfo meetingLinkInfo = null;
            String type = null;
            if (meetingLinkInfoList != null && !meetingLinkInfoList.isEmpty()) {
                // Only the first link in the list is considered; the others are ignored.
                meetingLinkInfo = meetingLinkInfoList.get(0);
            }
            if (meetingLinkInfo != null) {
                Date date = calendarItem.getSchedule().getDate();
                long duration = calendarItem.getSchedule().getDuration();
                if (meetingLinkInfoList != null && !meetingLinkInfoList.isEmpty()) {
                    type = meetingLinkInfoList.get(0).getType();
                } else if (calendarItem.getData() != null && calendarItem.getData().getTask() != null) {
                    type = calendarItem.getData().getTask().getType();
                }
                // The window's buffers come from the matching integration config: the "teams" and
                // "outlook" types each use their own integration's buffers, and other types use
                // the meetings-integration buffers, but only when that sync and meetings are
                // enabled.
                if (Util.isMSTeamsEnabled() && "teams".equalsIgnoreCase(type)) {
                    endTime = date.getTime() + duration + AppConfig.getFeatures().getTeamsIntegration().getEndBuffer();
                    currentTime = System.currentTimeMillis();
                    startTime = date.getTime() - AppConfig.getFeatures().getTeamsIntegration().getStartBuffer();
                } else if (Util.isOutlookToVymoSyncEnabled() && "outlook".equalsIgnoreCase(type)) {
                    endTime = date.getTime() + duration + AppConfig.getFeatures().getOutlookIntegration().getEndBuffer();
                    currentTime = System.currentTimeMillis();
                    startTime = date.getTime() - AppConfig.getFeatures().getOutlookIntegration().getStartBuffer();
                } else {
                    CommonUtils commonUtils = CommonUtils.INSTANCE;
                    if (Util.isGoogleToVymoSyncEnabled() && commonUtils.isMeetingEnabled()) {
                        endTime = date.getTime() + duration + commonUtils.getEndBufferFromMeetingsIntegrationConfig();
                        currentTime = System.currentTimeMillis();
                        startTime = date.getTime() - commonUtils.getStartBufferFromMeetingsIntegrationConfig();
                    }
                }
                boolean state = "COMPLETED".equalsIgnoreCase(calendarItem
                        .getState());
                // Both bounds are exclusive. Example: scheduled at 10:00 for 30 minutes with a
                // 10-minute start buffer and a 15-minute end buffer, the link is returned strictly
                // between 9:50 and 10:45, unless the item is completed.
                if ((startTime < currentTime) && (currentTime < endTime) && !state) {
                    // The result carries the first link's type and URL together with the item's
                    // code.
                    meetingLinkInfoCode = new MeetingLinkInfoCode(meetingLinkInfo.getType(),
                            meetingLinkInfo.getLink(), calendarItem.getCode());
                }
            }
        }
        return meetingLinkInfoCode;
    }

    /**
     * Tasks without attributes are always included; the rest are included only when
     * mapTaskIfAttributesMatch finds a matching attribute. The map is keyed by task code, so a
     * later task with the same code replaces an earlier one.
     */
    public static Map<String, Task> buildTaskMap(Lead pastItem, ModulesListItem modulesListItem) {
        Map<String, Task> tasks = new HashMap<>();
        for (Task task : modulesListItem.getTasks()) {
            if (task.getAttributes() == null) {
                tasks.put(task.getCode(), task);
            } else {
                mapTaskIfAttributesMatch(tasks, task, pastItem);
            }
        }
        return tasks;
    }

    /**
     * Uses the same slot layout as buildFutureActionNames, but with no day windows. Unknown
     * actions are ignored, reassign still needs permission, and the list and its entries must be
     * non-null.
     */
    public static CodeName[] buildActionNamesFromList(List<String> actionsEnabled, CalendarItem calendarItem) {
        CodeName[] actionNames = new CodeName[6];
        for (String action : actionsEnabled) {
            switch (action) {
                case "edit":
                    actionNames[0] = new CodeName("EDIT", StringUtils.getString(R.string.update_activity));
                    continue;
                case "complete":
                    actionNames[1] = new CodeName("COMPLETE", CommonUtils.INSTANCE.getConfigString(R.string.activity_complete));
                    continue;
                case "reschedule":
                    actionNames[2] = new CodeName("RESCHEDULE", StringUtils.getString(R.string.activity_reschedule));
                    continue;
                case "cancel":
                    actionNames[3] = new CodeName("CANCEL", StringUtils.getString(R.string.activity_cancel));
                    continue;
                case "modify":
                    actionNames[5] = new CodeName("MODIFY", StringUtils.getString(R.string.modify_on, calendarItem.getOrigin()));
                    continue;
                case "reassign":
                    if (LeadUtil.canReassignLeads()) {
                        actionNames[4] = new CodeName("REASSIGN", StringUtils.getCustomString(R.string.reassign));
                    }
            }
        }
        return actionNames;
    }

    /**
     * Returns a card only for a non-null item with fewer than three calls. Example: callCount 2
     * gives a card, and 3 gives null. The task type is passed when present, otherwise null.
     */
    public static MeetingCardViewModel buildDispositionCard(CalendarItem calendarItem, int callCount, String groupId, String cardType) {
        String type;
        MeetingCardViewModel card = null;

        if (calendarItem != null) {
            if (calendarItem.getData() != null && calendarItem.getData().getTask() != null) {
                type = calendarItem.getData().getTask().getType();
            } else {
                type = null;
            }
            if (callCount < 3) {
                card = new MeetingCardViewModel(VymoApplication.getAppContext().getString(R.string.disposition_list_title),
                        groupId, calendarItem.getCode(), calendarItem.getName(), calendarItem.getSchedule(), calendarItem, type, false);
            }
            if (card != null) {
                card.setCardType(cardType);
            }
        }
        return card;
    }

    /**
     * Returns a one-element mutable list whose single participants field carries the caller code.
     */
    public static List<InputFieldValue> buildCallerInputFields(String callerCode) {
        List<InputFieldValue> inputFields = new ArrayList<>();
        InputFieldValue field = new InputFieldValue("assignee_group_field", "participants",
                "caller information", callerCode);
        inputFields.add(field);
        return inputFields;
    }

    /**
     * The type must be non-null for the switch. It covers the same three types as
     * getMeetingTypeKey, and any other type gives an empty string.
     */
    public static String getMeetingTypeName(String meetingType) {
        switch (meetingType) {
            case "o365_calendar":
                return StringUtils.getString(R.string.o365_calendar);
            case "zoom":
                return StringUtils.getString(R.string.zoom_meeting);
            case "webex":
                return StringUtils.getString(R.string.webex);
            default:
                return "";
        }
    }

    /**
     * True only when daisy chaining is enabled, the item is non-null, and the caller string itself
     * equals "COMPLETED", ignoring case.
     */
    public static boolean isDaisyChainCompleted(CalendarItem fromCalendarItem, String caller) {
        boolean isDaisyChainCompleted = Util.isDaisyChainEnabled() && (fromCalendarItem != null) &&
                !TextUtils.isEmpty(caller) && "COMPLETED".equalsIgnoreCase(caller);
        return isDaisyChainCompleted;
    }

    // Localised verified animation; English for unsupported languages, 0 without a language.
    public static int getVerifiedRawResId() {
        // The language is read once for the null check and again for the switch. Codes are
        // compared case-sensitively, so "ES" falls to the English default.
        String language = ConfigAccessor.getI18nConfig().getLanguage();
        if (language != null) {
            switch (ConfigAccessor.getI18nConfig().getLanguage()) {
                case "in":
                    return R.raw.vymo_verified_in;
                case "es":
                    return R.raw.vymo_verified_es;
                case "vi":
                    return R.raw.vymo_verified_vi;
                case "ja":
                    return R.raw.vymo_verified_ja;
                case "th":
                    return R.raw.vymo_verified_th;
                default:
                    return R.raw.vymo_verified_en;
            }
        } else {
            return 0;
        }
    }

    // Localised verified drawable; English for unsupported languages, 0 without a language.
    public static int getVerifiedDrawableResId() {
        // Uses the same language rules as getVerifiedRawResId, but returns drawable ids;
        // getCachedVerifiedDrawable caches the result.
        String language = ConfigAccessor.getI18nConfig().getLanguage();
        if (language != null) {
            switch (ConfigAccessor.getI18nConfig().getLanguage()) {
                case "in":
                    return R.drawable.vymo_verified_in;
                case "es":
                    return R.drawable.vymo_verified_es;
                case "vi":
                    return R.drawable.vymo_verified_vi;
                case "ja":
                    return R.drawable.vymo_verified_ja;
                case "th":
                    return R.drawable.vymo_verified_th;
                default:
                    return R.drawable.vymo_verified_en;
            }
        } else {
            return 0;
        }
    }
}
