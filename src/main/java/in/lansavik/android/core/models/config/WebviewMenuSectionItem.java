/*
 * Builds the address for a web view menu entry by taking the base URL from the parent item and
 * appending query parameters whose values come from a provider shared by the whole process. Each
 * instance holds a list of UrlParams, and each entry names a namespace, a query key and an
 * attribute. getUrl walks that list and, for session attributes, asks the static provider for the
 * matching value. Because the provider is static state shared by every instance, lazyInit has to
 * run before getUrl for any value to be appended.
 */
package in.lansavik.android.core.models.config;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import in.lansavik.android.core.models.staticinjecter.IVymoProvider;
import in.lansavik.android.core.models.util.Util;

import java.util.List;
import java.util.Map;

public abstract class WebviewMenuSectionItem extends MenuSectionItem {

    /**
     * Entries are read in list order, so the query parameters come out in the same order. When
     * Util.isListEmpty reports the list empty, only the question-mark step touches the URL.
     */
    private List<UrlParams> urlParams;

    /**
     * One provider is shared by every item. While it is null, no attribute value can be appended.
     */
    private static IVymoProvider iVymoProvider;

    /**
     * Configured names must match these constants exactly, case included, because getUrl looks
     * them up with valueOf.
     */
    public enum URL_PARAM_NAMESPACE{session_attributes, user_attributes}
    public enum SESSION_ATTTIBUTES{code, email, phone, client, manager}

    public WebviewMenuSectionItem(String name, String type) {
        super(name, type);
    }

    /** Sets the provider used to resolve session attribute values for the URL. */
    public static void lazyInit(IVymoProvider iVymoProvider) {
        WebviewMenuSectionItem.iVymoProvider = iVymoProvider;
    }


    /** Returns the URL with the configured session attributes appended as query parameters. */
    @Override
    public String getUrl() {
        StringBuilder modifiedUrl = new StringBuilder(super.getUrl());
        // A question mark is added only to a non-empty URL that has none yet, so an existing query
        // string is kept. Each parameter below is then joined with an ampersand.
        if (!TextUtils.isEmpty(modifiedUrl.toString()) && !modifiedUrl.toString().contains("?")){
            modifiedUrl.append("?");
        }
        List<UrlParams> urlParams = getUrlParams();
        try {
            if(!Util.isListEmpty(urlParams)) {
                for (int i = 0; i < urlParams.size(); i++) {
                    String namespace = UrlParams.getNamespace(urlParams.get(i));
                    String param = UrlParams.getParam(urlParams.get(i));
                    String attribute = UrlParams.getAttribute(urlParams.get(i));
                    // valueOf throws IllegalArgumentException for a namespace outside the enum,
                    // and the catch below turns that into a null result. user_attributes passes
                    // the lookup but appends nothing.
                    if(!TextUtils.isEmpty(namespace) && URL_PARAM_NAMESPACE.valueOf(namespace).equals(URL_PARAM_NAMESPACE.session_attributes)) {
                        // For example, attribute email with param mail appends &mail= followed by
                        // the percent-encoded email from the provider. If the provider is unset,
                        // every branch fails its null check and the entry reaches the log below.
                        if(SESSION_ATTTIBUTES.valueOf(attribute).equals(SESSION_ATTTIBUTES.code) && iVymoProvider!=null){
                            modifiedUrl.append("&");
                            modifiedUrl.append(param);
                            modifiedUrl.append("=");
                            modifiedUrl.append(Uri.encode(String.valueOf(iVymoProvider.getDataControllerCode())));
                        }else if(SESSION_ATTTIBUTES.valueOf(attribute).equals(SESSION_ATTTIBUTES.email) && iVymoProvider!=null){
                            modifiedUrl.append("&");
                            modifiedUrl.append(param);
                            modifiedUrl.append("=");
                            modifiedUrl.append(Uri.encode(String.valueOf(iVymoProvider.getDataControllerEmail())));
                        }else if(SESSION_ATTTIBUTES.valueOf(attribute).equals(SESSION_ATTTIBUTES.phone) && iVymoProvider!=null){
                            modifiedUrl.append("&");
                            modifiedUrl.append(param);
                            modifiedUrl.append("=");
                            modifiedUrl.append(Uri.encode(String.valueOf(iVymoProvider.getDataControllerPhone())));
                        }else if(SESSION_ATTTIBUTES.valueOf(attribute).equals(SESSION_ATTTIBUTES.client) && iVymoProvider!=null){
                            modifiedUrl.append("&");
                            modifiedUrl.append(param);
                            modifiedUrl.append("=");
                            modifiedUrl.append(Uri.encode(String.valueOf(iVymoProvider.getDataControllerClient())));
                        }else if(SESSION_ATTTIBUTES.valueOf(attribute).equals(SESSION_ATTTIBUTES.manager) && iVymoProvider!=null){
                            modifiedUrl.append("&");
                            modifiedUrl.append(param);
                            modifiedUrl.append("=");
                            modifiedUrl.append(Uri.encode(String.valueOf(iVymoProvider.getDataControllerIsManager())));
                        }else{
                            Log.e("WebviewMenuSectionItem", "unknown attribute type: "+ attribute);
                        }
                    }
                }
            }
        }catch(IllegalArgumentException illegalArgumentException){
            Log.e("WebviewMenuSectionItem", "Something is wrong while parsing "+illegalArgumentException);
            return null;
        }

        return modifiedUrl.toString();
    }

    public List<UrlParams> getUrlParams() {
        return urlParams;
    }

    @Override
    public void setUrl(String url) {
        super.setUrl(url);
    }

    public void setUrlParams(List<UrlParams> urlParams) {
        this.urlParams = urlParams;
    }

    public WebviewMenuSectionItem(String action, String type, String display, String icon, Map<String, String> application) {
        super(action, type, display, icon, application);
    }

    /**
     * One configured query parameter. Its fields have no setters here and are read only through
     * the static accessors below.
     */
    public static class UrlParams {
        private String namespace;
        private String param;
        private String attribute;
        static String getAttribute(UrlParams url) { return url.attribute; }
        static String getNamespace(UrlParams url) { return url.namespace;}
        static String getParam(UrlParams url) { return url.param;}
    }

}
