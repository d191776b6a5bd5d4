package app.cache

import java.util.concurrent.ConcurrentHashMap

/**
 * Stored cache entries, keyed by URL.
 */
interface OfflineCacheTable {
    fun removeEntry(url: String)
    fun storeEntry(url: String, type: String, data: String)
    fun getEntries(className: String): ConcurrentHashMap<String, String>
    fun getEntryCount(): Int
}
