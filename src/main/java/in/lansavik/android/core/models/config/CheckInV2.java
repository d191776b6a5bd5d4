/*
 * Check-in settings: an enabled flag, a radius, a name and a start-time buffer, all getter-only.
 */
package in.lansavik.android.core.models.config;

public class CheckInV2 {

    private boolean enabled;
    private int checkInRadius;
    private String name;
    private long startTimeBuffer;

    /**
     * Named enabled() rather than isEnabled(); returns false when never set.
     */
    public boolean enabled() {
        return enabled;
    }

    public int getCheckInRadius() {
        return checkInRadius;
    }

    public String getName() {
        return name;
    }

    public long getStartTimeBuffer() {
        return startTimeBuffer;
    }
}
