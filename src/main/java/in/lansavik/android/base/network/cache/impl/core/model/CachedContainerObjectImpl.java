/*
 * Cached container entry that adds a version, the UrlInterceptor used for the request and a
 * canSync flag to the URL, class, object, JSON and references held by CachedObjectImpl. All three
 * extra fields are set once in the constructor and are only read after that, through the
 * CachedContainerObject getters.
 */
package in.lansavik.android.base.network.cache.impl.core.model;

import java.util.Map;

import interceptor.UrlInterceptor;

import cachedobjects.CachedContainerObject;

public class CachedContainerObjectImpl extends CachedObjectImpl implements CachedContainerObject{

    private String version;
    private UrlInterceptor urlInterceptor;
    private boolean canSync;

    public CachedContainerObjectImpl(String url, Class clazz, Object object, String json , Map<String, ReferenceWrapper> references
    , String version, UrlInterceptor urlInterceptor, boolean canSync) {
        super(url, clazz , object, json , references);
        this.version = version;
        this.urlInterceptor = urlInterceptor;
        this.canSync = canSync;
    }

    @Override
    public UrlInterceptor getUrlInterceptor() {
        return urlInterceptor;
    }

    @Override
    public boolean isCanSync() {
        return canSync;
    }

    @Override
    public String getVersion() {
        return version;
    }

}
