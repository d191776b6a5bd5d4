/*
 * Describes one detected visit or call. Three identity fields are fixed at construction, while
 * timing, links to a task, calendar item and schedule code, attached objects and a source are
 * filled in later through setters. The state field tracks the outcome: it starts at DETECTED until
 * setState moves it to VERIFIED or REJECTED.
 */
package in.lansavik.android.base.model.detect;

import in.lansavik.android.base.model.common.VymoObject;
import in.lansavik.android.base.model.suggested.Source;

import java.util.List;

public class DetectEvent {

    private String groupId;
    private String eventId;
    /**
     * Kept as free text rather than the enum below; DETECT_EVENT_TYPE.visit.name() gives "visit",
     * which matches one of the expected values.
     */
    private String type; //visit or call
    private String task;
    private String calendarItem;
    private String scheduleCode;
    private List<VymoObject> vos;
    /**
     * start and end stay 0 until set, and the setters accept any values, so nothing here
     * guarantees that end is not before start.
     */
    private long start;
    private long end;
    private Source source;
    private DETECT_EVENT_STATE state = DETECT_EVENT_STATE.DETECTED;

    public DetectEvent(String groupId, String eventId, String type) {
        this.groupId = groupId;
        this.eventId = eventId;
        this.type = type;
    }

    public String getCalendarItem() {
        return calendarItem;
    }

    public long getEnd() {
        return end;
    }

    public String getEventId() {
        return eventId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getScheduleCode() {
        return scheduleCode;
    }

    public Source getSource() {
        return source;
    }

    public long getStart() {
        return start;
    }

    public DETECT_EVENT_STATE getState() {
        return state;
    }

    public String getTask() {
        return task;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this event.
     */
    public List<VymoObject> getVos() {
        return vos;
    }

    public void setCalendarItem(String calendarItem) {
        this.calendarItem = calendarItem;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setScheduleCode(String scheduleCode) {
        this.scheduleCode = scheduleCode;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setState(DETECT_EVENT_STATE state) {
        this.state = state;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public void setVos(List<VymoObject> vos) {
        this.vos = vos;
    }

    public enum DETECT_EVENT_TYPE {
        visit, call
    }

    public enum DETECT_EVENT_STATE {
        DETECTED, VERIFIED, REJECTED
    }
}
