package app.cache

import `in`.lansavik.android.base.database.DataBaseException
import java.util.concurrent.ConcurrentHashMap

/**
 * Stored cache entries, keyed by URL.
 */
interface OfflineCacheTable {
    fun removeEntry(url: String)
    @Throws(DataBaseException::class)
    fun storeEntry(url: String, type: String, data: String)
    fun getEntries(className: String): ConcurrentHashMap<String, String>
    fun getEntryCount(): Int
}
