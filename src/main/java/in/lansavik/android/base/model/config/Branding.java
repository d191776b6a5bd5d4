/*
 * Read-only branding settings: a color set, a default logo, an array of logos and a disclaimer.
 * getLogos returns the stored array itself.
 */
package in.lansavik.android.base.model.config;

public class Branding {

    public Colors getColors() {
        return colors;
    }

    private Colors colors;

    public Logo getDefaultLogo() {
        return defaultLogo;
    }

    private Logo defaultLogo;

    public Logo[] getLogos() {
        return logos;
    }

    private Logo[] logos;

    public String getDisclaimer() {
        return disclaimer;
    }

    private String disclaimer;
}
