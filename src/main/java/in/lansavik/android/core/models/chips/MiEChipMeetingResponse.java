package in.lansavik.android.core.models.chips;

import in.lansavik.android.core.models.network.BaseResponse;

import java.util.HashMap;
import java.util.List;

import sd.a_2;
import sd.c_2;

public class MiEChipMeetingResponse extends BaseResponse {
    /**
     * Meeting slot lists grouped by string key. The getter returns the HashMap itself, so callers
     * can change it.
     */
    @a_2
    @c_2("availableSlots")
    private HashMap<String, List<MiEChipMeetingTimeModel>> availableMeetingSlotsModel;

    @a_2
    @c_2("fieldCode")
    private String fieldCode;

    public HashMap<String, List<MiEChipMeetingTimeModel>> getAvailableMeetingSlotsModel() {
        return availableMeetingSlotsModel;
    }

    public String getFieldCode() {
        return fieldCode;
    }
}
