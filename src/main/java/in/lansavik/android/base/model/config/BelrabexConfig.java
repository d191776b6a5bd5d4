/*
 * Holds an app id and app key. Neither has a setter, so both are only read after the object is
 * built.
 */
package in.lansavik.android.base.model.config;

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
