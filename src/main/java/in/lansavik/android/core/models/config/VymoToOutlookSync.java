/*
 * Holds one enabled flag, false unless a value is written; it is the type of
 * OutlookIntegrationConfig's sync field.
 */
package in.lansavik.android.core.models.config;

public class VymoToOutlookSync {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
