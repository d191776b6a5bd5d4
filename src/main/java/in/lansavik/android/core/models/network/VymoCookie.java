/*
 * Read-only cookie record of a domain, a base URL and a value. All three are fixed in the
 * constructor with no checks on any of them.
 */
package in.lansavik.android.core.models.network;

public class VymoCookie {

    private String domain;
    private String baseUrl;
    private String value;

    public VymoCookie(String domain, String baseUrl, String value) {
        this.domain = domain;
        this.baseUrl = baseUrl;
        this.value = value;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getDomain() {
        return domain;
    }

    public String getValue() {
        return value;
    }
}
