/*
 * Common base for server responses. It carries an optional app-upgrade notice, an authentication
 * error, an error message and code, and cachedResponse, inactive and refresh flags. Groups,
 * MetricsItem, GeneratePreSignedUrl and GenerateSignedUrlResponse inherit these fields.
 */
package in.lansavik.android.base.model.network;

/**
 * Base class for responses from the server.
 */
public class BaseResponse {

    /**
     * Like authenticationError, errorCode and inactive, this has a getter but no setter. It keeps
     * its default of null, 0 or false unless it is filled without these methods.
     */
    private AppUpgradeRequired appUpgradeRequired;

    private String authenticationError;

    /** Error message, set when the server returned an error */
    private String error;

    private int errorCode;

    private boolean cachedResponse;

    private boolean inactive;

    /**
     * transient excludes this flag from Java serialization and from serializers that honor the
     * modifier. Its value comes from setRefresh.
     */
    private transient boolean refresh;

    public BaseResponse() {
    }

    public AppUpgradeRequired getAppUpgradeRequired() {
        return appUpgradeRequired;
    }

    public String getAuthenticationError() {
        return authenticationError;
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
     * Upgrade notice with a title, a description and a url, held in package-private fields with
     * getters only.
     */
    public static class AppUpgradeRequired {
        String description;
        String title;
        String url;

        public String getDescription () {
            return this.description;
        }

        public String getTitle () {
            return this.title;
        }

        public String getUrl () {
            return this.url;
        }

    }

}
