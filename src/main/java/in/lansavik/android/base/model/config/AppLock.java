/*
 * Read-only app lock settings: an enabled flag and an inactivity timeout in seconds.
 */
package in.lansavik.android.base.model.config;

public class AppLock {
    public boolean isEnabled() {
        return enabled;
    }

    private boolean enabled;

    public int getInactivityLockTimeoutSeconds() {
        return inactivityLockTimeoutSeconds;
    }

    private int inactivityLockTimeoutSeconds;
}
