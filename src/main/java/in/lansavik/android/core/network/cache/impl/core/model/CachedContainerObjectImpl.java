/*
 * Cache entry for container responses that adds a version string, a UrlInterceptor and a canSync
 * flag to the base CachedObjectImpl data, reporting them through SyncableCacheItem.
 */
package in.lansavik.android.core.network.cache.impl.core.model;

import in.lansavik.android.core.models.network.UrlInterceptor;
import in.lansavik.android.core.models.network.cache.ReferenceWrapper;

import java.util.Map;

import app.cache2.SyncableCacheItem;

public class CachedContainerObjectImpl extends CachedObjectImpl implements SyncableCacheItem {
    private String version;
    private UrlInterceptor urlInterceptor;
    /**
     * Set only by the constructor; with no setter, whether the entry may sync is fixed for its
     * lifetime.
     */
    private boolean canSync;

    public CachedContainerObjectImpl(String url, Class clazz, Object object, String json, Map<String, ReferenceWrapper> referenceTree, String version, UrlInterceptor urlInterceptor, boolean canSync) {
        super(url, clazz, object, json, referenceTree);
        this.version = version;
        this.urlInterceptor = urlInterceptor;
        this.canSync = canSync;
    }

    @Override
    public boolean canSync() {
        return canSync;
    }

    @Override
    public UrlInterceptor getUrlInterceptor() {
        return urlInterceptor;
    }

    @Override
    public String getVersion() {
        return version;
    }
}
