/*
 * Mutable holder for everything one row of a list view may show: the wrapped source object, detect
 * details and overlap times, title texts, left-side models, button lists, location, calendar and
 * meeting info, and row state such as selection or emptiness. Each setter stores its argument as
 * given, with no validation or copying of lists, and each getter returns the stored field, except
 * getError, which prefers the error of a Lead held as the list item object. Some accessor names
 * differ from their fields, as the meeting-type pair and shouldNotShowInfoIcon show. Nothing
 * enforces which fields are set together, so any field never set reads as null, false or 0.
 */
package in.lansavik.android.base.model.leads;

import leftitem.LeftItemModel;

import buttons.ButtonList;

import in.lansavik.android.base.model.calendar.CalendarItem;
import in.lansavik.android.base.model.detect.Detect;
import in.lansavik.android.core.models.detect.OverlappingActivities;
import in.lansavik.android.core.models.leads.ListItemInfo;
import in.lansavik.android.core.models.location.VymoLocation;

import java.util.Date;
import java.util.List;

public class ListItemViewModel {
    /**
     * Source object of the row, of any type; its runtime type decides where getError reads from.
     */
    private Object listItemObject;
    private String detectTitle;
    private String detectDescription;
    /**
     * Start of the detect overlap as a raw long; it stays 0 when never set, and the unit is fixed
     * by whoever sets it.
     */
    private long detectOverlapStartTime;
    private long detectOverlapEndTime;
    /**
     * Date of the detect, null until setDetectDate is called.
     */
    private Date detectDate;
    private LeftItemModel leftItemModel;
    private boolean selected;
    private String dateSeparator;
    private Detect detect;
    /**
     * Marks the row as an empty placeholder; false unless set.
     */
    private boolean empty;
    private String title;
    private String subTitle;
    private String voCode;
    /**
     * Used only when the list item object is not a Lead, because getError reads the Lead's own
     * error first.
     */
    private String error;
    private LeftItemModel leftItemScoreModel;
    private VymoLocation location;
    /**
     * Boxed, so it stays null until setCanEdit is called, unlike the primitive flags that default
     * to false.
     */
    private Boolean canEdit;
    private ButtonList checkInButtonsList;
    private ButtonList buttonsList;
    private String itemType;
    private ListItemInfo meeting;
    private ListItemInfo plannedSubTasks;
    private List<ListItemInfo> descriptionForUpcomingBirthday;
    private String emailDirection;
    private List<OverlappingActivities> overlappingDetects;
    /**
     * Read and written through getMeetingType and setMeetingType, not through task-type accessors.
     */
    private String taskType;
    private boolean dailySummary;
    /**
     * Stays 0 until setScheduledTimeStamp is called.
     */
    private long scheduledTimeStamp;
    private CalendarItem calendarItem;
    private ListItemInfo status;
    private ListItemInfo description;
    private ListItemInfo assignedTo;
    /**
     * Negative flag: it defaults to false, so shouldNotShowInfoIcon returns false unless it is set
     * to true.
     */
    private boolean notShowInfoIcon;

    /**
     * Can return null; a caller that unboxes the result into a boolean throws NullPointerException
     * when the flag was never set.
     */
    public Boolean canEdit() {
        return canEdit;
    }

    public ListItemInfo getAssignedTo() {
        return assignedTo;
    }

    public ButtonList getButtonsList() {
        return buttonsList;
    }

    public CalendarItem getCalendarItem() {
        return calendarItem;
    }

    public ButtonList getCheckInButtonsList() {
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

    /**
     * Reads the error from the current list item object each time it is called, so replacing that
     * object can change the result.
     */
    public String getError() {
        // For example, a Lead with error "x" held here yields "x" even after setError("y"); any
        // other object, or null, yields "y".
        if (getListItemObject() instanceof Lead) {
            return ((Lead) getListItemObject()).getError();
        }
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
     * Returns the taskType field.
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

    public void setButtonsList(ButtonList buttonsList) {
        this.buttonsList = buttonsList;
    }

    public void setCalendarItem(CalendarItem calendarItem) {
        this.calendarItem = calendarItem;
    }

    public void setCanEdit(Boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setCheckInButtonsList(ButtonList checkInButtonsList) {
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

    /**
     * Has no visible effect on getError while the list item object is a Lead.
     */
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

    /**
     * Also decides where getError reads from, because getError checks this object's type on every
     * call.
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

    /**
     * Stores the value in taskType, the field getMeetingType returns.
     */
    public void setMeetingType(String taskType) {
        this.taskType = taskType;
    }

    public void setNotShowInfoIcon(boolean notShowInfoIcon) {
        this.notShowInfoIcon = notShowInfoIcon;
    }

    public void setOverlappingDetects(List<OverlappingActivities> overlappingDetects) {
        this.overlappingDetects = overlappingDetects;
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
     * Returns the notShowInfoIcon field, false unless setNotShowInfoIcon(true) was called.
     */
    public boolean shouldNotShowInfoIcon() {
        return notShowInfoIcon;
    }
}
