/*
 * Callback receiving loaded cache entries: versioned ones as a list or singly, plain and syncable
 * ones as lists.
 */
package app.cache2;

import java.util.List;

public interface CacheCallback {

    void onVersionedItemsLoaded(final List<VersionedCacheItem> cacheItems);

    void onVersionedItemLoaded(final VersionedCacheItem cacheItem);

    void onCacheItemsLoaded(final List<CacheItem> cacheItems);

    void onSyncableItemsLoaded(final List<SyncableCacheItem> cacheItems);
}
