package in.lansavik.android.core.models.config;

public class FreshChatConfig {

    private String appId;
    private String appKey;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
