/*
 * Holds a client id and access token pair, read only through getters, with no setters.
 */
package in.lansavik.android.core.models.config;

public class WootricConfig {

    private String clientId;
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getClientId() {
        return clientId;
    }
}
