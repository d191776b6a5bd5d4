/*
 * Event payload holding a meeting id, a meeting time as a long and the input field type, all set
 * in the constructor and read back through getters.
 */
package in.lansavik.android.base.inputfields.chips;

import in.lansavik.android.core.models.inputfields.InputFieldType;

public class MeetingChipEvent {

    long meetingId;
    long meetingTime;
    InputFieldType inputFieldType;

    public MeetingChipEvent(long meetingId, long meetingTime, InputFieldType inputFieldType) {
        this.meetingId = meetingId;
        this.meetingTime = meetingTime;
        this.inputFieldType = inputFieldType;
    }

    public long getMeetingTime() {
        return this.meetingTime;
    }

    public InputFieldType getInputFieldType() {
        return this.inputFieldType;
    }

    public long getMeetingId() {
        return this.meetingId;
    }
}
