/*
 * PIN settings: an enabled flag, separate retry limits for PIN and OTP entry, and nested AppLock
 * settings that stay null when absent. Both retry limits read as 0 when unset.
 */
package in.lansavik.android.core.models.config;

public class UserPin {
    private boolean enabled;
    private int maxPinRetries;
    private int maxOtpRetries;
    private AppLock appLock;

    public AppLock getAppLock() {
        return appLock;
    }

    public int getMaxOtpRetries() {
        return maxOtpRetries;
    }

    public int getMaxPinRetries() {
        return maxPinRetries;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
