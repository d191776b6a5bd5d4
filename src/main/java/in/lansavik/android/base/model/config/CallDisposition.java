/*
 * Single call disposition flag, off by default, with no setter.
 */
package in.lansavik.android.base.model.config;

public class CallDisposition {
    public boolean isEnabled() {
        return enabled;
    }

    private boolean enabled = false;
}
