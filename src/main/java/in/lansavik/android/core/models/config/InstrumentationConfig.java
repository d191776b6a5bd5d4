/*
 * Holds instrumentation settings as a plain mutable bean: an on/off flag and two session timeouts.
 * Each getter returns the stored value with no defaults or checks.
 */
package in.lansavik.android.core.models.config;

/**
 * Instrumentation settings.
 */
public class InstrumentationConfig {

    /**
     * Until a setter runs, these fields keep Java's defaults, so the flag reads false and both
     * timeouts read zero.
     */
    private boolean enabled;
    private long sessionTimeoutInitState;
    private long sessionTimeoutOverall;

    public long getSessionTimeoutInitState() {
        return this.sessionTimeoutInitState;
    }

    public long getSessionTimeoutOverall() {
        return this.sessionTimeoutOverall;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSessionTimeoutInitState(long sessionTimeoutInitState) {
        this.sessionTimeoutInitState = sessionTimeoutInitState;
    }

    public void setSessionTimeoutOverall(long sessionTimeoutOverall) {
        this.sessionTimeoutOverall = sessionTimeoutOverall;
    }
}
