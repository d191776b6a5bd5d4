/*
 * Check-in settings with an enabled flag, a name and a start time buffer, all read-only.
 */
package in.lansavik.android.base.model.config;

public class CheckInV2 {
    public boolean enabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }

    public long getStartTimeBuffer() {
        return startTimeBuffer;
    }

    private boolean enabled;
    private String name;
    private long startTimeBuffer;
}
