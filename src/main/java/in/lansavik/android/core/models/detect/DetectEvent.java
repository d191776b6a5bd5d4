/*
 * Base model for a detected event, identified by group id, event id and a type string. Subclasses
 * fix or pass that type. The later fields are filled through setters and are null, or 0 for times,
 * until set. The event's state starts at DETECTED and moves only through setState.
 */
package in.lansavik.android.core.models.detect;

import in.lansavik.android.core.models.common.VymoObject;
import in.lansavik.android.core.models.suggested.Source;

import java.util.List;

public class DetectEvent {
    /**
     * Lowercase constants whose name() gives the type string; GeoDetectEvent uses visit.name(),
     * which yields "visit".
     */
    public enum DETECT_EVENT_TYPE {
        visit,
        call
    }

    /**
     * Review state of an event. Nothing in this class limits which state may follow which.
     */
    public enum DETECT_EVENT_STATE{
        DETECTED,
        VERIFIED,
        REJECTED
    }

    private String groupId;
    private String eventId;
    private String type;
    /**
     * Every new event starts as DETECTED, so a caller that never calls setState still sees a
     * non-null state.
     */
    private DETECT_EVENT_STATE state = DETECT_EVENT_STATE.DETECTED;
    /**
     * Start and end are primitive longs, so they read 0 until setStart and setEnd run.
     */
    private long start;
    private long end;

    private List<VymoObject> vos;
    private String calendarItem;
    private String task;
    private String scheduleCode;
    private Source source;

    /**
     * Only the identity fields are set here, and the type is stored exactly as given.
     */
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
}
