/*
 * Menu item whose URL is built on each read: getUrl starts from the stored url and appends query
 * pairs whose values come from the current UserSession, one per UrlParams entry in the
 * session_attributes namespace. Entries with an empty namespace or with user_attributes are
 * skipped, and an enum name that does not match makes the whole result null.
 */
package in.lansavik.android.base.model.config;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.config.MenuSectionItem;

import java.util.List;
import java.util.Map;

import session.UserSession;

public abstract class WebviewMenuSectionItem extends MenuSectionItem {

    private String url;
    private List<UrlParams> urlParams;

    public WebviewMenuSectionItem(String id, String type, String label, String url, Map<String, String> extras) {
        super(id, type, label, url, extras);
    }

    public WebviewMenuSectionItem(String actionType, String label) {
        super(actionType, label);
    }

    /**
     * Builds the url with session attribute query parameters appended; returns null if a
     * namespace or attribute is not a known value.
     */
    @Override
    public String getUrl() {
        // url must be set first: new StringBuilder(null) throws NullPointerException, which is not
        // caught here.
        StringBuilder sb = new StringBuilder(url);
        // A '?' is added only to a non-empty url lacking one, and every pair then starts with '&';
        // for url page with one email entry named mail the result is page?&mail= followed by the
        // encoded email.
        if (!TextUtils.isEmpty(sb.toString()) && !sb.toString().contains("?"))
            sb.append("?");
        List<UrlParams> params = getUrlParams();
        try {
            if (!Util.isListEmpty(params))
                for (int i = 0; i < params.size(); i++) {
                    String namespace = UrlParams.getNamespace(params.get(i));
                    String paramName = UrlParams.getParam(params.get(i));
                    String attributeName = UrlParams.getAttribute(params.get(i));

                    // Empty or null namespaces are skipped before valueOf, which would otherwise
                    // throw.
                    if (TextUtils.isEmpty(namespace))
                        continue;

                    // valueOf throws IllegalArgumentException for a name that matches no constant
                    // (matching is case-sensitive), and the catch below turns that into a null
                    // result; user_attributes entries are passed over.
                    if (!URL_PARAM_NAMESPACE.valueOf(namespace).equals(URL_PARAM_NAMESPACE.session_attributes))
                        continue;

                    // Each attribute is looked up with valueOf, so a null attribute throws
                    // NullPointerException, which the catch does not handle.
                    if (SESSION_ATTTIBUTES.valueOf(attributeName).equals(SESSION_ATTTIBUTES.code)) {
                        sb.append("&");
                        sb.append(paramName);
                        sb.append("=");
                        sb.append(UserSession.getUserCode());
                    } else if (SESSION_ATTTIBUTES.valueOf(attributeName).equals(SESSION_ATTTIBUTES.email)) {
                        sb.append("&");
                        sb.append(paramName);
                        sb.append("=");
                        // Email, phone and client go through String.valueOf and Uri.encode, so a
                        // null becomes the text null; code and manager are appended as returned.
                        sb.append(Uri.encode(String.valueOf(UserSession.getEmail())));
                    } else if (SESSION_ATTTIBUTES.valueOf(attributeName).equals(SESSION_ATTTIBUTES.phone)) {
                        sb.append("&");
                        sb.append(paramName);
                        sb.append("=");
                        sb.append(Uri.encode(String.valueOf(UserSession.getPhone())));
                    } else if (SESSION_ATTTIBUTES.valueOf(attributeName).equals(SESSION_ATTTIBUTES.client)) {
                        sb.append("&");
                        sb.append(paramName);
                        sb.append("=");
                        sb.append(Uri.encode(String.valueOf(UserSession.getClient())));
                    } else if (SESSION_ATTTIBUTES.valueOf(attributeName).equals(SESSION_ATTTIBUTES.manager)) {
                        sb.append("&");
                        sb.append(paramName);
                        sb.append("=");
                        sb.append(UserSession.getManager());
                    } else {
                        Log.e("WebviewMenuSectionItem", "unknown attribute type: " + attributeName);
                    }
                }
        } catch (IllegalArgumentException ex) {
            Log.e("WebviewMenuSectionItem", "Something is wrong while parsing " + ex);
            return null;
        }
        return sb.toString();
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    public List<UrlParams> getUrlParams() {
        return urlParams;
    }

    public void setUrlParams(List<UrlParams> urlParams) {
        this.urlParams = urlParams;
    }

    /**
     * Constant names must equal the attribute strings exactly, since they are matched with
     * valueOf.
     */
    public enum SESSION_ATTTIBUTES {
        code, email, phone, client, manager
    }

    public enum URL_PARAM_NAMESPACE {
        session_attributes, user_attributes
    }

    /**
     * Holds one namespace, attribute and param name; the fields are read through static helpers
     * that take the instance.
     */
    public static class UrlParams {
        private String namespace;
        private String attribute;
        private String param;

        static String getNamespace(UrlParams urlParams) {
            return urlParams.namespace;
        }

        static String getAttribute(UrlParams urlParams) {
            return urlParams.attribute;
        }

        static String getParam(UrlParams urlParams) {
            return urlParams.param;
        }
    }
}
