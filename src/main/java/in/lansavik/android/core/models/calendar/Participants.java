/*
 * Participant of a CalendarItem meeting: the code and name from CodeName plus participation
 * details.
 */
package in.lansavik.android.core.models.calendar;

import in.lansavik.android.core.models.common.CodeName;

public class Participants extends CodeName {
    private ParticipationInfo participationInfo;
    /**
     * Boxed Booleans, so planned and attended can each be true, false or unset (null).
     */
    private Boolean planned;
    private Boolean attended;

    public Boolean getAttended() {
        return attended;
    }

    public ParticipationInfo getParticipationInfo() {
        return participationInfo;
    }

    public Boolean getPlanned() {
        return planned;
    }

}
