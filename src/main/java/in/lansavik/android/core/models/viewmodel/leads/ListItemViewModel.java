/*
 * Holds the display state of one list row as a mutable bean that callers fill through setters and
 * read back through getters. Only two places hold logic. getError prefers the error of a Lead
 * stored as the row's source object over the error set directly. equals and hashCode compare
 * twenty of the fields and leave out the source object, location, list id, calendar item, both
 * button lists, all detect data, email direction and the overlap and birthday lists.
 */
package in.lansavik.android.core.models.viewmodel.leads;

import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.detect.Detect;
import in.lansavik.android.core.models.detect.OverlappingActivities;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.leads.ListItemInfo;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.viewmodel.LeftItemModel;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonListViewModel;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class ListItemViewModel {

    private LeftItemModel leftItemModel;

    private ListItemInfo description;

    /**
     * Source object behind the row, of any type. When it is a Lead, getError reads the error from
     * it instead of from the error field. It takes no part in equals or hashCode.
     */
    private Object listItemObject;

    private ListItemInfo assignedTo;

    private ListItemInfo meeting;

    private ListItemInfo plannedSubTasks;

    private String dateSeparator;

    /**
     * getError returns this only when the source object is not a Lead. equals and hashCode still
     * compare this field, not the value getError returns.
     */
    private String error;

    private String title;

    private String subTitle;

    private long scheduledTimeStamp;

    /**
     * Read and written only through getMeetingType and setMeetingType; no accessor uses the name
     * taskType.
     */
    private String taskType;

    private boolean dailySummary;

    private String voCode;

    private String itemType;

    private LeftItemModel leftItemScoreModel;

    private VymoLocation location;

    private ListItemInfo status;

    private String listId;

    private CalendarItem calendarItem;

    /**
     * Boxed, so it stays null until setCanEdit is called.
     */
    private Boolean canEdit;

    private boolean selected;

    private ButtonListViewModel buttonsList;

    private ButtonListViewModel checkInButtonsList;

    private Date detectDate;

    private String detectTitle;

    private String detectDescription;

    private String emailDirection;

    private Detect detect;

    // Represents the lower time limit of an event interval
    private long detectOverlapStartTime;

    // Represents the upper time limit of an event interval
    private long detectOverlapEndTime;

    private List<OverlappingActivities> overlappingDetects;

    private List<ListItemInfo> descriptionForUpcomingBirthday;

    private boolean empty;

    /**
     * Read through shouldNotShowInfoIcon, not through a get or is accessor.
     */
    private boolean notShowInfoIcon;

    /**
     * Returns the boxed flag as stored. Callers must check for null, because unboxing a null
     * Boolean in a condition throws NullPointerException.
     */
    public Boolean canEdit() {
        return canEdit;
    }

    /**
     * Two items are equal when all twenty fields compared here match, with Objects.equals treating
     * two nulls as equal. For example, two rows built from different source objects but with the
     * same titles, timestamp, flags and info blocks compare equal. A field added here must also be
     * added to hashCode, and the reverse, or equal items could hash differently.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // instanceof also rejects null and accepts subclasses of this class.
        if (!(o instanceof ListItemViewModel))
            return false;
        ListItemViewModel that = (ListItemViewModel) o;
        return empty == that.empty && scheduledTimeStamp == that.scheduledTimeStamp
                && dailySummary == that.dailySummary && selected == that.selected && notShowInfoIcon == that.notShowInfoIcon && Objects.equals(title, that.title)
                && Objects.equals(subTitle, that.subTitle) && Objects.equals(assignedTo, that.assignedTo)
                && Objects.equals(meeting, that.meeting) && Objects.equals(description, that.description)
                && Objects.equals(plannedSubTasks, that.plannedSubTasks) && Objects.equals(status, that.status)
                && Objects.equals(dateSeparator, that.dateSeparator) && Objects.equals(leftItemModel, that.leftItemModel)
                && Objects.equals(leftItemScoreModel, that.leftItemScoreModel) && Objects.equals(canEdit, that.canEdit)
                && Objects.equals(taskType, that.taskType) && Objects.equals(voCode, that.voCode)
                && Objects.equals(itemType, that.itemType) && Objects.equals(error, that.error);
    }

    public ListItemInfo getAssignedTo() {
        return assignedTo;
    }

    public ButtonListViewModel getButtonsList() {
        return buttonsList;
    }

    public CalendarItem getCalendarItem() {
        return calendarItem;
    }

    public ButtonListViewModel getCheckInButtonsList() {
        return checkInButtonsList;
    }

    public String getDateSeparator() {
        return dateSeparator;
    }

    public ListItemInfo getDescription() {
        return description;
    }

    public List<ListItemInfo> getDescriptionForUpcomingBirthday() {
        return descriptionForUpcomingBirthday;
    }

    public Detect getDetect() {
        return detect;
    }

    public Date getDetectDate() {
        return detectDate;
    }

    public String getDetectDescription() {
        return detectDescription;
    }

    public long getDetectOverlapEndTime() {
        return detectOverlapEndTime;
    }

    public long getDetectOverlapStartTime() {
        return detectOverlapStartTime;
    }

    public String getDetectTitle() {
        return detectTitle;
    }

    public String getEmailDirection() {
        return emailDirection;
    }

    public String getError() {
        // A lead carries its own error, which takes precedence over the stored one
        if (this.getListItemObject() instanceof Lead) {
            return ((Lead) this.getListItemObject()).getError();
        }
        // Reached when the source object is null or not a Lead, since instanceof is false for
        // null. The result may be null if setError was never called.
        return error;
    }

    public String getItemType() {
        return itemType;
    }

    public LeftItemModel getLeftItemModel() {
        return leftItemModel;
    }

    public LeftItemModel getLeftItemScoreModel() {
        return leftItemScoreModel;
    }

    public String getListId() {
        return listId;
    }

    public Object getListItemObject() {
        return listItemObject;
    }

    public VymoLocation getLocation() {
        return location;
    }

    public ListItemInfo getMeeting() {
        return meeting;
    }

    /**
     * The meeting-type accessor pair is the only way to reach taskType, which equals and hashCode
     * include.
     */
    public String getMeetingType() {
        return taskType;
    }

    public List<OverlappingActivities> getOverlappingDetects() {
        return overlappingDetects;
    }

    public ListItemInfo getPlannedSubTasks() {
        return plannedSubTasks;
    }

    public long getScheduledTimeStamp() {
        return scheduledTimeStamp;
    }

    public ListItemInfo getStatus() {
        return status;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getVoCode() {
        return voCode;
    }

    /**
     * Hashes the same twenty fields that equals compares, so equal items get equal hashes. Every
     * one of these fields has a setter. Changing any of them while the item sits in a HashSet or
     * is a HashMap key leaves it in the wrong bucket, and lookups for it then fail.
     */
    @Override
    public int hashCode() {
        return Objects.hash(title, subTitle, assignedTo, meeting, description, plannedSubTasks, status, dateSeparator,
                leftItemModel, leftItemScoreModel, empty, scheduledTimeStamp, canEdit, dailySummary, taskType, voCode,
                itemType, selected, error, notShowInfoIcon);
    }

    public boolean isDailySummary() {
        return dailySummary;
    }

    public boolean isEmpty() {
        return empty;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAssignedTo(ListItemInfo assignedTo) {
        this.assignedTo = assignedTo;
    }

    public void setButtonsList(ButtonListViewModel buttonsList) {
        this.buttonsList = buttonsList;
    }

    public void setCalendarItem(CalendarItem calendarItem) {
        this.calendarItem = calendarItem;
    }

    public void setCanEdit(Boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setCheckInButtonsList(ButtonListViewModel checkInButtonsList) {
        this.checkInButtonsList = checkInButtonsList;
    }

    public void setDailySummary(boolean dailySummary) {
        this.dailySummary = dailySummary;
    }

    public void setDateSeparator(String dateSeparator) {
        this.dateSeparator = dateSeparator;
    }

    public void setDescription(ListItemInfo description) {
        this.description = description;
    }

    /**
     * Keeps the list reference as passed, so later changes to the caller's list show through the
     * getter.
     */
    public void setDescriptionForUpcomingBirthday(List<ListItemInfo> descriptionForUpcomingBirthday) {
        this.descriptionForUpcomingBirthday = descriptionForUpcomingBirthday;
    }

    public void setDetect(Detect detect) {
        this.detect = detect;
    }

    public void setDetectDate(Date detectDate) {
        this.detectDate = detectDate;
    }

    public void setDetectDescription(String detectDescription) {
        this.detectDescription = detectDescription;
    }

    public void setDetectOverlapEndTime(long detectOverlapEndTime) {
        this.detectOverlapEndTime = detectOverlapEndTime;
    }

    public void setDetectOverlapStartTime(long detectOverlapStartTime) {
        this.detectOverlapStartTime = detectOverlapStartTime;
    }

    public void setDetectTitle(String detectTitle) {
        this.detectTitle = detectTitle;
    }

    public void setEmailDirection(String emailDirection) {
        this.emailDirection = emailDirection;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setLeftItemModel(LeftItemModel leftItemModel) {
        this.leftItemModel = leftItemModel;
    }

    public void setLeftItemScoreModel(LeftItemModel leftItemScoreModel) {
        this.leftItemScoreModel = leftItemScoreModel;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    /**
     * Replacing the source object with a Lead changes what getError returns without touching the
     * stored error field.
     */
    public void setListItemObject(Object listItemObject) {
        this.listItemObject = listItemObject;
    }

    public void setLocation(VymoLocation location) {
        this.location = location;
    }

    public void setMeeting(ListItemInfo meeting) {
        this.meeting = meeting;
    }

    public void setMeetingType(String taskType) {
        this.taskType = taskType;
    }

    public void setNotShowInfoIcon(boolean notShowInfoIcon) {
        this.notShowInfoIcon = notShowInfoIcon;
    }

    /**
     * Keeps the list reference as passed, so later changes to the caller's list show through
     * getOverlappingDetects.
     */
    public void setOverlappingDetects(List<OverlappingActivities> detects) {
        this.overlappingDetects = detects;
    }

    public void setPlannedSubTasks(ListItemInfo plannedSubTasks) {
        this.plannedSubTasks = plannedSubTasks;
    }

    public void setScheduledTimeStamp(long scheduledTimeStamp) {
        this.scheduledTimeStamp = scheduledTimeStamp;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStatus(ListItemInfo status) {
        this.status = status;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVoCode(String voCode) {
        this.voCode = voCode;
    }

    /**
     * False unless setNotShowInfoIcon(true) was called, since the field is a primitive that
     * defaults to false.
     */
    public boolean shouldNotShowInfoIcon() {
        return notShowInfoIcon;
    }
}
