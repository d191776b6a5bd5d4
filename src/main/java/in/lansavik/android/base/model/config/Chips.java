/*
 * Chip settings: an enabled flag that defaults to false, a batch size, and a list of supported
 * input fields, both of which start null. The getters return boxed values, so getBatchSize may
 * return null.
 */
package in.lansavik.android.base.model.config;

import java.util.List;

import r9.a_2;
import r9.c_2;

public class Chips {

    @a_2
    @c_2("enabled")
    private Boolean enabled = false;

    @a_2
    @c_2("batchSize")
    private Integer batchSize;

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
