/*
 * Read-only Teams integration settings: an enabled flag, start and end buffers held as longs, a
 * version string and a share access string.
 */
package in.lansavik.android.core.models.config;

public class TeamsIntegration {
    private boolean enabled;
    private long startBuffer;
    private long endBuffer;
    private String version;

    /**
     * Starts as "NONE", so getShareAccess returns that text rather than null when nothing
     * overwrites it.
     */
    private String shareAccess = "NONE";

    public long getEndBuffer() {
        return endBuffer;
    }

    public String getShareAccess() {
        return shareAccess;
    }

    public long getStartBuffer() {
        return startBuffer;
    }

    public String getVersion() {
        return version;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
