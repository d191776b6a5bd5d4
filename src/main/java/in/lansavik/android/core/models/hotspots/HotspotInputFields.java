/*
 * A response carrying two lists of input field definitions, one for adding a hotspot and one for
 * adding a user activity.
 */
package in.lansavik.android.core.models.hotspots;

import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;

public class HotspotInputFields extends BaseResponse {
    private List<InputFieldType> addHotspotFieldsV2;
    private List<InputFieldType> addUserActivityFields;

    /**
     * Returns the addHotspotFieldsV2 field, though the getter's name drops the V2 suffix.
     */
    public List<InputFieldType> getAddHotspotFields() {
        return addHotspotFieldsV2;
    }
    public List<InputFieldType> getAddUserActivityFields() {
        return addUserActivityFields;
    }
}
