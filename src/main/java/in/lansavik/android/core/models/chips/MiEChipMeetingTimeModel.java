/*
 * One meeting slot held as start and end timestamp strings. Both are set once in the constructor
 * and cannot be changed afterwards.
 */
package in.lansavik.android.core.models.chips;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MiEChipMeetingTimeModel{

    @Expose
    @SerializedName("startTimeStamp")
    private String startTimeStamp;

    @Expose
    @SerializedName("endTimeStamp")
    private String endTimeStamp;

    /**
     * Stores both strings as given, without parsing or comparing them, so nulls or any text format
     * pass straight through.
     */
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
