/*
 * A single enabled flag, nested inside OutlookIntegrationConfig.
 */
package in.lansavik.android.base.model.config;

public class VymoToOutlookSync {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

}
