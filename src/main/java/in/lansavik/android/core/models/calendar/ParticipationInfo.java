/*
 * Holds a participant's meeting duration as a long; getDuration returns it.
 */
package in.lansavik.android.core.models.calendar;

public class ParticipationInfo {

    private long meetingDuration;

    public long getDuration() {
        return meetingDuration;
    }

}
