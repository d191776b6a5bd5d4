/*
 * Read-only holder for a suggested meeting's date, duration and slot start and end, all long
 * values with no setters, so any unset field reads zero.
 */
package in.lansavik.android.base.model.suggested;

public class SuggestedMeeting {

    private long date;
    private long duration;
    private long slotEndTime;
    private long slotStartTime;

    public long getDate() {
        return date;
    }

    public long getDuration() {
        return duration;
    }

    public long getSlotEndTime() {
        return slotEndTime;
    }

    public long getSlotStartTime() {
        return slotStartTime;
    }
}
