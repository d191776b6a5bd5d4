/*
 * Read-only lock settings: an on/off flag and an inactivity timeout in seconds, which read false
 * and 0 unless the fields are filled.
 */
package in.lansavik.android.core.models.config;

public class AppLock {
    private boolean enabled;
    private int inactivityLockTimeoutSeconds;

    public int getInactivityLockTimeoutSeconds() {
        return inactivityLockTimeoutSeconds;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
