/*
 * Attendance check-in settings: an enabled flag, titles for the open and close states, a proximity
 * threshold, and start and end buffers. Each field has a plain getter and setter with no checks,
 * so nothing here keeps the buffers or threshold non-negative or in any order.
 */
package in.lansavik.android.base.model.config;

public class AttendanceCheckIn {

    private boolean enabled;
    private String closeTitle;
    private String openTitle;
    private long proximityThreshold;
    private long startBuffer;
    private long endBuffer;

    public String getCloseTitle() {
        return closeTitle;
    }

    public void setCloseTitle(String closeTitle) {
        this.closeTitle = closeTitle;
    }

    public long getEndBuffer() {
        return endBuffer;
    }

    public void setEndBuffer(long endBuffer) {
        this.endBuffer = endBuffer;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getOpenTitle() {
        return openTitle;
    }

    public void setOpenTitle(String openTitle) {
        this.openTitle = openTitle;
    }

    public long getProximityThreshold() {
        return proximityThreshold;
    }

    public void setProximityThreshold(long proximityThreshold) {
        this.proximityThreshold = proximityThreshold;
    }

    public long getStartBuffer() {
        return startBuffer;
    }

    public void setStartBuffer(long startBuffer) {
        this.startBuffer = startBuffer;
    }


}
