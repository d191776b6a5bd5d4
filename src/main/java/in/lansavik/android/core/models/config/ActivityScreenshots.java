/*
 * Holds one flag that reads true unless the field is written directly, since there is no setter.
 */
package in.lansavik.android.core.models.config;

public class ActivityScreenshots {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }
}
