/*
 * Response wrapping a list of MiEChipModel under the JSON key result. The constructor and the
 * setter keep the caller's list itself, not a copy.
 */
package in.lansavik.android.core.models.chips;

import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MiEChipResponse extends BaseResponse {
    @Expose
    @SerializedName("result")
    List<MiEChipModel> result;

    public MiEChipResponse(List<MiEChipModel> result) {
        this.result = result;
    }

    public List<MiEChipModel> getResult() {
        return result;
    }

    public void setResult(List<MiEChipModel> result) {
        this.result = result;
    }
}
