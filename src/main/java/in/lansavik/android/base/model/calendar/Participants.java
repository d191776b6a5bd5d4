/*
 * Participant entry that extends CodeName with planned and attended flags and participation
 * details. The flags are boxed Booleans, so they can be null, and unboxing a null throws
 * NullPointerException.
 */
package in.lansavik.android.base.model.calendar;

import in.lansavik.android.base.model.common.CodeName;

public class Participants extends CodeName {

    private Boolean planned;

    private Boolean attended;

    private ParticipationInfo participationInfo;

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
