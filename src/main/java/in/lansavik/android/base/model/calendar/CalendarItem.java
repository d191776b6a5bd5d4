/*
 * Represents one calendar activity as an offline model object. It holds the activity's identity,
 * category, schedule, lifecycle records, approvals, reschedules, reassignments and related data.
 * Most members are plain accessors, and the logic sits in a few derived views. getDescription
 * strips HTML from the stored text, and getMeetingDuration and getMeetingTimestamp fall back to 0
 * without a schedule. getReschedules never returns null, compareTo orders items by scheduled date
 * with undated ones last, and isItUserTask classifies the item by its category.
 */
package in.lansavik.android.base.model.calendar;

import android.text.Html;

import in.lansavik.android.base.inputfields.InputFieldValue;
import in.lansavik.android.base.model.approvals.ApprovalSummary;
import in.lansavik.android.base.model.inputfields.Meeting;
import in.lansavik.android.core.models.calendar.ActivityHistory;
import in.lansavik.android.core.models.calendar.ApprovalStatus;
import in.lansavik.android.core.models.calendar.CalendarMetaData;
import in.lansavik.android.core.models.calendar.MeetingLinkInfo;
import in.lansavik.android.core.models.calendar.Properties;
import in.lansavik.android.core.models.checkIn.CheckIn;
import in.lansavik.android.core.models.checkIn.VymoVerification;
import in.lansavik.android.core.models.dsm.Status;
import in.lansavik.android.core.models.dsm.Summary;
import in.lansavik.android.core.models.leads.DeepLinks;
import in.lansavik.android.core.models.leads.RemoteInfo;
import in.lansavik.android.core.models.network.ModelObjectBaseResponse;
import in.lansavik.android.core.models.network.OfflineModelObject;

import java.util.ArrayList;
import java.util.List;

import nc.JsonName;
import nc.Persisted;

/**
 * baseUrl contains one %s format placeholder, so whatever builds the request URL from it must
 * supply exactly one argument.
 */
@OfflineModelObject(
        restUrl = true,
        baseUrl = "/cs/calendar-items/%s?"
)
public class CalendarItem extends ModelObjectBaseResponse implements Comparable<CalendarItem> {

    /**
     * USER_CALENDAR_ITEM is the category value that isItUserTask matches; IS_REFERRED and
     * VO_CALENDAR_ITEM are not referenced inside this class.
     */
    public static String IS_REFERRED = "isReferred";
    public static String VO_CALENDAR_ITEM = "VO_CALENDAR_ITEM";
    public static String USER_CALENDAR_ITEM = "USER_CALENDAR_ITEM";

    private String category;
    private String code;
    private List<InputFieldValue> cancelInputs;
    private String version;

    @Persisted
    @JsonName("activityCode")
    private String activityCode;

    private List<SubTask> subTasks;
    /**
     * created, assignedBy, lastUpdated and completed each hold a single CalendarAssociate record,
     * while edits keeps one record per edit.
     */
    private CalendarAssociate created;
    private CalendarAssociate assignedBy;
    private CalendarMetaData metaData;
    private List<Reassign> reassigns;
    private String name;
    private CalendarInteractions interactions;
    private String groupId;
    private List<Reschedule> reschedules;

    public CheckIn getCheckIn() {
        return checkIn;
    }

    /**
     * This field is declared after its getter, which Java allows. createInputs, mode and summary
     * follow the same pattern further down.
     */
    private CheckIn checkIn;
    private CalendarAssociate lastUpdated;
    private List<CalendarAssociate> edits;
    private Status status;
    private String lwGivenName;

    /**
     * Inputs captured at completion; cancelInputs and createInputs hold the inputs for
     * cancellation and creation.
     */
    private List<InputFieldValue> completeInputs;
    /**
     * Planned subtasks are kept as plain strings, separate from the SubTask objects in subTasks.
     */
    private List<String> plannedSubtasks;
    private String origin;
    private RemoteInfo remoteInfo;
    private CalendarAssociate completed;
    /**
     * Stored exactly as given by setState, with no validation.
     */
    private String state;
    private VymoVerification vymoVerification;
    private Properties properties;
    private ApprovalStatus approvalStatus;
    private List<ActivityHistory> history;
    private DetectStatus detectStatus;

    private String description;
    private Meeting schedule;

    private String currentStatus;

    private List<MeetingLinkInfo> meetingLink;
    private ApprovalSummary approvalSummary;
    private CalendarItemInfo info;
    /**
     * info and data are separate holders, and each carries its own inputs list apart from
     * createInputs, completeInputs and cancelInputs.
     */
    private CalendarItemData data;

    private List<DeepLinks> deepLinks;

    public List<ActivityHistory> getHistory() {
        return history;
    }

    public List<InputFieldValue> getCancelInputs() {
        return cancelInputs;
    }

    public List<InputFieldValue> getCompleteInputs() {
        return completeInputs;
    }

    public String getCategory() {
        return category;
    }

    public ApprovalStatus getApprovalStatus() {
        return approvalStatus;
    }

    public ApprovalSummary getApprovalSummary() {
        return approvalSummary;
    }

    public CalendarAssociate getAssignedBy() {
        return assignedBy;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public CalendarAssociate getCompleted() {
        return completed;
    }

    public CalendarAssociate getCreated() {
        return created;
    }

    /**
     * Overrides the ModelObjectBaseResponse accessor, so callers using the base type read this
     * class's code field.
     */
    @Override
    public String getCode() {
        return code;
    }

    public CalendarInteractions getInteractions() {
        return interactions;
    }

    public List<CalendarAssociate> getEdits() {
        return edits;
    }

    public CalendarAssociate getLastUpdated() {
        return lastUpdated;
    }

    public RemoteInfo getRemoteInfo() {
        return remoteInfo;
    }

    /**
     * Like getCode, this override makes callers of the base type read this class's version field.
     */
    @Override
    public String getVersion() {
        return version;
    }

    public String getState() {
        return state;
    }

    public Status getStatus() {
        return status;
    }

    public List<InputFieldValue> getCreateInputs() {
        return createInputs;
    }

    public CalendarMetaData getMetaData() {
        return metaData;
    }

    public Meeting getSchedule() {
        return schedule;
    }

    /**
     * A non-empty description goes through Html.fromHtml and toString, which drops tags and
     * decodes entities, so "<b>Call</b> &amp; visit" becomes "Call & visit". Null and empty
     * strings come back unchanged, and the stored field keeps its markup.
     */
    public String getDescription() {
        if (description != null && !description.isEmpty()) {
            return Html.fromHtml(description).toString();
        }
        return description;
    }

    public List<DeepLinks> getDeepLinks() {
        return deepLinks;
    }

    public String getName() {
        return name;
    }

    public void setSchedule(final Meeting schedule) {
        this.schedule = schedule;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(final String mode) {
        this.mode = mode;
    }

    public List<String> getPlannedSubtasks() {
        return plannedSubtasks;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setCheckIn(CheckIn checkIn) {
        this.checkIn = checkIn;
    }

    public CalendarItemData getData() {
        return data;
    }

    private List<InputFieldValue> createInputs;

    private String mode;

    /**
     * Returns 0 when no schedule is set, so a missing schedule and a zero-length one give the same
     * result.
     */
    public long getMeetingDuration() {
        if (getSchedule() == null) {
            return 0;
        }
        return getSchedule().getDuration();
    }

    /**
     * Returns epoch milliseconds of the scheduled date, or 0 when the schedule or its date is
     * null. Both checks are needed because a schedule can exist without a date.
     */
    public long getMeetingTimestamp() {
        if (getSchedule() == null || getSchedule().getDate() == null) {
            return 0;
        }
        return getSchedule().getDate().getTime();
    }

    public String getLwGivenName() {
        return lwGivenName;
    }

    /**
     * A null list yields a new empty ArrayList that is not stored. Adding to that returned list
     * does not change the item until setReschedules is called.
     */
    public List<Reschedule> getReschedules() {
        return reschedules == null ? new ArrayList<>() : reschedules;
    }

    public List<Reassign> getReassigns() {
        return reassigns;
    }

    public List<SubTask> getSubTasks() {
        return subTasks;
    }

    public Summary getSummary() {
        return summary;
    }

    private Summary summary;

    public VymoVerification getVymoVerification() {
        return vymoVerification;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setState(String state) {
        this.state = state;
    }

    public DetectStatus getDetectStatus() {
        return detectStatus;
    }

    public String getOrigin() {
        return origin;
    }

    public CalendarItemInfo getInfo() {
        return info;
    }

    public List<MeetingLinkInfo> getMeetingLink() {
        return meetingLink;
    }

    public String getCurrentStatus() {
        return currentStatus;

    }
    /**
     * Names three states, but the state field is a String and nothing in this class converts it to
     * or from these values.
     */
    public enum STATE_TYPE {OPEN, CLOSED, RESCHEDULED}

    public void setCode(String code) {
        this.code = code;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Orders by scheduled date, earliest first. Items lacking a schedule or date sort after dated
     * items and compare equal to each other. A null argument throws NullPointerException.
     */
    @Override
    public int compareTo(CalendarItem calendarItem) {
        boolean noDate = getSchedule() == null || getSchedule().getDate() == null;
        boolean otherNoDate = calendarItem.getSchedule() == null || calendarItem.getSchedule().getDate() == null;
        if (noDate || otherNoDate) {
            // If only one side is undated, this item's result follows Boolean.compare. A dated
            // this against an undated other gives compare(false, true) = -1, so this sorts first.
            // An undated this gives compare(true, false) = 1, so it sorts after. Two undated items
            // give 0.
            return Boolean.compare(noDate, otherNoDate);
        }
        // With both dates present, Date.compareTo is negative when this date is earlier, so a
        // 09:00 item precedes a 14:00 item on the same day.
        return this.getSchedule().getDate().compareTo(calendarItem.getSchedule().getDate());
    }

    public void setData(CalendarItemData data) {
        this.data = data;
    }

    /**
     * The match ignores case, so "user_calendar_item" also counts. A null category gives false,
     * because equalsIgnoreCase returns false for null.
     */
    public boolean isItUserTask() {
        return CalendarItem.USER_CALENDAR_ITEM.equalsIgnoreCase(getCategory());
    }

    public void setCompleted(CalendarAssociate completed) {
        this.completed = completed;
    }

    public void setCreateInputs(List<InputFieldValue> createInputs) {
        this.createInputs = createInputs;
    }

    public void setSubTasks(List<SubTask> subTasks) {
        this.subTasks = subTasks;
    }

    public void setCreated(CalendarAssociate created) {
        this.created = created;
    }

    public void setCompleteInputs(List<InputFieldValue> completeInputs) {
        this.completeInputs = completeInputs;
    }

    public void setCancelInputs(List<InputFieldValue> cancelInputs) {
        this.cancelInputs = cancelInputs;
    }

    public void setLastUpdated(CalendarAssociate lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setInfo(CalendarItemInfo info) {
        this.info = info;
    }

    public void setInteractions(CalendarInteractions interactions) {
        this.interactions = interactions;
    }

    public void setPlannedSubtasks(List<String> plannedSubtasks) {
        this.plannedSubtasks = plannedSubtasks;
    }

    public void setHistory(List<ActivityHistory> history) {
        this.history = history;
    }

    public void setEdits(List<CalendarAssociate> edits) {
        this.edits = edits;
    }

    public void setDetectStatus(DetectStatus detectStatus) {
        this.detectStatus = detectStatus;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setStatus(final Status status) {
        this.status = status;
    }

    public void setSummary(final Summary summary) {
        this.summary = summary;
    }
    public void setName(String name) {this.name=name;}

    public void setDescription(String description) { this.description=description;}

    public void setProperties(Properties properties)  {this.properties=properties;}

    public void setReschedules(List<Reschedule> reschedules) {
        this.reschedules = reschedules;
    }

    public void setRemoteInfo(RemoteInfo remoteInfo) {
        this.remoteInfo = remoteInfo;
    }
}
