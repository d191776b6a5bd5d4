/*
 * Holds Teams integration settings: an enabled flag, long start and end buffers, a share-access
 * string and a version.
 */
package in.lansavik.android.base.model.config;

public class TeamsIntegration {

    private boolean enabled;
    private long startBuffer;
    private long endBuffer;
    /**
     * Stays "NONE" unless assigned from outside, since the class has no setter.
     */
    private String shareAccess = "NONE";
    private String version;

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
