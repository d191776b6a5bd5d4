/*
 * Read-only branding holder whose getters return colors, logos and disclaimer exactly as parsed,
 * with no setters, copies or fallbacks.
 */
package in.lansavik.android.core.models.config;

public class Branding {
    private Colors colors;
    private Logo defaultLogo;
    private String disclaimer;
    private Logo[] logos;

    public Colors getColors() {
        return colors;
    }

    public Logo getDefaultLogo() {
        return defaultLogo;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public Logo[] getLogos() {
        return logos;
    }
}
