/*
 * Response that maps string keys to lists of meeting time slots, plus a field code. Gson reads the
 * JSON key availableSlots into the map field.
 */
package in.lansavik.android.core.models.chips;

import in.lansavik.android.core.models.network.BaseResponse;

import java.util.HashMap;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MiEChipMeetingResponse extends BaseResponse {
    @Expose
    @SerializedName("availableSlots")
    private HashMap<String, List<MiEChipMeetingTimeModel>> availableMeetingSlotsModel;

    @Expose
    @SerializedName("fieldCode")
    private String fieldCode;

    public HashMap<String, List<MiEChipMeetingTimeModel>> getAvailableMeetingSlotsModel() {
        return availableMeetingSlotsModel;
    }

    public String getFieldCode() {
        return fieldCode;
    }
}
