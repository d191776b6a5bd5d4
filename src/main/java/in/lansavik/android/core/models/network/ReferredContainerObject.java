/*
 * Reference to a container class to prefetch, with its URL and an interceptor whose getServerUrl
 * turns a base URL into a server URL. All three are fixed at construction.
 */
package in.lansavik.android.core.models.network;

public class ReferredContainerObject {

    private Class clazz;
    private String url;
    private UrlInterceptor urlInterceptor;

    public ReferredContainerObject(Class clazz, String url, UrlInterceptor urlInterceptor) {
        this.clazz = clazz;
        this.url = url;
        this.urlInterceptor = urlInterceptor;
    }

    public Class getClazz() {
        return clazz;
    }

    public String getUrl() {
        return url;
    }

    public UrlInterceptor getUrlInterceptor() {
        return urlInterceptor;
    }
}
