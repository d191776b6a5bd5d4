/*
 * Extends the shared base-URL holder with one static getter that returns a fixed URL.
 */
package app.network;

import in.lansavik.android.base.util.BaseUrls;

public class LmsBaseUrls extends BaseUrls {

    public static String getLmsBaseUrl() {
        return "https://app.lms.example";
    }
}
