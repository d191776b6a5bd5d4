package in.lansavik.android.core.models.config;

import serialization.SerializedKey;
import serialization.SkipSerialization;

public class Screenshots {
    /**
     * Starts as true, so an absent key leaves this enabled.
     */
    @SerializedKey("enabled")
    @SkipSerialization
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }
}
