package in.lansavik.android.core.models.chips;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Chips of a field given as plain strings.
 */
public class MiEChipStringModel extends MiEChipModel {

    @Expose
    @SerializedName("chips")
    private List<String> chips;

    public List<String> getChips() {
        return chips;
    }
}
