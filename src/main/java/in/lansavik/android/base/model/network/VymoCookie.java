package in.lansavik.android.base.model.network;

/**
 * A http cookie belonging to a domain.
 */
public class VymoCookie {

    /**
     * Base URL
     */
    private String baseUrl;

    /**
     * Domain the cookie belongs to; baseUrl is kept alongside it.
     */
    private String domain;

    /**
     * Value of the cookie
     */
    private String value;

    /**
     * Constructor
     *
     * @param domain  Domain
     * @param baseUrl Base URL
     * @param value   Value of the cookie
     */
    public VymoCookie(String domain, String baseUrl, String value) {
        // The constructor takes domain before baseUrl. Both are Strings, so swapped arguments
        // still compile.
        this.domain = domain;
        this.baseUrl = baseUrl;
        this.value = value;
    }

    /**
     * Getter for baseUrl
     *
     * @return baseUrl
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Getter for domain
     *
     * @return domain
     */
    public String getDomain() {
        return domain;
    }

    /**
     * Getter for value
     *
     * @return value
     */
    public String getValue() {
        return value;
    }

}
