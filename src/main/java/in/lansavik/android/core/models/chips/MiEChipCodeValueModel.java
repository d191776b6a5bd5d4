package in.lansavik.android.core.models.chips;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.lansavik.android.core.models.common.CodeValue;

import java.util.List;

/**
 * Chips of a field given as code/value pairs.
 */
public class MiEChipCodeValueModel extends MiEChipModel {

    @Expose
    @SerializedName("chips")
    private List<CodeValue> chips;

    public MiEChipCodeValueModel(String fieldCode, List<CodeValue> chips) {
        this.fieldCode = fieldCode;
        this.chips = chips;
    }

    public List<CodeValue> getChips() {
        return chips;
    }
}
