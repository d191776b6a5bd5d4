/*
 * Holds PIN settings: an enabled flag, an AppLock value, and separate int retry caps for PIN and
 * OTP. All are read-only here.
 */
package in.lansavik.android.base.model.config;

public class UserPin {

    private boolean enabled;
    private AppLock appLock;
    private int maxPinRetries;
    private int maxOtpRetries;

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
