/*
 * Holds the limits Gson reads from min_required, max_required and multi_vo. All three are boxed
 * types, so a missing key leaves null instead of 0 or false, and each value is stored as given,
 * with the minimum and maximum set independently.
 */
package in.lansavik.android.core.models.config.summary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Vos {

    @Expose
    @SerializedName("min_required")
    private Integer minRequired;
    @Expose
    @SerializedName("max_required")
    private Integer maxRequired;
    @Expose
    @SerializedName("multi_vo")
    private Boolean multiVo;

    public Integer getMaxRequired() {
        return maxRequired;
    }

    public Integer getMinRequired() {
        return minRequired;
    }

    public Boolean getMultiVo() {
        return multiVo;
    }

    public void setMaxRequired(Integer maxRequired) {
        this.maxRequired = maxRequired;
    }

    public void setMinRequired(Integer minRequired) {
        this.minRequired = minRequired;
    }

    public void setMultiVo(Boolean multiVo) {
        this.multiVo = multiVo;
    }
}
