/*
 * Holds one flag, true by default, which Gson maps from the JSON key enabled.
 */
package in.lansavik.android.base.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Screenshots {

    @Expose
    @SerializedName("enabled")
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

}
