/*
 * Implements OfflineCacheTable by passing each call straight to the CacheStore singleton, fetched
 * again for every operation. The calls cover deleting and inserting by url, reading a
 * per-class-name map of cached data, and counting entries.
 */
package app.offlinecache

import app.cache.OfflineCacheTable
import app.database.CacheStore
import `in`.lansavik.android.base.database.DataBaseException
import java.util.concurrent.ConcurrentHashMap

class OfflineCacheTableMediatorImpl() : OfflineCacheTable {

    override fun removeEntry(url: String) {
        CacheStore.getInstance().delete(url)
    }

    /**
     * Declared for Java callers, since Kotlin has no checked exceptions; any DataBaseException
     * from insert reaches the caller unchanged.
     */
    @Throws(DataBaseException::class)
    override fun storeEntry(url: String, type: String, data: String) {
        CacheStore.getInstance().insert(url, type, data)
    }

    override fun getEntries(className: String): ConcurrentHashMap<String, String> {
        return CacheStore.getInstance().getCachedData(className)
    }

    override fun getEntryCount(): Int {
        return CacheStore.getInstance().getCount()
    }
}
