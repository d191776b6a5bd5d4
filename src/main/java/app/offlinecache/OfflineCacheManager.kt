/*
 * Implements OfflineCacheController by clearing the offline cache through the application's SDK
 * instance and returning a table mediator set from outside.
 */
package app.offlinecache

import app.cache.OfflineCacheController
import app.cache.OfflineCacheTable
import `in`.lansavik.android.base.application.VymoApplication

class OfflineCacheManager : OfflineCacheController {

    /**
     * Must be assigned before getTableMediator is called, or the lateinit read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var offlineCacheTableMediatorImpl: OfflineCacheTableMediatorImpl

    override fun clearCache() {
        VymoApplication.getSdkInstance().clearOfflineCache()
    }

    override fun getTableMediator(): OfflineCacheTable {
        return offlineCacheTableMediatorImpl
    }
}
