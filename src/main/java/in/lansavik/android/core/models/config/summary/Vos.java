package in.lansavik.android.core.models.config.summary;

import sd.a_2;
import sd.c_2;

/**
 * Boxed counts and flag, so any of them may be null. This class enforces no ordering between the
 * minimum and the maximum.
 */
public class Vos {

    @a_2
    @c_2("min_required")
    private Integer minRequired;
    @a_2
    @c_2("max_required")
    private Integer maxRequired;
    @a_2
    @c_2("multi_vo")
    private Boolean multiVo;

    /**
     * Unboxing a missing value throws NullPointerException, so check it for null first.
     */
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
