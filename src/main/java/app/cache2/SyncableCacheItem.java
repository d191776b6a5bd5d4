/*
 * Cache entry that adds a sync flag, a version string and a URL interceptor.
 */
package app.cache2;

import in.lansavik.android.core.models.network.UrlInterceptor;

public interface SyncableCacheItem extends CacheItem {

    boolean canSync();

    String getVersion();

    UrlInterceptor getUrlInterceptor();
}
