/*
 * Check-in settings: an enabled flag, start and end buffers, a proximity threshold and open and
 * close titles. Every field has a getter and a setter that store the value as given, with no range
 * checks. The numbers are longs in units not stated here, and titles stay null until set.
 */
package in.lansavik.android.core.models.config;

public class AttendanceCheckIn {

    /**
     * Any long is accepted, including negatives; nothing here compares it with startBuffer.
     */
    private long endBuffer;
    private boolean enabled;
    private long startBuffer;
    private String closeTitle;
    private long proximityThreshold;
    private String openTitle;

    public String getCloseTitle() {
        return closeTitle;
    }

    public long getEndBuffer() {
        return endBuffer;
    }

    public String getOpenTitle() {
        return openTitle;
    }

    /**
     * The threshold is returned as stored; no distance check is made in this class.
     */
    public long getProximityThreshold() {
        return proximityThreshold;
    }

    public long getStartBuffer() {
        return startBuffer;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCloseTitle(String closeTitle) {
        this.closeTitle = closeTitle;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEndBuffer(long endBuffer) {
        this.endBuffer = endBuffer;
    }

    public void setOpenTitle(String openTitle) {
        this.openTitle = openTitle;
    }

    public void setProximityThreshold(long proximityThreshold) {
        this.proximityThreshold = proximityThreshold;
    }

    public void setStartBuffer(long startBuffer) {
        this.startBuffer = startBuffer;
    }
}
