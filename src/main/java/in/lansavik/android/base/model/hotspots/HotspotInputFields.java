/*
 * Carries field definitions for adding a hotspot and for adding a user activity.
 */
package in.lansavik.android.base.model.hotspots;

import in.lansavik.android.base.inputfields.InputFieldType;
import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;

import lombok.Getter;

public class HotspotInputFields extends BaseResponse {

    private List<InputFieldType> addHotspotFieldsV2;

    @Getter
    private List<InputFieldType> addUserActivityFields;

    /**
     * Exposes the V2 list under a name without the suffix.
     */
    public List<InputFieldType> getAddHotspotFields() {
        return addHotspotFieldsV2;
    }
}
