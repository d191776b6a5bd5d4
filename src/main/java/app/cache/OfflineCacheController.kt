package app.cache

/**
 * The offline cache of server responses.
 */
interface OfflineCacheController {
    fun clearCache()
    fun getTableMediator(): OfflineCacheTable
}
