/*
 * Carries an app id and app key, readable only, with no setters.
 */
package in.lansavik.android.core.models.config;

public class BelrabexConfig {

    private String appId;
    private String appKey;


    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
