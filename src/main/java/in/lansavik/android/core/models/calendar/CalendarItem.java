package in.lansavik.android.core.models.calendar;

import android.text.Html;

import in.lansavik.android.core.models.approvals.ApprovalSummary;
import in.lansavik.android.core.models.checkIn.CheckIn;
import in.lansavik.android.core.models.checkIn.VymoVerification;
import in.lansavik.android.core.models.dsm.Status;
import in.lansavik.android.core.models.dsm.Summary;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.inputfields.Meeting;
import in.lansavik.android.core.models.leads.DeepLinks;
import in.lansavik.android.core.models.leads.RemoteInfo;
import in.lansavik.android.core.models.network.ModelObjectBaseResponse;
import in.lansavik.android.core.models.network.OfflineModelObject;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Calendar item model.
 */
@OfflineModelObject(baseUrl = "/cs/calendar-items/%s?", restUrl = true)
public class CalendarItem extends ModelObjectBaseResponse implements Comparable<CalendarItem> {

    public static String IS_REFERRED = "isReferred";

    public static String VO_CALENDAR_ITEM = "VO_CALENDAR_ITEM";

    public static String USER_CALENDAR_ITEM = "USER_CALENDAR_ITEM";

    /**
     * Supported task states.
     */
    public enum STATE_TYPE {
        OPEN,
        CLOSED,
        RESCHEDULED
    }

    /**
     * Has a getter but no setter in this class.
     */
    @Expose
    @SerializedName("activityCode")
    private String activityCode;


    private CalendarItemData data;

    /**
     * Code.
     */
    private String code;

    /**
     * Name.
     */
    private String name;

    private Properties properties;

    /**
     * Category.
     */
    private String category;

    /**
     * Current status.
     */
    private String currentStatus;

    /**
     * Description.
     */
    private String description;

    /**
     * Mode.
     */
    private String mode;

    /**
     * Version.
     */
    private String version;

    /**
     * Summary.
     */
    private Summary summary;

    /**
     * List of reassigns.
     */
    private List<Reassign> reassigns;

    /**
     * List of reschedules.
     */
    private List<Reschedule> reschedules;

    /**
     * Read by getMeetingDuration, getMeetingTimestamp and compareTo; the first two return 0 for a
     * null schedule and compareTo sorts it last.
     */
    private Meeting schedule;

    private ApprovalSummary approvalSummary;

    private ApprovalStatus approvalStatus;

    private List<CalendarAssociate> edits;

    /**
     * Meeting status.
     */
    private Status status;

    /**
     * Each lifecycle step keeps its own association; any of these may be null.
     */
    private CalendarAssociate created;

    private CalendarAssociate completed;

    private CalendarAssociate assignedBy;

    private CalendarAssociate lastUpdated;

    /**
     * Remote information.
     */
    private RemoteInfo remoteInfo;

    private CalendarItemInfo info;
    /**
     * Kept as a raw string and never checked against STATE_TYPE, so any value can be stored.
     */
    private String state;
    private DetectStatus detectStatus;
    private String origin;
    private String groupId;
    private VymoVerification vymoVerification;
    private String lwGivenName;
    private List<String> plannedSubtasks;
    private CheckIn checkIn;
    /**
     * Create, complete and cancel each keep a separate input list; all are null until set.
     */
    private List<InputFieldValue> createInputs;
    private List<InputFieldValue> completeInputs;
    private List<InputFieldValue> cancelInputs;
    /**
     * plannedSubtasks holds plain strings while subTasks holds SubTask objects; nothing here keeps
     * the two in step.
     */
    private List<SubTask> subTasks;
    private List<ActivityHistory> history;
    private List<DeepLinks> deepLinks;
    private CalendarInteractions interactions;
    private List<MeetingLinkInfo> meetingLink;
    private CalendarMetaData metaData;

    public String getActivityCode() {
        return activityCode;
    }

    /**
     * Returns approval summary.
     * @return Approval Summary
     */
    public ApprovalSummary getApprovalSummary() {
        return approvalSummary;
    }

    /**
     * Returns approval status of calendar item.
     *
     * @return approval status of calendar item.
     */
    public ApprovalStatus getApprovalStatus() {
        return approvalStatus;
    }

    public CalendarAssociate getAssignedBy() {
        return assignedBy;
    }

    /**
     * Returns input fields for cancelling this task.
     *
     * @return input fields for cancelling this task.
     */
    public List<InputFieldValue> getCancelInputs() {
        return cancelInputs;
    }

    /**
     * Returns this meeting category.
     *
     * @return this meeting category.
     */
    public String getCategory() {
        return category;
    }

    /**
     * Returns check in details for this task.
     *
     * @return check in details for this task.
     */
    public CheckIn getCheckIn() {
        return checkIn;
    }

    /**
     * Returns task code.
     *
     * @return task code.
     */
    @Override
    public String getCode() {
        return code;
    }

    /**
     * Returns input fields for completing this task.
     *
     * @return input fields for completing this task.
     */
    public List<InputFieldValue> getCompleteInputs() {
        return completeInputs;
    }

    public CalendarAssociate getCompleted() {
        return completed;
    }

    /**
     * Returns input fields for creating this task.
     *
     * @return input fields for creating this task.
     */
    public List<InputFieldValue> getCreateInputs() {
        return createInputs;
    }

    public CalendarAssociate getCreated() {
        return created;
    }

    /**
     * Returns current status of this task.
     *
     * @return current status of this task.
     */
    public String getCurrentStatus() {
        return currentStatus;
    }

    /**
     * Return data.
     *
     * @return data.
     */
    public CalendarItemData getData() {
        return data;
    }

    public List<DeepLinks> getDeepLinks() {
        return deepLinks;
    }

    /**
     * Returns task description, converted from HTML to plain text.
     *
     * @return task description.
     */
    public String getDescription() {
        // Null and empty values are returned untouched, so an empty string stays empty and is
        // never passed to Html.fromHtml.
        if (description == null || description.isEmpty())
            return description;

        // Tags are stripped and entities decoded: "<b>Call</b> &amp; mail" becomes "Call & mail".
        // Block tags such as p can leave trailing newlines. setDescription stores raw HTML, so
        // reading and setting again loses the markup.
        return Html.fromHtml(description).toString();
    }

    public DetectStatus getDetectStatus() {
        return detectStatus;
    }

    /**
     * Returns list of association if edit exist.
     *
     * @return List of association.
     */
    public List<CalendarAssociate> getEdits() {
        return edits;
    }

    /**
     * Getter of group Id.
     *
     * @return Group id
     */
    public String getGroupId() {
        return groupId;
    }

    /**
     * Returns history of activity.
     *
     * @return history of activity.
     */
    public List<ActivityHistory> getHistory() {
        return history;
    }

    public CalendarItemInfo getInfo() {
        return info;
    }

    public CalendarInteractions getInteractions() {
        return interactions;
    }

    public CalendarAssociate getLastUpdated() {
        return lastUpdated;
    }

    public String getLwGivenName() {
        return lwGivenName;
    }

    public long getMeetingDuration() {
        // A missing schedule reads as 0, the same value a zero-length meeting gives.
        if (getSchedule() == null)
            return 0;

        return getSchedule().getDuration();
    }

    public List<MeetingLinkInfo> getMeetingLink() {
        return meetingLink;
    }

    public long getMeetingTimestamp() {
        // Epoch milliseconds from Date.getTime; 0 when the schedule or its date is missing, which
        // cannot be told apart from the epoch itself.
        if (getSchedule() == null || getSchedule().getDate() == null)
            return 0;

        return getSchedule().getDate().getTime();
    }

    /**
     * Return task mode.
     *
     * @return mode.
     */
    public String getMode() {
        return mode;
    }

    public CalendarMetaData getMetaData() {
        return metaData;
    }

    public String getName() {
        return name;
    }

    /**
     * Getter of origin.
     *
     * @return Origin
     */
    public String getOrigin() {
        return origin;
    }

    public List<String> getPlannedSubtasks() {
        return plannedSubtasks;
    }

    public Properties getProperties() {
        return properties;
    }

    /**
     * Returns list of reassign record for this task.
     *
     * @return list of reassign record.
     */
    public List<Reassign> getReassigns() {
        return reassigns;
    }

    public RemoteInfo getRemoteInfo() {
        return remoteInfo;
    }

    /**
     * Returns list of reschedule record for this task.
     *
     * @return list of reschedule record, empty if none.
     */
    public List<Reschedule> getReschedules() {
        // A new empty list is returned when none is stored; adding to it does not store anything
        // on this item.
        if (reschedules == null)
            return new ArrayList<>();

        return reschedules;
    }

    /**
     * Returns meeting schedule details.
     *
     * @return meeting schedule details.
     */
    public Meeting getSchedule() {
        return schedule;
    }

    public String getState() {
        return state;
    }

    /**
     * Returns meeting status.
     *
     * @return meeting status.
     */
    public Status getStatus() {
        return status;
    }

    /**
     * Returns list of sub task.
     *
     * @return List of sub tasks.
     */
    public List<SubTask> getSubTasks() {
        return subTasks;
    }

    public Summary getSummary() {
        return summary;
    }

    @Override
    public String getVersion() {
        return version;
    }

    public VymoVerification getVymoVerification() {
        return vymoVerification;
    }

    public boolean isItUserTask() {
        // A null category gives false because equalsIgnoreCase returns false for null; case is
        // ignored, so "user_calendar_item" also matches.
        return USER_CALENDAR_ITEM.equalsIgnoreCase(getCategory());
    }

    /**
     * Set task cancel input.
     *
     * @param cancelInputs task cancel input
     */
    public void setCancelInputs(List<InputFieldValue> cancelInputs) {
        this.cancelInputs = cancelInputs;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Set meeting check in information.
     *
     * @param checkIn Meeting check in information
     */
    public void setCheckIn(CheckIn checkIn) {
        this.checkIn = checkIn;
    }

    /**
     * Set meeting code.
     *
     * @param code meeting code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Sets input fields for completing this task.
     *
     * @param completeInputs input fields for completing this task.
     */
    public void setCompleteInputs(List<InputFieldValue> completeInputs) {
        this.completeInputs = completeInputs;
    }

    public void setCompleted(CalendarAssociate completed) {
        this.completed = completed;
    }

    /**
     * Set task creation input.
     *
     * @param createInputs task creation input.
     */
    public void setCreateInputs(List<InputFieldValue> createInputs) {
        this.createInputs = createInputs;
    }

    public void setCreated(CalendarAssociate userMapNode) {
        this.created = userMapNode;
    }

    /**
     * Sets data.
     *
     * @param data data.
     */
    public void setData(CalendarItemData data) {
        this.data = data;
    }

    /**
     * Sets task description.
     *
     * @param description task description.
     */
    public void setDescription(String description) {
        // Stored raw; getDescription returns the HTML-converted text, not this exact value.
        this.description = description;
    }

    public void setDetectStatus(DetectStatus detectStatus) {
        this.detectStatus = detectStatus;
    }

    /**
     * Sets list of edit associations.
     *
     * @param edits list of edit associations.
     */
    public void setEdits(List<CalendarAssociate> edits) {
        this.edits = edits;
    }

    /**
     * Setter of group Id.
     *
     * @param groupId group id.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Sets history of activity.
     *
     * @param history history of activity.
     */
    public void setHistory(List<ActivityHistory> history) {
        this.history = history;
    }

    public void setInfo(CalendarItemInfo info) {
        this.info = info;
    }

    public void setInteractions(CalendarInteractions interactions) {
        this.interactions = interactions;
    }

    public void setLastUpdated(CalendarAssociate lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * Sets task mode.
     *
     * @param mode mode.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Setter of origin.
     *
     * @param origin sets origin.
     */
    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPlannedSubtasks(List<String> plannedSubtasks) {
        this.plannedSubtasks = plannedSubtasks;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    /**
     * Set remote information.
     *
     * @param remoteInfo sets remote information.
     */
    public void setRemoteInfo(RemoteInfo remoteInfo) {
        this.remoteInfo = remoteInfo;
    }

    /**
     * Sets a list of reschedule records.
     *
     * @param reschedules list of reschedule records.
     */
    public void setReschedules(List<Reschedule> reschedules) {
        // Null is allowed; getReschedules then returns an empty list.
        this.reschedules = reschedules;
    }

    /**
     * Sets meeting schedule details.
     *
     * @param schedule meeting schedule details
     */
    public void setSchedule(Meeting schedule) {
        this.schedule = schedule;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Set meeting status.
     *
     * @param status meeting status.
     */
    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Sets list of sub task.
     *
     * @param subTasks List of sub tasks.
     */
    public void setSubTasks(List<SubTask> subTasks) {
        this.subTasks = subTasks;
    }

    public void setSummary(Summary summary) {
        this.summary = summary;
    }

    /**
     * Compares by schedule date.
     *
     * @param v other calendar item
     * @return result of comparing the schedule dates; an item missing its date sorts after dated
     * items, and two such items compare as `0`.
     */
    @Override
    public int compareTo(CalendarItem v) {
        boolean noDate = getSchedule() == null || getSchedule().getDate() == null;
        boolean otherNoDate = v.getSchedule() == null || v.getSchedule().getDate() == null;
        if (noDate || otherNoDate)
            return Boolean.compare(noDate, otherNoDate);
        // Earlier schedule date sorts first; for example, 09:00 comes before 14:00 on the same
        // day.
        return getSchedule().getDate().compareTo(v.getSchedule().getDate());
    }
}
