/*
 * Common fields of server responses, marked with Gson annotations for JSON mapping: error text and
 * code, an authentication error, an inactive flag and an optional upgrade prompt, most of which
 * have only getters. Two client-side flags record whether the response was refreshed or came from
 * cache.
 */
package in.lansavik.android.core.models.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    private String error;
    /**
     * Gson reads this from the JSON key named in SerializedName, not from the field name.
     */
    @Expose
    @SerializedName("X-Vymo-Enps-Trigger")
    private String enpsTrigger;
    private int errorCode;
    private String authenticationError;
    private boolean inactive;
    private AppUpgradeRequired appUpgradeRequired;
    /**
     * Transient, so Gson skips it; it is false after parsing until setRefresh runs.
     */
    private transient boolean refresh;

    // Set if the object is being returned from cache instead of the server
    private boolean cachedResponse;

    public AppUpgradeRequired getAppUpgradeRequired() {
        return appUpgradeRequired;
    }

    public String getAuthenticationError() {
        return authenticationError;
    }

    public String getEnpsTrigger() {
        return enpsTrigger;
    }

    public String getError() {
        return error;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isCachedResponse() {
        return cachedResponse;
    }

    public boolean isInactive() {
        return inactive;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setCachedResponse(boolean cachedResponse) {
        this.cachedResponse = cachedResponse;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /**
     * Upgrade prompt text and link; the fields have only getters.
     */
    public static class AppUpgradeRequired {
        String description;
        String title;
        String url;

        public String getDescription() {
            return description;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

    }

}
