/*
 * A single Gson-annotated flag that starts as true, so a newly constructed instance reports
 * enabled unless a value is written over it.
 */
package in.lansavik.android.core.models.config;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class Screenshots {
    @SerializedName("enabled")
    @Expose
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }
}
