/*
 * Mutable holder for an instrumentation enabled flag and two long session timeouts, one for the
 * init state and one overall. Each value has a getter and setter pair.
 */
package in.lansavik.android.base.model.config;

public class InstrumentationConfig {

    private boolean enabled;
    /**
     * Both timeouts are plain longs that start at 0 until a setter or outside code assigns them.
     */
    private long sessionTimeoutInitState;
    private long sessionTimeoutOverall;

    public long getSessionTimeoutInitState() {
        return sessionTimeoutInitState;
    }

    public long getSessionTimeoutOverall() {
        return sessionTimeoutOverall;
    }

    public boolean isEnabled() {
        return enabled;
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
