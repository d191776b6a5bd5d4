/*
 * Single flag that defaults to enabled (true) and has no setter.
 */
package in.lansavik.android.base.model.config;

public class ActivityScreenshots {
    public boolean isEnabled() {
        return enabled;
    }

    private boolean enabled = true;
}
