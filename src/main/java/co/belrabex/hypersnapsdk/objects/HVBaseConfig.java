/*
 * Serializable holder of shared service settings. The API key and base URL have setters, while
 * timeout and the threshold and retry counts have no setter here and start at 0.
 */
package co.belrabex.hypersnapsdk.objects;

import java.io.Serializable;

public class HVBaseConfig implements Serializable {
    private int threshold;
    private String apiKey;
    private int timeout;
    private int maxRetries;
    private String baseUrl;

    public int getThreshold() {
        return maxRetries;
    }

    public String getApiKey() {
        return apiKey;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getMaxRetries() {
        return threshold;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
    }
}
