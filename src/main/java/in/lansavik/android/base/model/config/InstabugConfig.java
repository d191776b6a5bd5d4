/*
 * Mutable holder for an access token plus two long values, enabledAt and duration. The only
 * constructor sets all three, and each can be replaced afterwards through its setter.
 */
package in.lansavik.android.base.model.config;

public class InstabugConfig {

    private String accessToken;
    /**
     * The -1 initializers run before the constructor body, and the body then assigns the values
     * passed in.
     */
    private long enabledAt = -1;
    private long duration = -1;

    public InstabugConfig(String accessToken, long enabledAt, long duration) {
        this.accessToken = accessToken;
        this.enabledAt = enabledAt;
        this.duration = duration;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getDuration() {
        return duration;
    }

    public long getEnabledAt() {
        return enabledAt;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEnabledAt(long enabledAt) {
        this.enabledAt = enabledAt;
    }

}
