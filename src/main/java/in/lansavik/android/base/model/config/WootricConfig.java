/*
 * Holds an access token and a client id, both exposed through getters only.
 */
package in.lansavik.android.base.model.config;

public class WootricConfig {

    private String accessToken;
    private String clientId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getClientId() {
        return clientId;
    }

}
