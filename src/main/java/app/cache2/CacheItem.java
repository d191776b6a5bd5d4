/*
 * Cache entry exposing its URL, class and stored object; reading the object may throw
 * DataCacheException.
 */
package app.cache2;

import in.lansavik.android.core.network.cache.api.DataCacheException;

public interface CacheItem {

    String getUrl();

    Object getObject() throws DataCacheException;

    Class getClazz();
}
