package in.lansavik.android.core.models.suggested;

/**
 * All four fields are longs with no setters, so any field that is never populated reads 0.
 */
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
