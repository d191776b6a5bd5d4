package in.lansavik.android.core.models.config;

import java.util.List;

import sd.a_2;
import sd.c_2;

public class Chips {

    /**
     * Boxed with no default, so getBatchSize can return null.
     */
    @c_2("batchSize")
    @a_2
    private Integer batchSize;

    /**
     * Starts false, so getEnabled returns false unless assigned.
     */
    @c_2("enabled")
    @a_2
    private Boolean enabled = false;

    @a_2
    @c_2("supportedInputFields")
    private List<String> supportedInputFields = null;

    public Integer getBatchSize() {
        return batchSize;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public List<String> getSupportedInputFields() {
        return supportedInputFields;
    }


}
