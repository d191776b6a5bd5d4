/*
 * Read-only settings for the Outlook integration: an enabled flag, start and end buffers, a
 * moduleFirstUpdateTypes string, display and admin-auth flags, and a nested VymoToOutlookSync
 * object.
 */
package in.lansavik.android.core.models.config;

public class OutlookIntegrationConfig {

    private boolean enabled;
    /**
     * Both buffers are plain longs. No unit is fixed here, and nothing checks their sign.
     */
    private long startBuffer;
    private long endBuffer;
    private String moduleFirstUpdateTypes;
    private boolean showEditOnOutlookAction;
    private boolean adminAuthEnabled;
    /**
     * This field may be null when absent, so check it before calling its isEnabled. That flag is
     * separate from this class's own enabled flag.
     */
    private VymoToOutlookSync vymoToOutlookSync;

    public long getEndBuffer() {
        return endBuffer;
    }

    public String getModuleFirstUpdateTypes() {
        return moduleFirstUpdateTypes;
    }

    public long getStartBuffer() {
        return startBuffer;
    }

    public VymoToOutlookSync getVymoToOutlookSync() {
        return vymoToOutlookSync;
    }

    public boolean isAdminAuthEnabled() {
        return adminAuthEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isShowEditOnOutlookAction() {
        return showEditOnOutlookAction;
    }
}
