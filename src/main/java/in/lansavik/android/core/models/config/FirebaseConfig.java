package in.lansavik.android.core.models.config;

/**
 * Represents Firebase SDK configs
 */
public class FirebaseConfig {

    /**
     * Represents whether firebase sdk is enabled or not
     */
    private boolean enabled;
    /**
     * Represents minimum session duration
     */
    private long minSessionDuration;
    /**
     * Represent session timeout duration
     */
    private long sessionTimeoutDuration;

    /**
     * Both durations are 0 when unset; no unit is fixed by this class.
     */
    public long getMinSessionDuration() {
        return minSessionDuration;
    }

    public long getSessionTimeoutDuration() {
        return sessionTimeoutDuration;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
