/*
 * Holds one prefetch target without setters: a URL, an optional URL interceptor, the class to load
 * into and an optional code. OfflineSyncManager builds these with a null code for container
 * prefetch jobs.
 */
package app.offlinesync;

import in.lansavik.android.core.models.network.UrlInterceptor;

public class PrefetchRequest {
    private String url;
    private UrlInterceptor urlInterceptor;
    private Class modelClass;
    private String code;

    public PrefetchRequest(String url, UrlInterceptor urlInterceptor, Class modelClass, String code) {
        this.url = url;
        this.urlInterceptor = urlInterceptor;
        this.modelClass = modelClass;
        this.code = code;
    }

    public Class getModelClass() {
        return modelClass;
    }

    public String getUrl() {
        return url;
    }

    public UrlInterceptor getUrlInterceptor() {
        return urlInterceptor;
    }

    public String getCode() {
        return code;
    }
}
