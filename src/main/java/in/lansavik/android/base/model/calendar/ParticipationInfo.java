/*
 * Holds the meeting duration as a long, read through getDuration.
 */
package in.lansavik.android.base.model.calendar;

public class ParticipationInfo {
    private long meetingDuration;

    public long getDuration() {
        return meetingDuration;
    }
}
