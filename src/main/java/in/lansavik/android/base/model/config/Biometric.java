/*
 * Biometric flag, off by default; isBiometric returns the enabled field.
 */
package in.lansavik.android.base.model.config;

public class Biometric {
    public boolean isBiometric() {
        return enabled;
    }

    private boolean enabled = false;
}
