/*
 * Turns leads, calendar entries and users into list-row view models, and binds one such model onto
 * an inflated row layout per call. The static builders (buildCalendarList, buildLeadList,
 * buildUserModel) fill each model's title, status, left-edge badge, meeting line and button lists,
 * using the add*Buttons helpers to decide which quick actions a lead gets. On the instance side,
 * updateItemFull picks one path for the model it is given: a user row, a daily summary card, an
 * empty row, or full content. For full content it runs the bind* methods, which find child views
 * by id in itemView and set their text, visibility and click listeners. Each instance keeps its
 * row view, the two container layouts from BaseListItem, a click listener and the compact and
 * failedMode flags, so a constructor must run before any update call.
 */
package in.lansavik.android.base.lead;

import leadactions.DefaultLeadActionListener;
import leadactions.LeadActionListener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.getvymo.android.R;

import calendaractions.ActionRegistry;
import calendaractions.CalendarItemAction;
import calendaractions.MeetingTypeUtils;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.buttons.ButtonLayout;
import in.lansavik.android.base.calendar.viewmodel.CalendarListItemViewModel;
import in.lansavik.android.base.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.base.lead.details.LeadDetailsActivityV2;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.config.FeaturesConfig;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.config.Task;
import in.lansavik.android.core.models.detect.Detect;
import in.lansavik.android.core.models.dsm.Event;
import in.lansavik.android.core.models.geofence.NearbyFence;
import in.lansavik.android.core.models.inputfields.Meeting;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;
import in.lansavik.android.core.models.leads.milestonedescription.MilestoneDescription;
import in.lansavik.android.core.models.viewmodel.users.UserListItemViewModel;
import in.lansavik.android.core.models.profile.Profile;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.CustomTextView;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.VymoObject;
import in.lansavik.android.core.models.config.LeadPrioritisationBucket;
import in.lansavik.android.core.models.config.QuickAction;
import in.lansavik.android.core.models.config.prioritization.PrioritizationConfig;
import in.lansavik.android.core.models.config.prioritization.RankingConfig;
import in.lansavik.android.core.models.dsm.Status;
import in.lansavik.android.core.models.leads.ListItemInfo;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.profile.Email;
import in.lansavik.android.core.models.profile.Phone;
import in.lansavik.android.core.models.reassign.ModuleRolePermissions;
import in.lansavik.android.core.models.suggested.Source;
import in.lansavik.android.core.utils.VymoDateFormats;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import printing.PermissionChecker;

import telephony.PhoneUtils;

import session.UserSession;

import buttonstyles.ButtonSource;
import buttonstyles.NewUiSource;

import leadbuttons.LeadButtonAction;

import session.LeadHelper;
import buttonmodels.ButtonList;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel;
import in.lansavik.android.core.models.viewmodel.LeftItemModel;
import listitem.BaseListItem;
import events.EventBus;
import json.JsonMapper;
import detect.LeadViewLauncher;
import detect.CalendarListLauncher;
import appconfig.AppConfig;
import calendarhelpers.CalendarItemHelper;
import app.tracking.journey.JourneyManager;
import userbuttons.UserCallAction;
import detecttitle.DetectTitleFormatter;

/**
 * List item view for leads, calendar items and users.
 */
public class LeadsListItemV2 extends BaseListItem {

    /**
     * Log tag passed to CommonUtils.printStackTraceInfo and Log.e wherever a failure in this class
     * is swallowed rather than rethrown.
     */
    private static final String LOG_TAG = "LLI";

    /**
     * Root of the row layout that every bind method searches by id. It is either supplied by the
     * caller or inflated by inflateItemView; only the inflating constructor adds it to
     * containerLayout.
     */
    protected View itemView;
    /**
     * Taken from BaseListItem and cast to LinearLayout, so the base class must supply LinearLayout
     * instances. updateItemFull makes it visible at the start of every bind.
     */
    private LinearLayout containerLayout;
    /**
     * Receives the quick action buttons that bindButtons lays out when updateItemFull is called
     * with showInfoLogo set.
     */
    protected LinearLayout itemContainer;
    /**
     * Set to true by updateItemFull when the source type is "activity_suggestion", and no code in
     * this class sets it back to false. While true, createLeftView returns null, the initial
     * holder wraps its width and the row loses its padding.
     */
    private boolean compact = false;
    /**
     * Handles the row's click-outs: opening lead details, info icon taps and calendar actions
     * started from the left status icon. The constructors choose between LeadActionListener and
     * DefaultLeadActionListener.
     */
    private LeadActionListener actionListener;
    /**
     * When true, a Lead model that carries an error shows the error text instead of the
     * assigned-to, time, location and button block; see bindItemContent.
     */
    private boolean failedMode = false;

    /**
     * Resolves to the (inflater, Activity, ButtonSource) constructor with a null source, so this
     * path inflates its own row and uses DefaultLeadActionListener.
     */
    public LeadsListItemV2(LayoutInflater inflater, Activity context) {
        this(inflater, context, null);
    }

    /**
     * Uses the caller's view as the row and a null button source, so getButtonLayoutType later
     * resolves to OLD_UI.
     */
    public LeadsListItemV2(LayoutInflater inflater, View itemView, Activity context) {
        this(inflater, itemView, context, null);
    }

    /**
     * Does not inflate and does not attach itemView to containerLayout; the caller owns the view
     * and where it is placed.
     */
    public LeadsListItemV2(LayoutInflater inflater, View itemView, Activity context, ButtonSource buttonSource) {
        super(inflater, buttonSource);
        this.actionListener = new LeadActionListener(context);
        containerLayout = (LinearLayout) this.getContainerView();
        itemContainer = (LinearLayout)this.getButtonContainer();
        this.itemView = itemView;
    }
    /**
     * Same as the constructor above, plus failedMode, which bindItemContent reads to show per-lead
     * error text.
     */
    public LeadsListItemV2(LayoutInflater inflater, View itemView, Activity context, ButtonSource buttonSource, boolean failedMode) {
        super(inflater, buttonSource);
        this.actionListener = new LeadActionListener(context);
        containerLayout = (LinearLayout) this.getContainerView();
        itemContainer = (LinearLayout)this.getButtonContainer();
        this.itemView = itemView;
        this.failedMode = failedMode;
    }

    /**
     * containerLayout has to be assigned before inflateItemView runs, because that method adds the
     * inflated row to it.
     */
    public LeadsListItemV2(LayoutInflater inflater, Activity context, ButtonSource buttonSource) {
        super(inflater, buttonSource);
        this.actionListener = new DefaultLeadActionListener(context);
        containerLayout = (LinearLayout) this.getContainerView();
        itemContainer = (LinearLayout)this.getButtonContainer();
        this.inflateItemView(inflater);
    }

    /**
     * Builds calendar rows in input order; a null list gives an empty result. A lead with item
     * type "STATIONARY" becomes a detect row built from its first detect. Any other lead becomes a
     * calendar row, and if it lists overlapping detects, the matching stationary row is folded
     * into it. Example: for [S, A], where A's first overlapping detect has S's detect code, S is
     * added at 0, then A finds S's row at 0, removes it and is inserted at 0, leaving one merged
     * row.
     */
    public static List<ListItemViewModel> buildCalendarList(List<Lead> leads, boolean appendDay, boolean withMeetingPrepLabel) {
        List<ListItemViewModel> bodyList = new ArrayList<>();
        List<Lead> tempList = new ArrayList<>();
        tempList.clear();
        if (leads != null) {
            // Position where the current model is inserted, with -1 meaning append. It is set only
            // while merging a stationary row and goes back to -1 after each insert.
            int index = -1;
            for (Lead lead : leads) {
                ListItemViewModel model = new CalendarListItemViewModel();
                // A stationary lead must carry at least one detect and a non-null meeting, because
                // get(0) and getMeeting() are used without checks.
                if (!TextUtils.isEmpty(lead.getItemType()) && lead.getItemType().equalsIgnoreCase("STATIONARY")) {
                    Detect detect = lead.getDetects().get(0);
                    String title = getDetectTitle(false, detect);
                    fillCalendarModel(title, detect, (CalendarListItemViewModel) model, lead);
                    // The detect start is formatted and parsed back with the same pattern to
                    // become the meeting date. A ParseException is logged and leaves the meeting
                    // date as it was.
                    Date date = new Date(detect.getStart());
                    try {
                        lead.getMeeting().setDate(VymoDateFormats.getSimpleDateFormatyyyyMMddTHHmmssSSSZ()
                                .parse(VymoDateFormats.getSimpleDateFormatyyyyMMddTHHmmssSSSZ().format(date)));
                    } catch (ParseException e) {
                        CommonUtils.INSTANCE.printStackTraceInfo(e, LOG_TAG);
                    }
                    model.setListItemObject(lead);
                    model.setDailySummary(false);
                    model.setDetectDate(lead.getMeeting().getDate());
                    LeftItemModel leftItemModel = new LeftItemModel();
                    leftItemModel.setBackgroundColor(UiUtil.getColor(R.color.circular_bg_color));
                    leftItemModel.setSubTypeIcon(R.drawable.ic_location_gray);
                    model.setLeftItemModel(leftItemModel);
                    ((CalendarListItemViewModel) model).setMeetingStatus(CalendarListItemViewModel.MEETING_STATUS.FUTURE);
                    model.setLocation(detect.getDetectLocationObject());
                    // The meeting line for a detect row is just the start date in MM/dd/yyyy form,
                    // with no clock icon, unlike calendar rows.
                    String start = DateFormat.format("MM/dd/yyyy", new Date(detect.getStart())).toString();
                    if (start != null) {
                        ListItemInfo meeting = createListItemInfo(start);
                        model.setMeeting(meeting);
                    }
                } else {
                    // Scans the whole input list, including leads that come later, for stationary
                    // leads whose first detect code equals this lead's first overlapping detect
                    // code.
                    if (!Util.isListEmpty(lead.getOverlappingDetects())) {
                        for (Lead lead1 : leads) {
                            // tempList holds stationary leads already merged into an earlier row.
                            // A stationary lead that is not yet merged goes through the removal
                            // path; an already merged one goes through the branch below.
                            if (!tempList.contains(lead1) && !TextUtils.isEmpty(lead1.getItemType()) && lead1.getItemType().equalsIgnoreCase("STATIONARY")) {
                                Detect detect = lead1.getDetects().get(0);
                                String title = getDetectTitle(true, detect);

                                // Only the first entry of the overlapping-detect list is compared.
                                // Further overlaps are stored on the model but do not drive
                                // merging.
                                if (detect.getCode().equals(lead.getOverlappingDetects().get(0).getCode())) {
                                    fillCalendarModel(title, detect, (CalendarListItemViewModel) model, lead);
                                    // The stationary lead's model is looked up in bodyList, and
                                    // the merged model then takes that slot. If the stationary
                                    // lead has not been added yet, no row is removed and the
                                    // merged model is appended.
                                    index = indexOfModelFor(bodyList, lead1);
                                    // The stationary lead's own row is still built when the outer
                                    // loop reaches it later, because the stationary branch never
                                    // checks tempList.
                                    tempList.add(lead1);
                                    if (index != -1) {
                                        bodyList.remove(index);
                                    }
                                    model.setLocation(detect.getDetectLocationObject());
                                }
                            } else if (tempList.contains(lead1)) {
                                Detect detect = lead1.getDetects().get(0);
                                String title = getDetectTitle(true, detect);
                                if (detect.getCode().equals(lead.getOverlappingDetects().get(0).getCode())) {
                                    fillCalendarModel(title, detect, (CalendarListItemViewModel) model, lead);
                                    index = -1;
                                    model.setLocation(detect.getDetectLocationObject());
                                }
                            }
                        }
                        // Stored for bindDetectView, which reads overlapping detects from the Lead
                        // itself to choose the two-container layout.
                        model.setOverlappingDetects(lead.getOverlappingDetects());
                    } else {
                        // With no overlaps, the detect fields are nulled so bindDetectView does
                        // not take the stationary path for this row.
                        model.setDetect(null);
                        model.setDetectTitle(null);
                        model.setItemType(null);
                        model.setDetectDescription(null);
                    }
                    model.setListItemObject(lead);
                    model.setCalendarItem(lead.getCalendarItem());
                    // Summary entries are marked here, and updateItemFull sends them to
                    // bindDailySummary instead of the normal row binding.
                    if (lead.getCalendarItem() != null && "SUMMARY_CALENDAR_ITEM".equalsIgnoreCase(lead.getCalendarItem().getCategory())) {
                        model.setDailySummary(true);
                    } else {
                        model.setDailySummary(false);
                    }
                    //set Title
                    String title = lead.getName();
                    // The custom title built from the calendar item's non-referred objects
                    // replaces the lead name only when it is non-empty. The "no title" fallback
                    // applies only when that data is absent, so a lead with such data, an empty
                    // name and an empty custom title keeps an empty title.
                    List<VymoObject> vos = CommonUtils.INSTANCE.getNonReferredVosFromCalendarItem(lead.getCalendarItem());
                    if (lead.getCalendarItem() != null && lead.getCalendarItem().getData() != null && !Util.isListEmpty(vos)) {
                        String customV0 = Util.getCustomUserTitle(vos, lead.getCalendarItem().getName());
                        if (!TextUtils.isEmpty(customV0)) {
                            title = customV0;
                        }
                    } else if(TextUtils.isEmpty(title)) {
                        title = StringUtils.getString(R.string.no_title);
                    }
                    model.setTitle(title);

                    LeftItemModel leftItemModel;
                    // This is the same lead instance that was just stored on the model; its first
                    // update type selects the module.
                    Lead myLead = (Lead) model.getListItemObject();
                    ModulesListItem modulesListItem = Util.getModuleByStartState(myLead.getFirstUpdateType());
                    leftItemModel = new LeftItemModel();
                    //Set Status
                    if (lead.getProfile() != null && modulesListItem != null && "PARTNER".equalsIgnoreCase(modulesListItem.getType())) {
                        // When the profile has no status, the model still gets an empty
                        // ListItemInfo. Its title is null, so bindStatus hides the status block.
                        ListItemInfo info = new ListItemInfo();
                        if (lead.getProfile().getStatus() != null) {
                            info = new ListItemInfo();
                            info.setTitle(StringUtils.toCamelCase(lead.getProfile().getStatus()));
                            if (lead.getProfile().getStatus().equalsIgnoreCase("active")) {
                                // The image resource field here carries a resolved color, not a
                                // drawable id. bindStatus's last branch paints the status icon
                                // with it for statuses other than the named ones.
                                info.setImageResourceId(UiUtil.getColor(R.color.active));
                            } else {
                                info.setImageResourceId(UiUtil.getColor(R.color.vymo_text_light));
                            }
                        }
                        model.setStatus(info);

                        //set Tier
                        if (myLead.getProfile().getTierCode() != null) {
                            int color = UiUtil.getColorByTierFromConfig(myLead.getFirstUpdateType(), myLead.getProfile().getTierCode());
                            leftItemModel.setBackgroundColor(color);
                            String tierValue = myLead.getProfile().getTier().toUpperCase();
                            leftItemModel.setDescription(tierValue);
                            leftItemModel.setSubTypeIcon(R.drawable.circular_background);
                        } else {
                            leftItemModel.setBackgroundColor(UiUtil.getColor(R.color.circular_bg_color));
                            if (!TextUtils.isEmpty(model.getTitle())) {
                                // The badge shows the first character of the title, upper-cased;
                                // for example, "acme" gives "A".
                                String initial = String.valueOf(model.getTitle().charAt(0)).toUpperCase();
                                leftItemModel.setInitial(initial);
                            }
                        }
                        model.setLeftItemModel(leftItemModel);
                    } else {
                        String moduleName = "";
                        if (modulesListItem != null && modulesListItem.getName() != null) {
                            // A module name becomes the badge description. Without a module, the
                            // description stays unset and only the initial shows.
                            moduleName = modulesListItem.getName();
                            leftItemModel.setDescription(moduleName);
                        }

                        // Left edge
                        leftItemModel.setBackgroundColor(UiUtil.getColor(R.color.circular_bg_color));
                        if (!TextUtils.isEmpty(model.getTitle())) {
                            String initial = String.valueOf(model.getTitle().charAt(0)).toUpperCase();
                            leftItemModel.setInitial(initial);
                        }
                        model.setLeftItemModel(leftItemModel);
                        // The calendar state, camel-cased, is the default status. The meeting-prep
                        // block below replaces it when withMeetingPrepLabel is set and the item is
                        // not cancelled.
                        if (lead.getCalendarItem() != null && !TextUtils.isEmpty(lead.getCalendarItem().getState())) {
                            //set Status
                            ListItemInfo info = new ListItemInfo();
                            info.setTitle(StringUtils.toCamelCase(lead.getCalendarItem().getState()));
                            model.setStatus(info);
                        }
                    }

                    //Set sub title
                    if(!LeadHelper.isPartnerModule(lead.getFirstUpdateType())) {
                        // Partner modules get no subtitle here; everything else shows the display
                        // name of the last update state.
                        model.setSubTitle(LeadHelper.getStateName(lead.getLastUpdateType()));
                    }
                    // model.getType() is checked before the calendar item's type is assigned
                    // further down, so only a type already present on the new model counts here.
                    if (UserSession.showAssignedTo() || model.getType() != null) {
                        if (lead.getUser() != null) {
                            ListItemInfo assignedTo = createListItemInfo(lead.getUser().getName());
                            assignedTo.setImageResourceId(R.drawable.calender_list_profile);
                            model.setAssignedTo(assignedTo);
                        }
                    }

                    if (lead.getCalendarItem() != null) {
                        // The overflow menu is offered for open meetings, and for completed ones
                        // only when MeetingTypeUtils allows editing after completion. getMeeting()
                        // must be non-null.
                        if (!lead.getMeeting().isCompleted() || MeetingTypeUtils.isEditableAfterCompletion(lead.getCalendarItem())) {
                            ButtonList buttonsList = UiUtil.getOverflowButton(lead.getName(), lead.getCalendarItem());
                            model.setButtonsList(buttonsList);
                        }

                        if (lead.getCalendarItem().getMeetingLink() != null && !lead.getCalendarItem().getMeetingLink().isEmpty()) {
                            // The type of the first meeting link wins over the task type. bindName
                            // later passes this type to bindNameIcon to pick the provider icon.
                            model.setType(lead.getCalendarItem().getMeetingLink().get(0).getType());
                        } else {
                            String type;
                            if (lead.getCalendarItem().getData() != null
                                    && lead.getCalendarItem().getData().getTask() != null) {
                                type = lead.getCalendarItem().getData().getTask().getType();
                                model.setType(type);
                            } else {
                                model.setType(null);
                            }
                        }

                    }

                    if (!lead.getMeeting().isCompleted()) {
                        // Check-in buttons are built only for meetings that are not completed.
                        // bindCheckInButtons hides the row when this list is absent or empty.
                        ButtonList checkInButtons = UiUtil.getCheckInButtons(lead);
                        model.setCheckInButtonsList(checkInButtons);
                    }
                    if (!"PARTNER".equalsIgnoreCase(lead.getType())) {
                        if (lead.getMeetingTimestamp() > 0) {
                            String dateText;
                            // Both branches produce a day part and a time part joined by a space.
                            // They differ only in whether the day part comes from
                            // dateToCategoryFormat or getDateByCategory.
                            if (appendDay) {
                                dateText = DateUtil.dateToCategoryFormat(lead.getMeetingTimestamp(), "month_day_in_cal") + " " + DateUtil.getDateByCategory("time", lead.getMeetingTimestamp());
                            } else {
                                dateText = DateUtil.getDateByCategory("month_day_in_cal", lead.getMeetingTimestamp()) + " " + DateUtil.getDateByCategory("time", lead.getMeetingTimestamp());
                            }
                            // The overlap start receives the meeting start and the overlap end
                            // field receives the raw duration, exactly as given.
                            model.setDetectOverlapStartTime(lead.getMeetingTimestamp());
                            model.setDetectOverlapEndTime(lead.getMeetingDuration());
                            //change to show end time as well in the list
                            if (dateText != null) {
                                if (AppConfig.getCalendarConfig().isShowEndTimeInCalendarCard()) {
                                    // The end time is formatted from start plus duration in
                                    // milliseconds. For example, a 30-minute meeting adds
                                    // 1,800,000 ms before formatting, and the result is appended
                                    // as " - <end>".
                                    String endTime = DateUtil.getDateByCategory("time", (lead.getMeetingTimestamp() + lead.getMeetingDuration()));
                                    if (!TextUtils.isEmpty(endTime)) {
                                        dateText += " - " + endTime;
                                    }
                                }

                                String duration = "";
                                // The duration suffix needs a non-empty short form (true) and the
                                // config flag not hiding it. The text that is appended is the long
                                // form (false), prefixed by ", ".
                                if (!TextUtils.isEmpty(DateUtil.getDisplayString(lead.getMeetingDuration(), true)) && !AppConfig.getCalendarConfig().isHideDurationInCalendarCard()) {
                                    duration = ", " + DateUtil.getDisplayString(lead.getMeetingDuration(), false);
                                }

                                ListItemInfo meeting = createListItemInfo(dateText + duration);
                                meeting.setImageResourceId(R.drawable.list_item_clock);
                                model.setMeeting(meeting);
                            }
                        }
                    }

                    //set status
                    if (lead.getMeeting() != null && withMeetingPrepLabel) {
                        if (lead.getCalendarItem() == null || TextUtils.isEmpty(lead.getCalendarItem().getState())
                                || !lead.getCalendarItem().getState().equalsIgnoreCase("CANCELLED")) {
                            // set status
                            if (lead.getMeeting().isCompleted()) {
                                ListItemInfo info = new ListItemInfo();
                                info.setTitle(StringUtils.toCamelCase("COMPLETED"));
                                model.setStatus(info);
                            } else if (lead.getMeetingTimestamp() + lead.getMeetingDuration() > System.currentTimeMillis()) {
                                ListItemInfo info = new ListItemInfo();
                                info.setTitle(StringUtils.toCamelCase("open"));
                                model.setStatus(info);
                            } else {
                                ListItemInfo info = new ListItemInfo();
                                info.setTitle(StringUtils.toCamelCase("PENDING_UPDATE"));
                                model.setStatus(info);
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(lead.getDescription())) {
                        model.setDescription(createListItemInfo(lead.getDescription()));
                    }

                    // Rows without a meeting would fail here; every calendar lead is expected to
                    // carry a Meeting.
                    model.setDetectDate(lead.getMeeting().getDate());
                }
                // After a merge, index is the slot freed by removing the stationary row, so the
                // merged row takes its place. Resetting to -1 makes the next lead append again.
                if (index == -1) {
                    bodyList.add(model);
                } else {
                    bodyList.add(index, model);
                    index = -1;
                }
            }
        }
        return bodyList;
    }

    /**
     * Builds one row per lead in order. The list itself must be non-null, since it is iterated
     * without a check.
     */
    public static List<ListItemViewModel> buildLeadList(List<Lead> leads) {
        List<ListItemViewModel> list = new ArrayList<>();
        for (Lead lead : leads) {
            ListItemViewModel model = new ListItemViewModel();
            model.setListItemObject(lead);
            // Quick buttons are decided by getLeadButtons, so per-module list actions in config
            // control which buttons appear and in what order.
            ButtonList buttonList = getLeadButtons(lead);
            model.setButtonsList(buttonList);
            model.setTitle(lead.getName());
            // The module is looked up by start state for lead scoring, while partner status is
            // decided from the first update type.
            ModulesListItem modulesListItem = LeadHelper.getModule(lead.getStartState());
            model.setVoCode(lead.getCode());
            boolean isPartner = LeadHelper.isPartnerModule(lead.getFirstUpdateType());

            LeftItemModel leftItemModel = new LeftItemModel();

            if (lead.getProfile() != null && isPartner) {
                //set status
                ListItemInfo info = null;
                if (lead.getProfile().getStatus() != null) {
                    info = new ListItemInfo();
                    info.setTitle(StringUtils.toCamelCase(lead.getProfile().getStatus()));
                    if (lead.getProfile().getStatus().equalsIgnoreCase("active")) {
                        info.setImageResourceId(UiUtil.getColor(R.color.active));
                    } else {
                        info.setImageResourceId(UiUtil.getColor(R.color.vymo_text_light));
                    }
                }
                model.setStatus(info);

                //set Tier
                if(isLeadScoreEnabled(modulesListItem,lead)){
                    applyBucketColors(leftItemModel,modulesListItem.getLeadPrioritisationConfig().getLeadPrioritisationBuckets(),lead.getProfile().getLeadScoreBucket());
                    leftItemModel.setInitial(lead.getProfile().getLeadScore());
                    leftItemModel.setDescription(LeadScoreHelper.getBucketName(modulesListItem.getLeadPrioritisationConfig().getLeadPrioritisationBuckets(),lead.getProfile().getLeadScoreBucket()));
                }
                else if (lead.getProfile().getTierCode() != null) {
                    int color = UiUtil.getColorByTierFromConfig(lead.getFirstUpdateType(), lead.getProfile().getTierCode());
                    leftItemModel.setBackgroundColor(color);
                    leftItemModel.setSubTypeIcon(R.drawable.circular_background);
                } else if (!TextUtils.isEmpty(model.getTitle())) {
                    //Set initial first letter of name
                    leftItemModel.setBackgroundColor(UiUtil.getColor(R.color.circular_bg_color));
                    String initial = String.valueOf(model.getTitle().charAt(0)).toUpperCase();
                    leftItemModel.setInitial(initial);
                }
                model.setLeftItemModel(leftItemModel);
            } else {
                // Non-partner rows always get the state subtitle and the default background color;
                // bucket colors may then replace the background, and the text color is also set
                // only when a bucket name matches.
                model.setSubTitle(LeadHelper.getStateName(lead.getLastUpdateType()));
                //Set initial first letter of name
                leftItemModel.setBackgroundColor(UiUtil.getColor(R.color.circular_bg_color));
                if(isLeadScoreEnabled(modulesListItem,lead)) {
                    applyBucketColors(leftItemModel,modulesListItem.getLeadPrioritisationConfig().getLeadPrioritisationBuckets(),lead.getProfile().getLeadScoreBucket());
                    leftItemModel.setInitial(lead.getProfile().getLeadScore());
                    leftItemModel.setDescription(LeadScoreHelper.getBucketName(modulesListItem.getLeadPrioritisationConfig().getLeadPrioritisationBuckets(),lead.getProfile().getLeadScoreBucket()));
                }
                else if (!TextUtils.isEmpty(model.getTitle())) {
                    String initial = String.valueOf(model.getTitle().charAt(0)).toUpperCase();
                    leftItemModel.setInitial(initial);
                }
                model.setLeftItemModel(leftItemModel);
            }

            if (lead.getUser() != null) {
                //set assignedTo
                ListItemInfo assignedTo = createListItemInfo(lead.getUser().getName());
                assignedTo.setImageResourceId(R.drawable.calender_list_profile);
                model.setAssignedTo(assignedTo);
            }

            //Set last update
            if (!"PARTNER".equalsIgnoreCase(lead.getType())) {
                if(lead.getMeetingTimestamp() > 0) {
                    String dateText;
                    // Meetings in the current year use the date-time category and others use the
                    // date category, so older meetings show their year.
                    boolean isCurYear = DateUtil.isSameYear(lead.getMeetingTimestamp());
                    dateText = DateUtil.getDateByCategory(isCurYear ? "meeting_date_time_in_curr_year" : "meeting_date_not_in_curr_year", lead.getMeetingTimestamp());
                    if (dateText != null) {
                        ListItemInfo meeting = createListItemInfo(dateText);
                        meeting.setImageResourceId(R.drawable.list_item_clock);
                        model.setMeeting(meeting);
                    }
                }
            }

            if (!TextUtils.isEmpty(lead.getDescription())) {
                model.setDescription(createListItemInfo(lead.getDescription()));
            }

            List<MilestoneDescription> exceptions = lead.getExceptions();
            if (!Util.isListEmpty(exceptions)) {
                // Milestone exceptions become the extra lines that bindBirthdayDescriptions draws
                // under the row.
                model.setDescriptionForUpcomingBirthday(LeadsListItemV2.buildBirthdayDescriptions(exceptions));
            }

            list.add(model);
        }
        return list;
    }

    /**
     * Makes one entry with a calendar icon for each milestone that has a non-empty message. Null
     * or empty input, or input with no messages, gives an empty list; for example, messages ["",
     * "due soon"] give one entry.
     */
    public static List<ListItemInfo> buildBirthdayDescriptions(List<MilestoneDescription> descriptions) {
        List<ListItemInfo> infos = new ArrayList<>();
        if (!Util.isListEmpty(descriptions)) {
            for (MilestoneDescription description : descriptions) {
                if (!TextUtils.isEmpty(description.getMessage())) {
                    ListItemInfo info = new ListItemInfo();
                    info.setTitle(description.getMessage());
                    info.setImageResourceId(R.drawable.ic_calendar_date);
                    infos.add(info);
                }
            }
        }
        return infos;
    }

    /**
     * User rows only get a call button. updateItemFull returns right after binding overflow
     * buttons for them, so no other fields are read.
     */
    public static ListItemViewModel buildUserModel(User user) {
        ListItemViewModel model = new UserListItemViewModel("user", user);
        model.setListItemObject(user);
        ButtonList buttonList = getUserButtons(user);
        model.setButtonsList(buttonList);
        return model;
    }

    /**
     * Wraps a title in a ListItemInfo with no icon. Its image resource id keeps its default, which
     * the bind methods treat as no icon when it is not above zero.
     */
    public static ListItemInfo createListItemInfo(String title){
        ListItemInfo info=new ListItemInfo();
        info.setTitle(title);
        return info;
    }



    /**
     * Calendar list with plain day formatting and no meeting-prep status labels.
     */
    public static List<ListItemViewModel> buildCalendarListDefault(List<Lead> leads) {
        return buildCalendarList(leads, false, false);
    }

    /**
     * Compares by reference (==), so only the exact Lead instance already placed in the list
     * matches. An equal but separate Lead object returns -1.
     */
    private static int indexOfModelFor(List<ListItemViewModel> models, Lead lead) {
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getListItemObject() == lead) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Copies detect info onto the model, skipping null or empty values so earlier values are not
     * wiped. The description is the contextual start text plus ", " and the formatted duration,
     * and it is set only when both are non-empty. Example: a detect from 10:00 to 10:45 formats
     * 2,700,000 ms as its duration.
     */
    private static CalendarListItemViewModel fillCalendarModel(String title, Detect detect, CalendarListItemViewModel model, Lead lead) {
        if (detect != null) {
            model.setDetect(detect);
        }
        if (!TextUtils.isEmpty(title)) {
            model.setDetectTitle(title);
        }
        if (!TextUtils.isEmpty(lead.getItemType())) {
            model.setItemType(lead.getItemType());
        }
        String description = DateUtil.getMeetingDescription(detect.getStart(), MeetingType.CONTEXTUAL);
        if (description != null) {
            String durationText = "";
            if (!TextUtils.isEmpty(LeadViewLauncher.formatDuration(detect.getEnd() - detect.getStart()))) {
                durationText = ", " + LeadViewLauncher.formatDuration(detect.getEnd() - detect.getStart());
            }
            if (!TextUtils.isEmpty(description) && !TextUtils.isEmpty(durationText)) {
                model.setDetectDescription(description + durationText);
            }
        }
        return model;
    }

    /**
     * The calendar form puts the time-only start and end into the detect_calendar_title string;
     * the other form formats the nearby fences. The size() call means a null fence list fails here
     * on either path.
     */
    private static String getDetectTitle(boolean isCalendarTitle, Detect detect) {
        String detectTitle = "";
        detect.getNearbyFences().size();
        if (isCalendarTitle) {
            detectTitle = StringUtils.getString(R.string.detect_calendar_title, DateUtil.getMeetingDescription(detect.getStart(), MeetingType.TIME_ONLY), DateUtil.getMeetingDescription(detect.getEnd(), MeetingType.TIME_ONLY));
        } else {
            detectTitle = DetectTitleFormatter.format(detect.getNearbyFences());
        }
        return detectTitle;
    }

    /**
     * Any source other than NewUiSource, including null, gives the old button layout.
     */
    public static ButtonLayout.ButtonLayoutType getButtonLayoutType(ButtonSource buttonSource) {
        return (buttonSource instanceof NewUiSource) ? ButtonLayout.ButtonLayoutType.NEW_UI : ButtonLayout.ButtonLayoutType.OLD_UI;
    }

    /**
     * Starts with a sync button in display mode 1 when the lead has pending actions. Without
     * module list actions, a fixed set is added with fixed modes; otherwise each "profile" action
     * in config order adds its buttons in mode 1. Example: list actions [call, email] give the
     * call buttons then the email buttons. A repeated action adds its buttons twice, and unknown
     * actions are skipped.
     */
    public static ButtonList getLeadButtons(Lead lead) {
        ButtonList buttonList = new ButtonList();
        buttonList.setDisplayMode(0);
        // getPendingActions() must return a non-null list, because isEmpty is called on it
        // directly.
        if (!lead.getPendingActions().isEmpty()) {
            buttonList.setDisplayMode(1);
            ButtonViewModel button = Util.getButtonViewModel(lead, "sync");
            button.setShowInRow(true);
            button.setShowTitle(false);
            buttonList.getButtons().add(button);
        }
        ModulesListItem modulesListItem = Util.getModuleByStartState(lead.getStartState());
        if (modulesListItem == null || Util.isListEmpty(modulesListItem.getListActions())) {
            // The call buttons get mode 1 here while the other defaults get 0; the order of these
            // calls is the order of the buttons.
            addUpdateButton(lead, buttonList, 0);
            addCallButtons(lead, buttonList, 1);
            addSmsButtons(lead, buttonList, 0);
            addEmailButtons(lead, buttonList, 0);
            addNavigateButton(lead, buttonList, 0);
            addPrintButton(lead, buttonList, 0);
            addMeetButtons(lead, buttonList, 0);
            return buttonList;
        }
        for (QuickAction action : modulesListItem.getListActions()) {
            if (action != null && action.getAction() != null) {
                if ("profile".equals(action.getType())) {
                    switch (action.getAction()) {
                        case "update":
                            addUpdateButton(lead, buttonList, 1);
                            break;
                        case "sms":
                            addSmsButtons(lead, buttonList, 1);
                            break;
                        case "call":
                            addCallButtons(lead, buttonList, 1);
                            break;
                        case "edit":
                            addEditButton(lead, buttonList, 1);
                            break;
                        case "meet":
                            addMeetButtons(lead, buttonList, 1);
                            break;
                        case "email":
                            addEmailButtons(lead, buttonList, 1);
                            break;
                        case "print":
                            addPrintButton(lead, buttonList, 1);
                            break;
                        case "navigate":
                            addNavigateButton(lead, buttonList, 1);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return buttonList;
    }

    /**
     * User rows only get the call button; addUserSmsButton is not used here.
     */
    public static ButtonList getUserButtons(User user) {
        ButtonList buttonList = new ButtonList();
        buttonList.setDisplayMode(0);
        addUserCallButton(user, buttonList);
        return buttonList;
    }

    /**
     * Maps 1..7 to Monday..Sunday, which is why addDailySummaryItem turns Date.getDay()'s 0 for
     * Sunday into 7. A new map is built on every call.
     */
    public static HashMap<Integer, String> getDayNames() {
        HashMap<Integer, String> dayNames = new HashMap<>();
        dayNames.put(1, "monday");
        dayNames.put(2, "tuesday");
        dayNames.put(3, "wednesday");
        dayNames.put(4, "thursday");
        dayNames.put(5, "friday");
        dayNames.put(6, "saturday");
        dayNames.put(7, "sunday");
        return dayNames;
    }

    /**
     * Binds the quick action buttons of a lead into the given layout.
     */
    public static void bindButtons(Activity activity, View view, Object item, Source source, ButtonSource buttonSource) {
        // The item must be a Lead or null; any other type fails the cast before the null check
        // below.
        Lead lead = (Lead) item;
        boolean isPartner = LeadHelper.isPartnerLead(lead);
        if (lead != null) {
            ButtonList buttonList = new ButtonList();
            // Partner leads only ever get a print button, and only when printing is permitted for
            // them.
            if (isPartner) {
                if (PermissionChecker.getInstance().canPrint(lead)) {
                    ButtonViewModel printButton = Util.getButtonViewModel(lead, "print");
                    buttonList.setDisplayMode(1);
                    buttonList.getButtons().add(printButton);
                }
            } else {
                // Non-partner leads always get these four buttons, whatever contact data they
                // have. Each extra button below raises the display mode to 5.
                buttonList.getButtons().add(Util.getButtonViewModel(lead, "call"));
                buttonList.getButtons().add(Util.getButtonViewModel(lead, "navigate"));
                buttonList.getButtons().add(Util.getButtonViewModel(lead, "sms"));
                buttonList.getButtons().add(Util.getButtonViewModel(lead, "email"));
                if (!Util.isListEmpty(lead.getDeepLinks())) {
                    buttonList.getButtons().add(Util.getButtonViewModel(lead, "deep_link"));
                    buttonList.setDisplayMode(5);
                }
                FeaturesConfig config = LeadHelper.getFeaturesConfig();
                if (PermissionChecker.getInstance().canPrint(lead)) {
                    buttonList.getButtons().add(Util.getButtonViewModel(lead, "print"));
                    buttonList.setDisplayMode(5);
                }
                if (config != null && config.getAtc() != null && config.getAtc().isBusinessMeet()) {
                    buttonList.getButtons().add(Util.getButtonViewModel(lead, "meet"));
                    buttonList.setDisplayMode(5);
                }
                if (isJalmeTorChatEnabled(config, lead)) {
                    buttonList.getButtons().add(Util.getButtonViewModel(lead, "lw_chat"));
                    buttonList.setDisplayMode(5);
                }
                // Reassign is added only for the new layout and when reassignment is allowed, and
                // it does not change the display mode.
                if (ButtonLayout.ButtonLayoutType.NEW_UI == getButtonLayoutType(buttonSource) && LeadScoreHelper.canReassign(lead)) {
                    buttonList.getButtons().add(Util.getButtonViewModel(lead, "reassign"));
                }
            }
            // The target view must be a LinearLayout. The listener receives the source, so taps
            // can report where the list came from.
            new ButtonLayout((LinearLayout) view, buttonList, activity, getButtonLayoutType(buttonSource))
                    .setActionListener(new LeadButtonAction(lead, activity, source));
        }
    }

    /**
     * A score applies only when prioritisation is enabled for the module, the profile has a bucket
     * and a score, and the lead is neither won nor lost. A lead in "leads_new" whose score starts
     * with "100" is excluded. Example: "100" or "100.0" in leads_new gives false, while "85" gives
     * true if the rest holds. Missing won or lost lists count as not won or lost.
     */
    public static boolean isLeadScoreEnabled(ModulesListItem modulesListItem, Lead lead) {
        List<String> wonStates = LeadHelper.getStringList("won_states");
        List<String> lostStates = LeadHelper.getStringList("lost_states");
        boolean isWon = !Util.isListEmpty(wonStates) ? wonStates.contains(lead.getLastUpdateType()) : false;
        boolean isLost = !Util.isListEmpty(lostStates) ? lostStates.contains(lead.getLastUpdateType()) : false;
        return modulesListItem != null && modulesListItem.getLeadPrioritisationConfig() != null
                && modulesListItem.getLeadPrioritisationConfig().isEnabled() && lead.getProfile() != null
                && lead.getProfile().getLeadScoreBucket() != null && lead.getProfile().getLeadScore() != null
                && (!lead.getLastUpdateType().equals("leads_new") || !lead.getProfile().getLeadScore().startsWith("100"))
                && !isWon && !isLost;
    }

    /**
     * Adds a summary item for today when none is present and the day is not disabled.
     */
    public static List<Lead> addDailySummaryItem(List<Lead> leads) {
        // The list is changed in place and also returned. Callers get the same instance, with at
        // most one placeholder appended.
        boolean hasTodaySummary = false;
        for (Lead lead : leads) {
            // Only entries in the summary category are checked; every other lead is skipped.
            if (lead.getCalendarItem() == null
                    || !"SUMMARY_CALENDAR_ITEM".equalsIgnoreCase(lead.getCalendarItem().getCategory())) {
                continue;
            }
            try {
                // An entry whose current status is already ADD means a placeholder is present, so
                // the list is returned unchanged at once.
                if (lead.getCalendarItem().getStatus().getCurrentStatus().getCode().equals("ADD")) {
                    return leads;
                }
                // Summaries whose status date is not today, compared as day-month-year strings,
                // are skipped so an older submitted summary does not block today's card.
                if (!VymoDateFormats.getFormatdd_mm_yy()
                        .format(lead.getCalendarItem().getStatus().getCurrentStatus().getDate())
                        .equalsIgnoreCase(VymoDateFormats.getFormatdd_mm_yy().format(new Date()))) {
                    continue;
                }
                hasTodaySummary = true;
            } catch (Exception e) {
                CommonUtils.INSTANCE.printStackTraceInfo(e, LOG_TAG);
                continue;
            }
            // Reached only for a summary dated today, so the scan stops at the first one found.
            break;
        }
        // Date.getDay() returns 0 for Sunday, which the day map keeps under 7
        int day = new Date().getDay();
        String dayName = getDayNames().get(day == 0 ? 7 : day);
        // The calendar config and its summary activities must exist; only the disabled-day list
        // may be null.
        List<String> disabledDays = AppConfig.getCalendarConfig().getSummaryActivities().getDisabledDays();
        boolean dayDisabled = disabledDays != null && disabledDays.contains(dayName);
        if (!hasTodaySummary && !dayDisabled) {
            // The placeholder is a bare Lead with only a meeting starting now with zero duration
            // and a summary calendar item whose status is ADD. bindDailySummary renders that as
            // the add-summary card.
            CalendarItem item = new CalendarItem();
            item.setCategory("SUMMARY_CALENDAR_ITEM");
            Status status = new Status();
            Status currentStatus = new Status();
            currentStatus.setCode("ADD");
            status.setCurrentStatus(currentStatus);
            item.setStatus(status);
            Lead lead = new Lead();
            lead.setMeeting(new Meeting(new Date(), 0L));
            lead.setCalendarItem(item);
            leads.add(lead);
        }
        return leads;
    }

    /**
     * Tries three phone sources in order: profile phones, then input fields of type "phone", then
     * the "phone" key of the inputs map. Only the entry at index 0 is shown in the row with a
     * title. Example: profile phones ["", "555"] give one button for "555", which is not shown in
     * the row because its index is 1.
     */
    public static void addCallButtons(Lead lead, ButtonList buttonList, int displayMode) {
        if (lead != null && PhoneUtils.isPhoneEnabled()) {
            Profile profile = lead.getProfile();
            int index = 0;
            if (profile != null && !Util.isListEmpty(lead.getProfile().getPhones())) {
                for (; index < lead.getProfile().getPhones().size(); index++) {
                    Phone phone = (Phone) lead.getProfile().getPhones().get(index);
                    if (phone.getNumber() != null && !phone.getNumber().isEmpty()) {
                        String number = PhoneUtils.formatNumber(phone);
                        ButtonViewModel button = Util.getButtonViewModel(lead, "call");
                        button.setData(number);
                        button.setAlias(phone.getAlias());
                        button.setDisplayMode(displayMode);
                        if (index == 0) {
                            button.setShowInRow(true);
                            button.setShowTitle(true);
                        }
                        buttonList.getButtons().add(button);
                    }
                }
            } else if (lead.getInputs() != null) {
                List phoneValues = new ArrayList<>();
                if (!Util.isListEmpty(lead.getInputs())) {
                    for (InputFieldValue value : lead.getInputs()) {
                        if ("phone".equalsIgnoreCase(value.getType())) {
                            phoneValues.add(value.getValue());
                        }
                    }
                }
                if (!Util.isListEmpty(phoneValues)) {
                    for (; index < phoneValues.size(); index++) {
                        String number = (String) phoneValues.get(index);
                        if (!TextUtils.isEmpty(number)) {
                            ButtonViewModel button = Util.getButtonViewModel(lead, "call");
                            button.setData(number);
                            button.setDisplayMode(displayMode);
                            if (index == 0) {
                                button.setShowInRow(true);
                                button.setShowTitle(true);
                            }
                            buttonList.getButtons().add(button);
                        }
                    }
                }
            } else {
                // Last fallback: getInputsMap() must be non-null, and its "phone" value must be a
                // String for the cast.
                String number = (String) lead.getInputsMap().get("phone");
                if (!TextUtils.isEmpty(number)) {
                    // Wrapping the single number in a list lets this branch share the index-0 row
                    // rule with the other sources.
                    List phoneValues = new ArrayList<>(Collections.singletonList(number));
                    if (!Util.isListEmpty(phoneValues)) {
                        for (; index < phoneValues.size(); index++) {
                            String value = (String) phoneValues.get(index);
                            ButtonViewModel button = Util.getButtonViewModel(lead, "call");
                            button.setData(value);
                            button.setDisplayMode(displayMode);
                            if (index == 0) {
                                button.setShowInRow(true);
                                button.setShowTitle(true);
                            }
                            buttonList.getButtons().add(button);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds one call button in display mode 1, shown in the row with its title, only when the user
     * has a phone and calling is enabled.
     */
    public static void addUserCallButton(User user, ButtonList buttonList) {
        if (user != null && !TextUtils.isEmpty(user.getPhone()) && PhoneUtils.isPhoneEnabled()) {
            String phone = user.getPhone();
            ButtonViewModel button = Util.getButtonViewModel("call");
            button.setUser(user);
            button.setDisplayMode(1);
            button.setData(phone);
            button.setShowInRow(true);
            button.setShowTitle(true);
            buttonList.getButtons().add(button);
        }
    }

    /**
     * One button per non-empty email address, in profile order; only the entry at index 0 is shown
     * in the row with the email title.
     */
    public static void addEmailButtons(Lead lead, ButtonList buttonList, int displayMode) {
        if (lead.getProfile() != null && !Util.isListEmpty(lead.getProfile().getEmails())) {
            for (int index = 0; index < lead.getProfile().getEmails().size(); index++) {
                Email email = (Email) lead.getProfile().getEmails().get(index);
                if (email.getEmailId() != null && !email.getEmailId().isEmpty()) {
                    ButtonViewModel button = Util.getButtonViewModel(lead, "email");
                    button.setData(email.getEmailId());
                    button.setAlias(email.getAlias());
                    button.setDisplayMode(displayMode);
                    if (index == 0) {
                        button.setShowInRow(true);
                        button.setShowTitle(true);
                        button.setTitle(StringUtils.getString(R.string.email));
                    }
                    buttonList.getButtons().add(button);
                }
            }
        }
    }

    /**
     * Requires permission "edit_" plus the lead's first update type, and no edit already pending,
     * so an unsynced edit is not offered twice.
     */
    public static void addEditButton(Lead lead, ButtonList buttonList, int displayMode) {
        if (LeadDetailsActivityV2.hasPermission(lead, "edit_" + lead.getFirstUpdateType()) && !lead.hasPendingAction("edit")) {
            ButtonViewModel button = Util.getButtonViewModel(lead, "edit");
            button.setShowInRow(true);
            button.setShowTitle(false);
            button.setLead(lead);
            button.setDisplayMode(displayMode);
            buttonList.getButtons().add(button);
        }
    }

    /**
     * The lead's own update right is overridden by the module's hide-update flag when role
     * permissions are on. Example: canUpdate true with hideUpdate true gives false. Since && binds
     * tighter than ||, the button is also hidden when the list is not editable, an update is
     * pending, the module is unknown, or the module is a partner module.
     */
    public static void addUpdateButton(Lead lead, ButtonList buttonList, int displayMode) {
        boolean canUpdate = lead.canUpdate();
        ModulesListItem modulesListItem = LeadHelper.getModule(lead.getFirstUpdateType());
        if (AppConfig.isRolePermissionEnabled() && modulesListItem != null && modulesListItem.getCode() != null) {
            ModuleRolePermissions permissions = LeadScoreHelper.getModuleRolePermissions(modulesListItem.getCode());
            if (permissions != null && permissions.isHideUpdate() != null) {
                if (canUpdate && !permissions.isHideUpdate()) {
                    canUpdate = true;
                } else {
                    canUpdate = false;
                }
            }
        }
        boolean hidden = LeadHelper.getFeaturesConfig() != null && LeadHelper.getFeaturesConfig().isListNotEditable()
                || lead.hasPendingAction("update") || modulesListItem == null
                || "PARTNER".equalsIgnoreCase(modulesListItem.getType());
        if (!hidden && canUpdate) {
            ButtonViewModel button = Util.getButtonViewModel(lead, "update");
            button.setShowInRow(true);
            button.setShowTitle(false);
            button.setDisplayMode(displayMode);
            buttonList.getButtons().add(button);
        }
    }

    /**
     * With the feature config and business meetings enabled, adds three meeting buttons. The first
     * is shown in the row under the "meet" title; the other two only appear in the overflow.
     */
    public static void addMeetButtons(Lead lead, ButtonList buttonList, int displayMode) {
        FeaturesConfig config = LeadHelper.getFeaturesConfig();
        if (config != null && config.getAtc() != null && config.getAtc().isBusinessMeet()) {
            ButtonViewModel zoomButton = Util.getButtonViewModel(lead, "zoom");
            zoomButton.setShowInRow(true);
            zoomButton.setShowTitle(true);
            zoomButton.setTitle(VymoApplication.getContext().getString(R.string.meet));
            zoomButton.setDisplayMode(displayMode);
            buttonList.getButtons().add(zoomButton);
            ButtonViewModel whatsappButton = Util.getButtonViewModel(lead, "whatsapp");
            whatsappButton.setShowInRow(false);
            whatsappButton.setShowTitle(false);
            whatsappButton.setDisplayMode(displayMode);
            buttonList.getButtons().add(whatsappButton);
            ButtonViewModel teamsButton = Util.getButtonViewModel(lead, "ms_teams");
            teamsButton.setShowInRow(false);
            teamsButton.setShowTitle(false);
            teamsButton.setDisplayMode(displayMode);
            buttonList.getButtons().add(teamsButton);
        }
    }

    /**
     * Needs both a profile and a location. The button data is the address string, or the
     * "navigate" label when the address is empty, and the alias is the location name.
     */
    public static void addNavigateButton(Lead lead, ButtonList buttonList, int displayMode) {
        if (lead.getProfile() != null && lead.getLocation() != null) {
            String address;
            if (lead.getLocation() != null) {
                address = StringUtils.getString(R.string.navigate);
                if (!TextUtils.isEmpty(lead.getLocation().getAddressString())) {
                    address = lead.getLocation().getAddressString();
                }
            } else {
                address = "";
            }
            ButtonViewModel button = Util.getButtonViewModel(lead, "navigate");
            button.setShowInRow(true);
            button.setShowTitle(true);
            button.setTitle(StringUtils.getString(R.string.navigate));
            button.setData(address);
            button.setAlias(lead.getLocation().getName());
            button.setDisplayMode(displayMode);
            buttonList.getButtons().add(button);
        }
    }

    /**
     * Printing permission decides everything; the button never shows its title in the row.
     */
    public static void addPrintButton(Lead lead, ButtonList buttonList, int displayMode) {
        if (PermissionChecker.getInstance().canPrint(lead)) {
            ButtonViewModel button = Util.getButtonViewModel(lead, "print");
            button.setShowInRow(true);
            button.setShowTitle(false);
            button.setDisplayMode(displayMode);
            buttonList.getButtons().add(button);
        }
    }

    /**
     * Same three phone sources as addCallButtons, but it is also skipped when click-to-call is
     * enabled for the lead. The first entry is titled with the message label.
     */
    public static void addSmsButtons(Lead lead, ButtonList buttonList, int displayMode) {
        if (PhoneUtils.isPhoneEnabled() && !Util.isEnableClickToCall(lead)) {
            Profile profile = lead.getProfile();
            int index = 0;
            if (profile != null && !Util.isListEmpty(lead.getProfile().getPhones())) {
                for (; index < lead.getProfile().getPhones().size(); index++) {
                    Phone phone = (Phone) lead.getProfile().getPhones().get(index);
                    if (phone.getNumber() != null && !phone.getNumber().isEmpty()) {
                        String number = PhoneUtils.formatNumber(phone);
                        ButtonViewModel button = Util.getButtonViewModel(lead, "sms");
                        button.setData(number);
                        button.setAlias(phone.getAlias());
                        button.setDisplayMode(displayMode);
                        if (index == 0) {
                            button.setShowInRow(true);
                            button.setShowTitle(true);
                            button.setTitle(StringUtils.getString(R.string.message));
                        }
                        buttonList.getButtons().add(button);
                    }
                }
            } else if (lead.getInputs() != null) {
                List phoneValues = new ArrayList<>();
                if (!Util.isListEmpty(lead.getInputs())) {
                    for (InputFieldValue value : lead.getInputs()) {
                        if ("phone".equalsIgnoreCase(value.getType())) {
                            phoneValues.add(value.getValue());
                        }
                    }
                }
                if (!Util.isListEmpty(phoneValues)) {
                    for (; index < phoneValues.size(); index++) {
                        String number = (String) phoneValues.get(index);
                        if (!TextUtils.isEmpty(number)) {
                            ButtonViewModel button = Util.getButtonViewModel(lead, "sms");
                            button.setData(number);
                            button.setDisplayMode(displayMode);
                            if (index == 0) {
                                button.setShowInRow(true);
                                button.setShowTitle(true);
                                button.setTitle(StringUtils.getString(R.string.message));
                            }
                            buttonList.getButtons().add(button);
                        }
                    }
                }
            } else {
                String number = (String) lead.getInputsMap().get("phone");
                if (!TextUtils.isEmpty(number)) {
                    List phoneValues = new ArrayList<>(Collections.singletonList(number));
                    if (!Util.isListEmpty(phoneValues)) {
                        for (; index < phoneValues.size(); index++) {
                            String value = (String) phoneValues.get(index);
                            ButtonViewModel button = Util.getButtonViewModel(lead, "sms");
                            button.setData(value);
                            button.setDisplayMode(displayMode);
                            if (index == 0) {
                                button.setShowInRow(true);
                                button.setShowTitle(true);
                                button.setTitle(StringUtils.getString(R.string.message));
                            }
                            buttonList.getButtons().add(button);
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike addUserCallButton, this does not check whether calling is enabled and leaves the
     * display mode unset.
     */
    public static void addUserSmsButton(User user, ButtonList buttonList) {
        if (user != null && !TextUtils.isEmpty(user.getPhone())) {
            String phone = user.getPhone();
            ButtonViewModel button = Util.getButtonViewModel("sms");
            button.setUser(user);
            button.setData(phone);
            button.setShowInRow(true);
            button.setShowTitle(true);
            button.setTitle(StringUtils.getString(R.string.message));
            buttonList.getButtons().add(button);
        }
    }

    /**
     * The chat button is only for the lead's assigned user: the session user's code must equal the
     * lead user's code, ignoring case. The lead also needs a non-empty jalmetor remote code.
     */
    private static boolean isJalmeTorChatEnabled(FeaturesConfig config, Lead lead) {
        // Also requires the chat config to be present and enabled and a current session user. Each
        // null link on the chain makes the result false.
        return config != null && config.getJalmeTorConfig() != null && config.getJalmeTorConfig().isEnabled()
                && lead.getRemoteInfo() != null && lead.getRemoteInfo().getJalmetor() != null
                && !TextUtils.isEmpty(lead.getRemoteInfo().getJalmetor().getRemoteCode()) && lead.getUser() != null
                && UserSession.getCurrentUser() != null
                && UserSession.getCurrentUser().getCode().equalsIgnoreCase(lead.getUser().getCode());
    }

    /**
     * The first bucket whose name equals bucketName sets both colors, and no match leaves the
     * model unchanged. Colors are parsed with Color.parseColor, so config strings such as
     * "#FF0000" are expected, and bad strings throw. bucketName must be non-null.
     */
    public static void applyBucketColors(LeftItemModel leftItemModel, List<LeadPrioritisationBucket> buckets, String bucketName) {
        for (LeadPrioritisationBucket bucket : buckets) {
            if (bucketName.equals(bucket.getBucket())) {
                leftItemModel.setTextColor(Color.parseColor(bucket.getColor()));
                leftItemModel.setBackgroundColor(Color.parseColor(bucket.getBackgroundColor()));
                break;
            }
        }
    }

    /**
     * True only for a non-null source whose type is "suggestion", ignoring case.
     * "activity_suggestion" does not match.
     */
    public boolean isSuggestion(Source source) {
        return source != null && "suggestion".equalsIgnoreCase(source.getType());
    }

    /**
     * Same as updateItemFull with detect overlap turned off.
     */
    public void updateItem(boolean appendDateHeader, boolean enableSync, Activity context, ListItemViewModel model, boolean showInfoLogo, boolean showOverflowButtons, boolean withStartTime, boolean enableClick, boolean fromBackup, Source source, int repRes) {
        updateItemFull(appendDateHeader, enableSync, context, model, showInfoLogo, showOverflowButtons, withStartTime, enableClick, fromBackup, source, false, repRes);
    }
    /**
     * The steps run in this order: show the containers, pick compact, then take the first matching
     * path (user row, daily summary, empty row) or bind the full content. Overflow buttons, the
     * info icon and start-time icons are added after the content, so they override what
     * bindItemContent set.
     */
    public void updateItemFull(boolean appendDateHeader, boolean enableSync, Activity context, ListItemViewModel model, boolean showInfoLogo, boolean showOverflowButtons, boolean withStartTime, boolean enableClick, boolean fromBackup, Source source, boolean showDetectOverlap, int repRes) {
        containerLayout.setVisibility(View.VISIBLE);
        itemContainer.setVisibility(View.VISIBLE);
        setItemVisible(true);
        if (source != null && "activity_suggestion".equalsIgnoreCase(source.getType())) {
            this.compact=true;
        }
        // User rows skip all content binding and only get their overflow buttons when requested.
        if (model instanceof UserListItemViewModel) {
            if (showOverflowButtons) {
                bindOverflowButtons(itemView,model,context);
            }
            return;
        }

        // Summary rows show only the date header and the summary card; bindDailySummary hides the
        // normal row layout.
        if (model.isDailySummary()) {
            bindDateHeader(itemView, model, appendDateHeader);
            bindDailySummary(itemView, model);
            return;
        }

        // Empty models pass a null context, so createLeftView returns null and no badge is drawn.
        // They always request the date header, have no click listener, and get an empty tag that
        // hides the name icon.
        if (model.isEmpty()) {
            bindItem(itemView, enableSync, model, fromBackup,showDetectOverlap,repRes);
            if (model instanceof CalendarListItemViewModel) {
                bindMeetingStatusIcon(itemView, (CalendarListItemViewModel) model, context);
                if (showOverflowButtons) {
                    bindOverflowButtons(itemView,model,context);
                }
            }
            bindNameIcon(itemView, "", context);
            return;
        }
        bindItemContent(itemView, enableSync, model, appendDateHeader, context, enableClick, fromBackup, source,showDetectOverlap,repRes);
        // With the info logo, quick action buttons go into itemContainer. In last-updated-state
        // mode without it, only the info icon is shown.
        if (showInfoLogo) {
            bindInfoIcon(itemView, model);
            bindButtons(context, itemContainer, model.getListItemObject(), source, getButtonSource());
        } else if (UserSession.isLastUpdatedStateMode()) {
            bindInfoIcon(itemView, model);
        }
        if (showOverflowButtons) {
            bindOverflowButtons(itemView,model,context);
        }
        // For calendar rows, this can replace the status icon that bindMeetingUpdateStatus set
        // during content binding.
        if (withStartTime && model instanceof CalendarListItemViewModel) {
            bindMeetingStatusIcon(itemView, (CalendarListItemViewModel) model, context);
        }
    }

    /**
     * Inflate the item view layout.
     **/
    private void inflateItemView(LayoutInflater inflater) {
        // Inflated with a null parent, so the layout's root layout parameters are not applied
        // until the view is added to containerLayout.
        itemView = inflater.inflate(R.layout.list_item_v2, null);
        containerLayout.addView(itemView);
    }

    /**
     * Bind all the views
     *  @param itemView          - Item view
     * @param enableSync        -
     * @param model             -
     * @param isBackUpList      - whether it is a backup or not
     * @param showDetectOverlap- whether to show detect overlap or not
     * @param rePendingAnimationResId
     */
    private void bindItem(View itemView, boolean enableSync, ListItemViewModel model, boolean isBackUpList, boolean showDetectOverlap, int rePendingAnimationResId) {
        // Always appends the date header, passes no context or source, and turns clicks off.
        // Without a context, the badge and check-in action listener get null.
        bindItemContent(itemView, enableSync, model, true, null, false, isBackUpList, null,showDetectOverlap,rePendingAnimationResId);
    }

    /**
     * Binds all the views with the list item model.
     *  @param itemView           - Item view.
     * @param showStatus         - whether to show status or not
     * @param model              - Model with data
     * @param appendDateHeader   - Append date header if this is true.
     * @param context            - context used for creating alerts on click listeners.
     * @param enableClick        - enable OnClick listener.
     * @param isBackUp           - flag which represents whether its backup or not
     * @param source             - Source of the items in list.
     * @param showDetectOverlap - flag which decides whether to show detect overlap or not
     */
    private void bindItemContent(View itemView, boolean showStatus, ListItemViewModel model, boolean appendDateHeader, Activity context, boolean enableClick, boolean isBackUp, Source source, boolean showDetectOverlap, int rePendingAnimationResId) {
        //hide Summary layout
        RelativeLayout dsmLayout = (RelativeLayout) itemView.findViewById(R.id.dsm_layout);
        // The same row can have shown a summary card in an earlier bind, so the card is hidden and
        // the normal layout shown again before anything else.
        dsmLayout.setVisibility(View.GONE);

        RelativeLayout listItemLayout = (RelativeLayout) itemView.findViewById(R.id.list_item_layout);
        listItemLayout.setVisibility(View.VISIBLE);

        if(isSuggestion(source)){
            // The module name is shown only for suggestion sources. Other sources leave the view
            // as it was.
            bindModuleName(itemView,model);
        }
        bindDateHeader(itemView, model, appendDateHeader);
        bindName(context, itemView, model); //Update name and icon associated with it
        bindSubtitle(itemView, model);
        bindStatus(itemView, showStatus, model,rePendingAnimationResId);//Update status
        bindInitialHolder(itemView, model, context);
        // The error branch replaces the whole detail block, so failed rows get no click listener,
        // no location and no buttons.
        if (failedMode && !TextUtils.isEmpty(model.getError()) && model.getListItemObject() instanceof Lead) {
            bindErrorText(itemView, model);
        } else {
            bindAssignedTo(itemView, model, source);
            bindMeetingType(itemView, model);
            bindTimeText(itemView, model);
            bindSelectOrOverflow(itemView, isBackUp);
            bindCheckInButtons(this.itemView, model,context);
            if (model instanceof CalendarListItemViewModel) {
                bindMeetingUpdateStatus(itemView, (CalendarListItemViewModel) model);
            }
            else {
                // Non-calendar models must wrap a Lead; the cast fails for anything else.
                final Lead lead=(Lead)model.getListItemObject();
                PrioritizationConfig prioritizationConfig=getPrioritizationConfig(lead.getFirstUpdateType());
                // Suggestion lists never show the priority chip, even when the module defines
                // ranking.
                if (prioritizationConfig!=null&&!isSuggestion(source)) {
                    bindPriorityIndicator(itemView, lead.getRank(), prioritizationConfig);
                }
            }
            bindLocation(itemView, model);
            bindPlannedSubTasks(itemView, model);
            bindDescription(itemView, model);
            bindBirthdayDescriptions(context, itemView, model);
            if (enableClick) {
                setItemClickListener(itemView, model);
            }
            if (compact) {
                // Compact rows drop all padding. Nothing here puts it back when the row is bound
                // again.
                listItemLayout.setPadding(0, 0, 0, 0);
            }
        }
        // Runs for both branches, so failed rows still get the detect layout and its button
        // listeners.
        bindDetectView(context,itemView,model,showDetectOverlap);

    }

    /**
     * Returns null when the module type is unknown or has no prioritisation config, which turns
     * the priority chip off.
     */
    private PrioritizationConfig getPrioritizationConfig(String type) {
        PrioritizationConfig prioritizationConfig = null;
        ModulesListItem modulesListItem=LeadHelper.getModule(type);
        if(modulesListItem!=null){
            prioritizationConfig=modulesListItem.getPrioritizationConfig();
        }
        return prioritizationConfig;
    }

    /**
     * Returns the first entry with the same rank, or null. The ranking list must be non-null,
     * which bindPriorityIndicator checks before calling.
     */
    private RankingConfig findRankingConfig(int rank,PrioritizationConfig prioritizationConfig){

        for(RankingConfig rankingConfig:prioritizationConfig.getRankingConfig()){
            if(rankingConfig.getRank()==rank){
                return rankingConfig;
            }
        }
        return null;
    }

    /**
     * Bind the priority indicator for the given rank.
     */
    private void bindPriorityIndicator(View itemView, int rank, PrioritizationConfig prioritizationConfig) {
        // A missing config or an unmatched rank returns before touching any view, so the chip
        // keeps whatever visibility it had before. Without a configured color, the layout keeps
        // its existing background.
        if (prioritizationConfig != null && prioritizationConfig.getRankingConfig() != null) {
            RankingConfig rankingConfig = findRankingConfig(rank, prioritizationConfig);
            if (rankingConfig == null) {
                return;
            }
            RelativeLayout priorityLayout = (RelativeLayout) itemView.findViewById(R.id.rl_priority_indicator);
            TextView priorityText = (TextView) itemView.findViewById(R.id.priority_indicator);
            String title = rankingConfig.getTitle();
            if (!TextUtils.isEmpty(title)) {
                priorityLayout.setVisibility(View.VISIBLE);
                priorityText.setText(title);
                priorityText.setTextColor(ContextCompat.getColor(VymoApplication.getContext(), android.R.color.white));
                Drawable drawable = ContextCompat.getDrawable(VymoApplication.getContext(), R.drawable.rounded_corner_red_background);
                String color = rankingConfig.getColor();
                if (color != null) {
                    UiUtil.setDrawable(priorityLayout, UiUtil.getBackgroundDrawableAfterApplyingColor(drawable, Color.parseColor(color)));
                }
            } else {
                priorityLayout.setVisibility(View.GONE);
            }
        }
    }

    private void bindErrorText(View itemView, ListItemViewModel model) {
        // Only Lead models reach this, as bindItemContent checks the type. The text is the prefix
        // label, a space and the error in bold; for example, "Duplicate mobile" is shown bold
        // after the prefix.
        Lead lead = (Lead) model.getListItemObject();
        CustomTextView errorView = (CustomTextView) itemView.findViewById(R.id.lead_error_tv);
        if (lead.getError() != null) {
            String errorTag = StringUtils.getString(R.string.failed_leads_error_with_prefix);
            String errorInfo = lead.getError();
            SpannableString spannableString = new SpannableString(errorInfo);
            spannableString.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    0, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            CharSequence charSequence = TextUtils.concat(errorTag, " ", spannableString);
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(charSequence);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Bind the date header
     */
    private void bindDateHeader(View itemView, ListItemViewModel model, boolean appendDateHeader) {
        // Layouts without a header return early. The header shows only when the model has a
        // separator and the caller asked for headers.
        RelativeLayout headerLayout = (RelativeLayout) itemView.findViewById(R.id.header_layout);
        if (headerLayout == null) {
            return;
        }
        String dateSeparator = model.getDateSeparator();
        if (dateSeparator != null && appendDateHeader) {
            headerLayout.setVisibility(View.VISIBLE);
            ((TextView) itemView.findViewById(R.id.section_header)).setText(dateSeparator);
        } else {
            headerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Bind the select or overflow buttons
     */
    private void bindSelectOrOverflow(View itemView, boolean isBackUp) {
        // Backup lists show a select control instead of the overflow area; the two are never
        // visible together after this call.
        TextView selectButton = (TextView) itemView.findViewById(R.id.lead_item_select_tv);
        LinearLayout overflowLayout = (LinearLayout) itemView.findViewById(R.id.lead_item_overflow_ll);
        if (isBackUp) {
            selectButton.setVisibility(View.VISIBLE);
            overflowLayout.setVisibility(View.GONE);
        } else {
            selectButton.setVisibility(View.GONE);
            overflowLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the text style DateUtil.getMeetingDescription produces. This class passes CONTEXTUAL
     * for detect descriptions and TIME_ONLY for the start and end in detect calendar titles.
     */
    public enum MeetingType {
        /**
         * Contextual meeting type.
         */
        CONTEXTUAL,
        /**
         * Only time time of the meeting.
         */
        TIME_ONLY,
        /**
         * Past meeting type. which will show last time of the meeting
         */
        PAST_CONTEXTUAL,
        /**
         * No time information
         */
        NONE
    }

    /**
     * Apply style color for the image, looked up by style name in the styles config.
     *
     * @param imageView      - Image view to apply color.
     * @param styleViewName  - Map key in style hashmap.
     */
    private void applyStyleColor(ImageView imageView, String styleViewName) {
        // The style name is a key into the styles config, and an unknown key leaves the image
        // untouched. A match turns the icon into a 10dp circle tinted with the parsed color.
        // Callers must make sure the styles config exists.
        String colorText = AppConfig.getConfig().getStylesConfig().get(styleViewName);
        if(colorText != null) {
            imageView.setImageResource(R.drawable.circular_background);
            imageView.setColorFilter(Color.parseColor(colorText));
            imageView.getLayoutParams().width = UiUtil.getDpToPixel(10);
            imageView.getLayoutParams().height = UiUtil.getDpToPixel(10);
            imageView.requestLayout();
        }
    }

    /**
     * Bind mettings update status
     */
    private void bindMeetingUpdateStatus(View itemView, CalendarListItemViewModel model) {
        // The block shows only for non-empty models with update info. The icon appears only when
        // its resource id is above zero.
        LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.meeting_update_status_ll);
        if (!model.isEmpty() && model.getListItemInfo() != null) {
            linearLayout.setVisibility(View.VISIBLE);
            TextView statusTextView = (TextView) itemView.findViewById(R.id.meeting_update_status_tv);
            ImageView statusIcon = (ImageView) itemView.findViewById(R.id.meeting_update_status_iv);
            if (model.getListItemInfo().getImageResourceId() > 0) {
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(model.getListItemInfo().getImageResourceId());
            } else {
                statusIcon.setVisibility(View.GONE);
            }
            statusTextView.setText(model.getListItemInfo().getTitle());
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Bind meeting status icon
     *
     * @param context
     */
    private void bindMeetingStatusIcon(View itemView, CalendarListItemViewModel model, Activity context) {
        // Does nothing when the model has no update info. BACKLOG gets a dropdown icon in the
        // error color; COMPLETED gets an approve icon in the success color, which a configured
        // style color can replace. NO_MEETING and FUTURE hide the icon and clear its click
        // listener, and other statuses leave it as it was.
        ImageView options = (ImageView) itemView.findViewById(R.id.meeting_update_status_iv);
        if (model.getListItemInfo() != null) {
            switch (model.getMeetingStatus()) {
                case BACKLOG:
                    options.setVisibility(View.VISIBLE);
                    options.setImageResource(R.drawable.ic_dropdown);
                    UiUtil.paintImageDrawable(options.getDrawable(), ContextCompat.getColor(context, R.color.vymo_error_e44d2d));
                    break;
                case COMPLETED:
                    options.setVisibility(View.VISIBLE);
                    options.setImageResource(R.drawable.ic_calendar_list_approve);
                    UiUtil.paintImageDrawable(options.getDrawable(), ContextCompat.getColor(context, R.color.vymo_success_52a21a));
                    if (AppConfig.getConfig() != null && AppConfig.getConfig().getStylesConfig() != null) {
                        if (model.getListItemObject() instanceof Lead) {
                            Lead lead = (Lead) model.getListItemObject();
                            if (lead.getCalendarItem() != null && lead.getCalendarItem().getProperties() != null) {
                                applyStyleColor(options, ((Lead) model.getListItemObject()).getCalendarItem().getProperties().getStyle());
                            }
                        } else if (model.getListItemObject() instanceof CalendarItem) {
                            if (((CalendarItem) model.getListItemObject()).getProperties() != null) {
                                applyStyleColor(options, ((CalendarItem) model.getListItemObject()).getProperties().getStyle());
                            }
                        }
                    }
                    break;

                case NO_MEETING:
                case FUTURE:
                    options.setVisibility(View.GONE);
                    options.setOnClickListener(null);
                    break;

                default:
            }

        }

    }

    /**
     * Bind buttons
     * @param view
     * @param model
     */
    private void bindCheckInButtons(View view, ListItemViewModel model,Activity context) {
        // Data is attached and state refreshed on the calendar item before the action is created,
        // so the action sees the current state. Non-calendar models get buttons with no action
        // listener.
        LinearLayout buttonsLayout = view.findViewById(R.id.check_in_ll);
        buttonsLayout.setVisibility(View.VISIBLE);
        if (model.getCheckInButtonsList() != null && !Util.isListEmpty(model.getCheckInButtonsList().getButtons())) {
            ButtonLayout buttonLayout = new ButtonLayout(buttonsLayout, model.getCheckInButtonsList(), context);
            if(model instanceof  CalendarListItemViewModel) {
                CalendarItem calendarItem = model.getCalendarItem();
                CalendarItemHelper.attachData(calendarItem);
                CalendarItemHelper.refreshState(calendarItem);
                CalendarItemAction action = new CalendarItemAction(model.getCalendarItem(),context);
                buttonLayout.setActionListener(action);
            }
        } else {
            buttonsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the summary card from the Lead's current status: ADD shows the add card without a
     * description, SAVED shows the last-updated time, and SUBMITTED shows the posted time. Tapping
     * the card posts an Event carrying the Lead on the default EventBus. The Lead's calendar item
     * and status must be non-null.
     */
    private void bindDailySummary(View view, ListItemViewModel model) {

        RelativeLayout dsmLayout = (RelativeLayout) view.findViewById(R.id.dsm_layout);
        RelativeLayout listItemLayout = (RelativeLayout) view.findViewById(R.id.list_item_layout);
        ImageView iconView = (ImageView) view.findViewById(R.id.dsm_icon);
        ImageView style = (ImageView) view.findViewById(R.id.dsm_style);
        TextView titleView = (TextView) view.findViewById(R.id.dsm_title);
        TextView descView = (TextView) view.findViewById(R.id.dsm_desc);
        LinearLayout descLayout = (LinearLayout) view.findViewById(R.id.ll_dsm_desc);

        Lead lead = null;
        if (model.getListItemObject() instanceof Lead) {
            lead = (Lead) model.getListItemObject();
        }
        if (dsmLayout != null && lead != null) {

            dsmLayout.setVisibility(View.VISIBLE);
            listItemLayout.setVisibility(View.GONE);
            style.setVisibility(View.GONE);
            if (AppConfig.getConfig() != null && AppConfig.getConfig().getStylesConfig() != null) {
                if (lead.getCalendarItem().getProperties() != null) {
                    style.setVisibility(View.VISIBLE);
                    applyStyleColor(style, (((Lead) model.getListItemObject()).getCalendarItem().getProperties().getStyle()));
                }
            }
            Status status = lead.getCalendarItem().getStatus().getCurrentStatus();
            String dateText = "";

            try {
                // A status without a date is logged, and the card then shows the label followed by
                // an empty time.
                dateText = DateUtil.getDateByCategory("time", status.getDate().getTime());
            } catch (Exception e) {
                CommonUtils.INSTANCE.printStackTraceInfo(e, LOG_TAG);
            }
            switch (status.getCode()) {
                case "ADD": {
                    iconView.setImageDrawable(UiUtil.getDrawable(R.drawable.add_dsm));
                    titleView.setText(StringUtils.getString(R.string.add_dsm));
                    descLayout.setVisibility(View.GONE);
                    break;
                }
                case "SAVED": {
                    iconView.setImageDrawable(UiUtil.getDrawable(R.drawable.update_dsm));
                    titleView.setText(StringUtils.getString(R.string.update_dsm));
                    descView.setText(StringUtils.getString(R.string.last_updated_at) + " " + dateText);
                    descLayout.setVisibility(View.VISIBLE);
                    break;
                }
                case "SUBMITTED": {
                    iconView.setImageDrawable(UiUtil.getDrawable(R.drawable.view_dsm));
                    titleView.setText(StringUtils.getString(R.string.view_dsm));
                    descView.setText(StringUtils.getString(R.string.posted_at) + " " + dateText);
                    descLayout.setVisibility(View.VISIBLE);
                    break;
                }

                default:
            }
            // The icon is tinted with the brand color for every status, including codes not
            // matched by the switch.
            iconView.setColorFilter(UiUtil.getBrandedPrimaryColorWithDefault());


            final Lead dsmLead = lead;
            dsmLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new Event(dsmLead));
                }
            });
        }
    }

    /**
     * The Lead is read when the row is tapped, not when the listener is set. Details open by lead
     * code and first update type.
     */
    private void setItemClickListener(View view, final ListItemViewModel model) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Lead lead = (Lead) model.getListItemObject();
                actionListener.openDetails(lead.getCode(), lead.getFirstUpdateType());
            }
        });
    }

    /**
     * The priority chip is always hidden here, and because updateItemFull calls this after
     * bindItemContent, the info icon replaces any chip shown earlier.
     */
    protected void bindInfoIcon(View itemView, ListItemViewModel model) {
        ImageView rightEdge = (ImageView) itemView.findViewById(R.id.info_iv);
        // Hide the info icon when the model asks for it
        int visibility=View.VISIBLE;
        if(model.shouldNotShowInfoIcon()){
            visibility=View.GONE;
        }
        rightEdge.setVisibility(visibility);
        RelativeLayout relPrioIndicator = (RelativeLayout) itemView.findViewById(R.id.rl_priority_indicator);
        relPrioIndicator.setVisibility(View.GONE);
        rightEdge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onInfoClick(model);
            }
        });
        UiUtil.paintImageInBrandedColor(rightEdge.getDrawable());
    }

    /**
     * The tag is matched ignoring case, and two of the tags share one drawable. A null, empty or
     * unknown tag hides the icon.
     */
    protected void bindNameIcon(View itemView, String tag, Activity context) {
        ImageView iconView = (ImageView) itemView.findViewById(R.id.name_iv);
        if (iconView != null) {
            if ("google".equalsIgnoreCase(tag)) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_calendar_list_item_google));
            } else if ("outlook".equalsIgnoreCase(tag)) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_calendar_list_item_outlook));
            } else if ("zoom".equalsIgnoreCase(tag)) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_calendar_list_item_zoom));
            } else if ("webex".equalsIgnoreCase(tag)) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_webex));
            } else if ("o365_calendar".equalsIgnoreCase(tag)) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_calendar_list_item_outlook));
            } else if ("teams".equalsIgnoreCase(tag)) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ms_teams));
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the description title is shown; its icon field is not used here.
     */
    private void bindDescription(View itemView, ListItemViewModel model) {
        LinearLayout rl = (LinearLayout) itemView.findViewById(R.id.description_rl);
        rl.setVisibility(View.GONE);
        if (model.getDescription() != null) {
            TextView descriptionTv = (TextView) itemView.findViewById(R.id.description);
            rl.setVisibility(View.VISIBLE);
            descriptionTv.setText(model.getDescription().getTitle());
        } else {
            rl.setVisibility(View.GONE);
        }
    }

    /**
     * The container is emptied on every bind, so reused rows do not collect old lines. Each line
     * is a 16dp tinted icon followed by 12sp text with a 4dp left margin.
     */
    private void bindBirthdayDescriptions(Activity activity, View itemView, ListItemViewModel model) {
        LinearLayout descriptionContainer = (LinearLayout) itemView.findViewById(R.id.description_upcoming_birthday);
        if(descriptionContainer == null) return;

        descriptionContainer.removeAllViews();
        if (!Util.isListEmpty(model.getDescriptionForUpcomingBirthday())) {
            descriptionContainer.setVisibility(View.VISIBLE);
            for (ListItemInfo info : model.getDescriptionForUpcomingBirthday()) {
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = UiUtil.getDpToPixel(4);
                CustomTextView textView = new CustomTextView(activity);
                textView.setText(info.getTitle());
                textView.setTextSize(12);
                textView.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                iconLayoutParams.height = UiUtil.getDpToPixel(16);
                iconLayoutParams.width = UiUtil.getDpToPixel(16);
                ImageView imgView = new ImageView(activity);
                imgView.setLayoutParams(iconLayoutParams);
                imgView.setColorFilter(ContextCompat.getColor(activity, R.color.vymo_text_color_3));
                imgView.setImageResource(info.getImageResourceId());

                linearLayout.addView(imgView);
                linearLayout.addView(textView);
                descriptionContainer.addView(linearLayout);
            }
        }
    }
    /**
     * The yes button's background must be a GradientDrawable, which is tinted with the brand
     * color. With overlap on, stationary rows show only the detect block, rows with overlapping
     * detects show data and detect blocks together, and other rows show data only. Both button
     * listeners are set even when the detect block is hidden.
     */
    private void bindDetectView(final Activity activity,View itemView,final ListItemViewModel model,boolean showDetectOverlap){
        final List detectList = ActionRegistry.getDetectActions();
        LinearLayout detectContainer = (LinearLayout)itemView.findViewById(R.id.detect_container);
        LinearLayout dataContainer = (LinearLayout)itemView.findViewById(R.id.data_container);
        TextView detectName = (TextView)itemView.findViewById(R.id.detectName);
        LinearLayout detectTimeDescription = (LinearLayout)itemView.findViewById(R.id.detectTimeDescription);
        LinearLayout detectDescription = (LinearLayout)itemView.findViewById(R.id.detectDescription);
        LinearLayout detectButtons = (LinearLayout)itemView.findViewById(R.id.detectButtons);
        TextView yes =(TextView)detectContainer.findViewById(R.id.btn_yes);
        GradientDrawable yesDrawable = (GradientDrawable)yes.getBackground();
        yesDrawable.setColor(UiUtil.getBrandedPrimaryColorWithDefault());
        yes.setBackground(yesDrawable);
        TextView no = (TextView)detectContainer.findViewById(R.id.btn_no);

        if(showDetectOverlap ) {
            detectName.setVisibility(View.VISIBLE);
            detectDescription.setVisibility(View.VISIBLE);
            detectButtons.setVisibility(View.VISIBLE);
            detectName.setText(model.getDetectTitle());
            TextView timeDescription = (TextView) itemView.findViewById(R.id.detectTimeDescription_tv);
            if (timeDescription != null) {
                timeDescription.setText(model.getDetectDescription());
            } else {
                Log.e(LOG_TAG, "Time Description text view not available");
            }
            if(model.getItemType() != null && model.getItemType().equalsIgnoreCase("STATIONARY")){
                dataContainer.setVisibility(View.GONE);
                detectContainer.setVisibility(View.VISIBLE);
                detectTimeDescription.setVisibility(View.VISIBLE);

            }
            else if(((Lead)model.getListItemObject()) != null && !Util.isListEmpty(((Lead)model.getListItemObject()).getOverlappingDetects()))
            {
                dataContainer.setVisibility(View.VISIBLE);
                detectContainer.setVisibility(View.VISIBLE);
                // setPadding takes pixels, so this is a 16px top inset, not 16dp.
                detectContainer.setPadding(0,16,0,0);
                detectTimeDescription.setVisibility(View.GONE);

            }
            else {
                dataContainer.setVisibility(View.VISIBLE);
                detectContainer.setVisibility(View.GONE);
            }
        }
        else{
            dataContainer.setVisibility(View.VISIBLE);
            detectContainer.setVisibility(View.GONE);

            detectName.setVisibility(View.GONE);
            detectTimeDescription.setVisibility(View.GONE);
            detectDescription.setVisibility(View.GONE);
            detectButtons.setVisibility(View.GONE);
        }



        // set click listeners for the detect buttons
        yes.setOnClickListener(view -> onDetectYes(model, activity, view));
        no.setOnClickListener(view -> onDetectNo(model,activity,detectList,view));
    }

    /**
     * With nearby fences, the confirmation is pre-filled from the first fence's first object, with
     * its distance from the model's location. With zero or one fence, the flow navigates to the
     * model's or detect's location, and showEditAtStart is set only for a stationary detect with
     * no fences. With more fences, a stationary detect gets a multi-select over its objects.
     * Example: three fences on a stationary detect give multi-select with nearby locations and no
     * navigation.
     */
    private void onDetectYes(ListItemViewModel model, Activity activity, View view) {
        Lead lead = (Lead) (model.getListItemObject() != null ? model.getListItemObject() : null);
        CodeName codeName = null;
        if (model.getDetect().getNearbyFences() != null && !Util.isListEmpty(model.getDetect().getNearbyFences())) {
            NearbyFence nearbyFence = model.getDetect().getNearbyFences().get(0);
            VymoObject vo = nearbyFence.getVos().get(0);
            int distance = Util.getDistance(nearbyFence.getLocation(), model.getLocation());
            codeName = new CodeName(vo.getCode(), vo.getName(), vo.getDescription(), vo.getStartState(), distance, nearbyFence.getLocation());
        }
        //  list action stationary
        VymoLocation location = null;
        InputFieldType inputFieldType = null;
        boolean navigate = false;
        boolean showEditAtStart = false;
        boolean hasNearByLocations = false;
        boolean isStationary = false;
        if (model.getDetect().getNearbyFences().size() == 0 || model.getDetect().getNearbyFences().size() == 1) {
            if (model.getItemType() != null && model.getItemType().equalsIgnoreCase("STATIONARY")) {
                if (model.getDetect().getNearbyFences().size() == 0) {
                    showEditAtStart = true;
                } else {
                    model.getDetect().getNearbyFences().size();
                    showEditAtStart = false;
                }
                navigate = true;
                isStationary = true;
                location = model.getLocation();
            } else {
                navigate = true;
                location = model.getDetect().getDetectLocationObject();
            }
        } else if (model.getDetect().getNearbyFences().size() <= 1) {
            //do nothing
        } else {
            if (model.getItemType() != null && model.getItemType().equalsIgnoreCase("STATIONARY")) {
                VymoObject vymoObject = model.getDetect().getNearbyFences().get(0).getVos().get(0);
                // The multi-select is labelled with the module of the first fence's first object,
                // so that module must exist.
                String name = LeadHelper.getModule(vymoObject.getStartState()).getName();
                inputFieldType = new InputFieldType("multi_select_vo", "__vos", true, name);
                location = model.getLocation();
                hasNearByLocations = true;
                isStationary = true;
            } else {
                navigate = true;
                location = model.getDetect().getDetectLocationObject();
                isStationary = false;
            }
        }
        if (lead != null) {
            // The chosen location is written onto the Lead itself before the confirmation opens,
            // so the row's Lead keeps it afterwards.
            lead.setLocation(location);
        }
        LeadViewLauncher.showDetectConfirmation((AppCompatActivity) activity, inputFieldType, this.getClass().getSimpleName(), codeName, model, lead, hasNearByLocations, navigate, isStationary, false, location, false, showEditAtStart);
    }

    /**
     * A stationary detect with no nearby fences goes to the stationary flow. Otherwise the model,
     * and the Lead when present, are serialized to JSON extras and the registered detect actions
     * are offered for the detect.
     */
    private static void onDetectNo(ListItemViewModel model, Activity activity, List detectList, View view) {
        if(Util.isListEmpty(model.getDetect().getNearbyFences()) && (model.getItemType() != null && model.getItemType().equalsIgnoreCase("STATIONARY"))) {
            LeadViewLauncher.showStationaryDetect((AppCompatActivity) activity, model);


        } else {
            Intent intent = new Intent();
            intent.putExtra("list_item_view_model", JsonMapper.getInstance().toJson(model));
            Lead lead = null;
            if (model.getListItemObject() != null) {
                lead = (Lead) model.getListItemObject();
            }
            if (lead != null) {
                intent.putExtra("lead", JsonMapper.getInstance().toJson(lead));

            }
            CalendarListLauncher.showDetectOptions((AppCompatActivity) activity, intent.getExtras(), detectList, model.getDetect());
        }
    }

    /**
     * Hidden for empty models, last-updated-state mode and suggestion sources. A missing assignee
     * shows the not-assigned text without changing the layout's visibility. An assignee whose name
     * equals the current user's name is shown as "self".
     */
    private void bindAssignedTo(View itemView, ListItemViewModel model, Source source) {
        LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.assigned_to_ll);
        if (model.isEmpty() || UserSession.isLastUpdatedStateMode() || (source != null && "suggestion".equalsIgnoreCase(source.getType()))) {
            linearLayout.setVisibility(View.GONE);
        } else {
            TextView assignedTo = (TextView) linearLayout.findViewById(R.id.assigned_to_tv);
            ImageView iconView = (ImageView) linearLayout.findViewById(R.id.assigned_to_iv);
            if (model.getAssignedTo() == null || model.getAssignedTo().getTitle() == null) {
                assignedTo.setText(StringUtils.getString(R.string.not_assigned));
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                assignedTo.setText(UiUtil.getStateByLocale(model.getAssignedTo().getTitle()));
                if (UserSession.getCurrentUser().getName().equals(model.getAssignedTo().getTitle())) {
                    assignedTo.setText(itemView.getResources().getString(R.string.self));
                }
                if (model.getAssignedTo().getImageResourceId() > 0) {
                    iconView.setVisibility(View.VISIBLE);
                    iconView.setImageResource(model.getAssignedTo().getImageResourceId());
                } else {
                    iconView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Bind time text
     */
    private void bindTimeText(View itemView, ListItemViewModel model) {
        // Empty models or a missing meeting hide the line; the icon shows only when its resource
        // id is above zero.
        LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.time_tv_ll);
        if (model.isEmpty()) {
            linearLayout.setVisibility(View.GONE);
        } else if (model.getMeeting() != null) {
            linearLayout.setVisibility(View.VISIBLE);
            TextView meeting = (TextView) itemView.findViewById(R.id.time_tv);
            ImageView iconView = (ImageView) itemView.findViewById(R.id.time_iv);
            if (model.getMeeting().getImageResourceId() > 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(model.getMeeting().getImageResourceId());
            } else {
                iconView.setVisibility(View.GONE);
            }
            meeting.setText(model.getMeeting().getTitle());
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Bind meeting type
     */
    private void bindMeetingType(View itemView, ListItemViewModel model) {
        // Text and icon both come from MeetingTypeUtils, so supported types are defined there.
        LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.meeting_type_ll);
        if (model.isEmpty()) {
            linearLayout.setVisibility(View.GONE);
        } else if (model.getMeetingType() != null) {
            linearLayout.setVisibility(View.VISIBLE);
            TextView meetingTypeTv = (TextView) itemView.findViewById(R.id.meeting_type_tv);
            ImageView iconView = (ImageView) itemView.findViewById(R.id.meeting_type_iv);
            meetingTypeTv.setText(MeetingTypeUtils.getMeetingTypeText(model));
            iconView.setImageResource(MeetingTypeUtils.getMeetingTypeIcon(model.getMeetingType()));
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Bind alternative left view
     */
    private void bindInitialHolder(View itemView, ListItemViewModel model, Activity context) {
        // With no left view, the holder is emptied but stays visible. In compact mode its width
        // wraps, so the empty holder takes no space.
        View leftView = createLeftView(model, context);
        LinearLayout container = (LinearLayout) itemView.findViewById(R.id.initial_holder_rl);
        if (leftView == null) {
            container.removeAllViews();
            if(compact){
               container.getLayoutParams().width=LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            container.setVisibility(View.VISIBLE);
            return;
        }
        container.removeAllViews();
        container.addView(leftView);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Bind moduleName to
     */
    private void bindModuleName(View itemView, ListItemViewModel model) {
        // The Lead's first update type must map to a module, because getName is called on the
        // result.
        TextView moduleName = (TextView) itemView.findViewById(R.id.module_name);
        moduleName.setVisibility(View.VISIBLE);
        ModulesListItem modulesListItem = LeadHelper.getModule(((Lead) model.getListItemObject()).getFirstUpdateType());
        moduleName.setText(modulesListItem.getName());
    }

    /**
     * Bind location text
     */
    private void bindLocation(View itemView, ListItemViewModel model) {
        // Shown only when the model has a location with a non-empty address string.
        LinearLayout rl = (LinearLayout) itemView.findViewById(R.id.location_rl);
        rl.setVisibility(View.GONE);
        if (model.getLocation() != null && !TextUtils.isEmpty(model.getLocation().getAddressString())) {
            TextView locationTv = (TextView) itemView.findViewById(R.id.tv_location_address_string);
            rl.setVisibility(View.VISIBLE);
            locationTv.setText(model.getLocation().getAddressString());
        } else {
            rl.setVisibility(View.GONE);
        }
    }

    /**
     * Bind name and icon associated with it.
     */
    private void bindName(Activity activity, View itemView, ListItemViewModel model) {
        // Calendar rows pass their type to bindNameIcon; all other rows pass "" so the icon is
        // hidden.
        LinearLayout nameLayout = (LinearLayout) itemView.findViewById(R.id.name_ll);
        nameLayout.setVisibility(View.VISIBLE);

        TextView name = (TextView) itemView.findViewById(R.id.name);
        if (name != null) {
            name.setText(model.getTitle());
        } else {
            Log.e(LOG_TAG, "Name text view not available");
        }

        if (model instanceof CalendarListItemViewModel) {
            // set name icon
            bindNameIcon(this.itemView, ((CalendarListItemViewModel) model).getType(), activity);
        } else {
            bindNameIcon(this.itemView, "", activity);
        }
    }

    /**
     * Bind overflow buttons.
     *
     * @param itemView - Item view.
     * @param model    - List item model.
     */
    private void bindOverflowButtons(View itemView, ListItemViewModel model, Activity context) {
        // With no button list, calendar rows turn the overflow INVISIBLE, keeping its space, while
        // other rows leave it visible. Calendar rows get a calendar item action, user rows a user
        // call action, and other rows a lead button action.
        LinearLayout overflowButtonsLayout = (LinearLayout) itemView.findViewById(R.id.lead_item_overflow_ll);
        overflowButtonsLayout.setVisibility(View.VISIBLE);

        if (model.getButtonsList() == null) {
            if (model instanceof CalendarListItemViewModel) {
                overflowButtonsLayout.setVisibility(View.INVISIBLE);
            }
            return;
        }

        ButtonLayout buttonLayout = new ButtonLayout(overflowButtonsLayout, model.getButtonsList(), context);

        if (model instanceof CalendarListItemViewModel) {
            CalendarItemAction action = new CalendarItemAction(model.getCalendarItem(), context);
            buttonLayout.setActionListener(action);
            if (model.getListItemObject() instanceof CalendarItem) {
                CalendarItem calendarItem = (CalendarItem) model.getListItemObject();
                CalendarItemHelper.attachData(calendarItem);
            }
        } else {
            if (model instanceof UserListItemViewModel) {
                buttonLayout.setActionListener(new UserCallAction(((UserListItemViewModel) model).getUser(), context));
            } else
                buttonLayout.setActionListener(new LeadButtonAction((Lead) model.getListItemObject(), context));
        }
    }

    /**
     * Binds sub title with bold icon
     */
    private void bindSubtitle(View itemView, ListItemViewModel model) {
        // In last-updated-state mode, the subtitle moves into the meeting status line as "<last
        // updated label> : <subtitle>", and a null subtitle prints as "null". Otherwise a
        // non-empty subtitle gets a tinted rounded chip and an empty one hides it.
        RelativeLayout curStateRl = (RelativeLayout) itemView.findViewById(R.id.rl_subtitle);
        TextView substate = (TextView) itemView.findViewById(R.id.subtitle);

        LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.meeting_update_status_ll);

        if (UserSession.isLastUpdatedStateMode()) {

            linearLayout.setVisibility(View.VISIBLE);
            TextView statusTextView = (TextView) itemView.findViewById(R.id.meeting_update_status_tv);
            ImageView statusIcon = (ImageView) itemView.findViewById(R.id.meeting_update_status_iv);

            String title = StringUtils.getString(R.string.last_updated_state) + " : " + model.getSubTitle();
            statusIcon.setVisibility(View.GONE);
            statusTextView.setText(title);
            curStateRl.setVisibility(View.GONE);
        } else if (model.getSubTitle() != null && !model.getSubTitle().isEmpty()) {
            curStateRl.setVisibility(View.VISIBLE);
            substate.setText(model.getSubTitle());

            Drawable drawable = ContextCompat.getDrawable(VymoApplication.getContext(), R.drawable.rounded_corner_red_background);
            UiUtil.setDrawable(curStateRl, UiUtil.getBackgroundDrawableAfterApplyingColor(drawable, itemView.getResources().getColor(R.color.subtitle_bg)));
        } else {
            curStateRl.setVisibility(View.GONE);
        }
    }

    /**
     * Binds status with bold icon
     */
    private void bindStatus(View itemView, boolean showStatus, ListItemViewModel model, int rePendingAnimationResId) {
        // The status chip is filled whenever the model has a status title; showStatus only decides
        // whether the block is visible. Chips get 6dp side and 3dp vertical padding. Titles match
        // ignoring case, so camel-cased values from the builders still hit their branches.
        LinearLayout status = (LinearLayout) itemView.findViewById(R.id.status_ll);
        status.findViewById(R.id.animation_view_image).setVisibility(View.GONE);
        itemView.findViewById(R.id.status_iv).setVisibility(View.GONE);
        if (model.getStatus() != null && model.getStatus().getTitle() != null) {
            if (showStatus) {
                status.setVisibility(View.VISIBLE);
            } else {
                status.setVisibility(View.GONE);
            }
            RelativeLayout curStateRl = (RelativeLayout) itemView.findViewById(R.id.rl_status);
            TextView substate = (TextView) itemView.findViewById(R.id.status_tv);

            substate.setText(model.getStatus().getTitle());
            int dpTop = UiUtil.getDpToPixel(3);
            int dpBottom = UiUtil.getDpToPixel(6);

            Drawable drawable = ContextCompat.getDrawable(VymoApplication.getContext(), R.drawable.rounded_corner_red_background);
            if ("COMPLETED".equalsIgnoreCase(model.getStatus().getTitle())) {
                substate.setText(R.string.completed);
                UiUtil.setDrawable(curStateRl, UiUtil.getBackgroundDrawableAfterApplyingColor(drawable, itemView.getResources().getColor(R.color.green_light)));
                substate.setPadding(dpBottom, dpTop, dpBottom, dpTop);
                substate.setTextColor(itemView.getResources().getColor(R.color.green_dark));
                // The verification animation is shown only for completed items that carry
                // verification data and when the caller passed a non-zero animation resource.
                if (rePendingAnimationResId != 0 && model.getListItemObject() instanceof Lead) {
                    Lead lead = (Lead) model.getListItemObject();
                    if (lead != null && lead.getCalendarItem() != null && lead.getCalendarItem().getVymoVerification() != null) {
                        ImageView animationView = (ImageView) status.findViewById(R.id.animation_view_image);
                        animationView.setImageResource(rePendingAnimationResId);
                        animationView.setVisibility(View.VISIBLE);
                    }
                }else if(rePendingAnimationResId != 0 && model.getListItemObject() instanceof CalendarItem) {
                    CalendarItem item = (CalendarItem) model.getListItemObject();
                    if(item != null && item.getVymoVerification() != null){
                        ImageView animationView = (ImageView) status.findViewById(R.id.animation_view_image);
                        animationView.setImageResource(rePendingAnimationResId);
                        animationView.setVisibility(View.VISIBLE);
                        animationView.setPadding(dpBottom, 0, 0, 0);
                    }
                }
            } else if ("CANCELLED".equalsIgnoreCase(model.getStatus().getTitle())) {
                UiUtil.setDrawable(curStateRl, UiUtil.getBackgroundDrawableAfterApplyingColor(drawable, itemView.getResources().getColor(R.color.grey_light)));
                substate.setPadding(dpBottom, dpTop, dpBottom, dpTop);
                substate.setText(R.string.cancelled);
                substate.setTextColor(itemView.getResources().getColor(R.color.grey_dark));
            } else if ("PENDING_UPDATE".equalsIgnoreCase(model.getStatus().getTitle())) {
                UiUtil.setDrawable(curStateRl, UiUtil.getBackgroundDrawableAfterApplyingColor(drawable, itemView.getResources().getColor(R.color.red_light)));
                substate.setPadding(dpBottom, dpTop, dpBottom, dpTop);
                substate.setText(itemView.getResources().getString(R.string.pending_update));
                substate.setTextColor(itemView.getResources().getColor(R.color.red_dark));
            } else if ("open".equalsIgnoreCase(model.getStatus().getTitle())) {
                UiUtil.setDrawable(curStateRl, UiUtil.getBackgroundDrawableAfterApplyingColor(drawable, itemView.getResources().getColor(R.color.blue_light)));
                substate.setPadding(dpBottom, dpTop, dpBottom, dpTop);
                substate.setText(itemView.getResources().getString(R.string.planned));
                substate.setTextColor(itemView.getResources().getColor(R.color.blue_dark));

                Date today = new Date();
                CalendarItem calendarItem = null;
                if (model.getListItemObject() instanceof CalendarItem) {
                    calendarItem = (CalendarItem) model.getListItemObject();
                } else if (model.getListItemObject() instanceof Lead) {
                    calendarItem = ((Lead) model.getListItemObject()).getCalendarItem();
                }
                // An open item whose scheduled date is already past is shown as pending update
                // instead of planned. Example: scheduled yesterday, today compares greater, so the
                // chip turns to the pending colors.
                if (calendarItem != null && calendarItem.getSchedule() != null && today.compareTo(calendarItem.getSchedule().getDate()) > 0) {
                    UiUtil.setDrawable(curStateRl, UiUtil.getBackgroundDrawableAfterApplyingColor(drawable, itemView.getResources().getColor(R.color.red_light)));
                    substate.setText(itemView.getResources().getString(R.string.pending_update));
                    substate.setTextColor(itemView.getResources().getColor(R.color.red_dark));
                }
            } else if ("active".equalsIgnoreCase(model.getStatus().getTitle())) {
                UiUtil.setDrawable(curStateRl, UiUtil.getBackgroundDrawableAfterApplyingColor(drawable, itemView.getResources().getColor(R.color.green_light)));
                substate.setPadding(dpBottom, dpTop, dpBottom, dpTop);
                substate.setTextColor(itemView.getResources().getColor(R.color.green_dark));
            } else if ("inactive".equalsIgnoreCase(model.getStatus().getTitle())) {
                Drawable bg = ContextCompat.getDrawable(VymoApplication.getContext(), R.drawable.inactive_status_bg);
                UiUtil.setDrawable(curStateRl, UiUtil.getBackgroundDrawableAfterApplyingColor(bg, itemView.getResources().getColor(R.color.white)));
                substate.setPadding(dpBottom, dpTop, dpBottom, dpTop);
                substate.setTextColor(itemView.getResources().getColor(R.color.inactive_status));
            } else {
                // Any other status shows the status icon, painted with the value in the image
                // resource field, which buildLeadList fills with a resolved color.
                ImageView iconView = (ImageView) itemView.findViewById(R.id.status_iv);
                iconView.setVisibility(View.VISIBLE);
                substate.setPadding(dpBottom, 0, 0, 0);
                UiUtil.paintImageDrawable(iconView.getDrawable(), model.getStatus().getImageResourceId());
            }
        } else {
            status.setVisibility(View.GONE);
        }
    }

    private void bindPlannedSubTasks(View itemView, ListItemViewModel model) {
        // Shown only when the model carries planned sub-tasks; only their title is displayed.
        LinearLayout rl = (LinearLayout) itemView.findViewById(R.id.planned_sub_tasks_rl);
        rl.setVisibility(View.GONE);
        if (model.getPlannedSubTasks() != null) {
            TextView subTasksTv = (TextView) itemView.findViewById(R.id.planned_sub_tasks_tv);
            rl.setVisibility(View.VISIBLE);
            subTasksTv.setText(model.getPlannedSubTasks().getTitle());
        } else {
            rl.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null with no context, an empty model or compact mode. A score model, when present,
     * wins over the regular badge.
     */
    public View createLeftView(ListItemViewModel model, Activity context) {
        View leftView;
        if (context == null || model.isEmpty() || compact) {
            return null;
        }
        if (model.getLeftItemScoreModel() != null) {
            leftView = getLeftScoreView(model, context);
        } else {
            leftView = getLeftView(model, context);
        }
        return leftView;
    }

    /**
     * Both score labels are made visible even when their text is null, in which case they keep the
     * layout's default text.
     */
    public static View getLeftScoreView(ListItemViewModel model, Activity context) {
        View leftView;
        leftView = context.getLayoutInflater().inflate(R.layout.left_score_layout, null);
        TextView bucketName=leftView.findViewById(R.id.txt_lead_score_label);
        TextView txtLeadScore=leftView.findViewById(R.id.txt_lead_score);
        bucketName.setVisibility(View.VISIBLE);
        txtLeadScore.setVisibility(View.VISIBLE);
        if(model.getLeftItemScoreModel().getDescription()!=null){
            bucketName.setText(model.getLeftItemScoreModel().getDescription());
        }
        if(model.getLeftItemScoreModel().getInitial()!=null){
            txtLeadScore.setText(model.getLeftItemScoreModel().getInitial());
        }
        return leftView;
    }

    /**
     * Either shows a status icon, when the left model asks for it, or a badge with a colored
     * circle, a description and an initial. The status icon needs a model status with a non-null
     * title.
     */
    public View getLeftView(ListItemViewModel model, Activity context) {

        View leftView = context.getLayoutInflater().inflate(R.layout.left_layout, null);
        if (model.getLeftItemModel().isStatusIconShown()) {
            ImageView statusView = leftView.findViewById(R.id.iv_status);
            statusView.setVisibility(View.VISIBLE);
            if ("COMPLETED".equalsIgnoreCase(model.getStatus().getTitle())) {
                statusView.setBackground(statusView.getResources().getDrawable(R.drawable.ic_done));
            } else if ("CANCELLED".equalsIgnoreCase(model.getStatus().getTitle())) {
                statusView.setBackground(statusView.getResources().getDrawable(R.drawable.ic_disabled));
            } else if ("open".equalsIgnoreCase(model.getStatus().getTitle())) {
                statusView.setBackground(statusView.getResources().getDrawable(R.drawable.ic_enabled));
            }

            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the status icon of an open calendar item starts a plain journey and
                    // sends a COMPLETE action, but only when the item's task enables "complete".
                    if (model.getListItemObject() instanceof CalendarItem) {
                        if ("open".equalsIgnoreCase(model.getStatus().getTitle())) {
                            CalendarItem calendarItem = (CalendarItem) model.getListItemObject();
                            Task task = LeadHelper.getTask(calendarItem);
                            if (task != null) {
                                List<String> actionsEnabled = task.getActionsEnabled();
                                if (!Util.isListEmpty(actionsEnabled) && actionsEnabled.contains("complete".toLowerCase())) {
                                    CodeName action = new CodeName("COMPLETE", StringUtils.getString(R.string.activity_complete));
                                    Bundle bundle = new Bundle();
                                    bundle.putString("journey_type", "activity_update");
                                    bundle.putString("journey_start", "activity_list");
                                    JourneyManager.getInstance().startPlainJourney(bundle);
                                    actionListener.onCalendarAction(calendarItem, action);
                                }
                            }
                        }
                    }

                }

            });
        } else {
            ImageView circularIcon = (ImageView) leftView.findViewById(R.id.circular_iv);
            ImageView subTypeIcon = (ImageView) leftView.findViewById(R.id.sub_type_iv);
            ImageView editCircleIcon = (ImageView) leftView.findViewById(R.id.circle_iv);
            ImageView editPencilIcon = (ImageView) leftView.findViewById(R.id.edit_iv);
            TextView desc = (TextView) leftView.findViewById(R.id.desc_tv);
            TextView initial = (TextView) leftView.findViewById(R.id.initial_tv);
            initial.setTextColor(UiUtil.getColor(R.color.circular_tv_color));
            RelativeLayout editProfileRL = (RelativeLayout) leftView.findViewById(R.id.edit_update_iv);
            desc.setVisibility(View.VISIBLE);
            circularIcon.setVisibility(View.VISIBLE);
            initial.setVisibility(View.VISIBLE);

            // Show the edit icon only when editing is allowed
            if (model.canEdit() != null && model.canEdit()) {
                editProfileRL.setVisibility(View.VISIBLE);
                UiUtil.paintImageInSecondaryColor(editCircleIcon.getDrawable());
                UiUtil.paintImageInBrandedColor(editPencilIcon.getDrawable());
            } else {
                editProfileRL.setVisibility(View.GONE);
            }

            // The circle's background must be a GradientDrawable; its color comes from the left
            // model.
            GradientDrawable drawable = (GradientDrawable) circularIcon.getBackground();
            drawable.setColor(model.getLeftItemModel().getBackgroundColor());

            if (model.getLeftItemModel().getSubTypeIcon() != 0) {
                subTypeIcon.setVisibility(View.VISIBLE);
                subTypeIcon.setImageDrawable(UiUtil.getDrawable(model.getLeftItemModel().getSubTypeIcon()));
            }

            if (model.getLeftItemModel().getDescription() != null) {
                desc.setText(model.getLeftItemModel().getDescription());
            }

            if (model.getLeftItemModel().getInitial() != null) {
                initial.setText(model.getLeftItemModel().getInitial());
            }
            // -1 means no text color override. An override also turns off all-caps on the
            // description.
            if (model.getLeftItemModel().getTextColor() != -1) {
                // Override the default text color
                initial.setTextColor(model.getLeftItemModel().getTextColor());
                desc.setAllCaps(false);
            }
        }
        return leftView;
    }
    /**
     * Binds items with in item view layout. This method can be overridden by subclasses
     * to provide item specific data binding.
     *
     * @param appendDateHeader    - set to {@code true} if date header needs to be appended.
     * @param enableSync          - set to {@code true} to show sync status icon.
     * @param context             - the activity context.
     * @param model               - the model that needs to be bound.
     * @param showInfoLogo        -
     * @param showOverflowButtons -
     */
    public void updateItemDefault(boolean appendDateHeader, boolean enableSync, Activity context, ListItemViewModel model, boolean showInfoLogo, boolean showOverflowButtons, boolean showReassign, boolean enableClick, boolean fromBackUp, Source source) {
        // The showReassign argument lands in updateItemFull's withStartTime slot, so it decides
        // whether calendar rows get the meeting status icon. No animation resource (0) and no
        // detect overlap are passed.
        updateItemFull(appendDateHeader, enableSync, context, model, showInfoLogo, showOverflowButtons, showReassign, enableClick, fromBackUp, source, false,0);
    }

}
