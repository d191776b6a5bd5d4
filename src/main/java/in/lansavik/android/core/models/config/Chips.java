/*
 * Gson-mapped chip settings: a batch size, an enabled flag and a list of supported input fields.
 */
package in.lansavik.android.core.models.config;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Chips {

    @SerializedName("batchSize")
    @Expose
    private Integer batchSize;

    /**
     * Starts false, so getEnabled returns false rather than null when nothing sets it.
     */
    @SerializedName("enabled")
    @Expose
    private Boolean enabled = false;

    /**
     * Null unless filled from JSON, so callers get null rather than an empty list.
     */
    @Expose
    @SerializedName("supportedInputFields")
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
