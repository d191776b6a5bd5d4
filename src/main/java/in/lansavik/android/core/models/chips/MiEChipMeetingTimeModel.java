package in.lansavik.android.core.models.chips;

import sd.a_2;
import sd.c_2;

/**
 * Start and end are kept as raw strings; no parsing or ordering check happens here.
 */
public class MiEChipMeetingTimeModel{

    @a_2
    @c_2("startTimeStamp")
    private String startTimeStamp;

    @a_2
    @c_2("endTimeStamp")
    private String endTimeStamp;

    public MiEChipMeetingTimeModel(String startTimeStamp, String endTimeStamp){
        this.startTimeStamp = startTimeStamp;
        this.endTimeStamp = endTimeStamp;
    }
    public String getEndTimeStamp() {
        return endTimeStamp;
    }

    public String getStartTimeStamp() {
        return startTimeStamp;
    }
}
