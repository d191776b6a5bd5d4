/*
 * Names a container object to prefetch by its class, a URL and a UrlInterceptor. ContainerObject
 * and ModelObject return lists of these. All three values are set once in the constructor, with no
 * setters.
 */
package in.lansavik.android.base.model.network;

import interceptor.UrlInterceptor;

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
