/*
 * Supplies the sync module with its offline-sync callback and work-manager helper, read from two
 * lateinit fields that must be assigned before either getter is called.
 */
package app.detect.activitytypes

import app.actions.callback.NudgeActionHandler
import app.callbacks.ResultCallback
import sync.SyncDependencies
import sync.WorkManagerUtils

class SyncDependenciesImpl: SyncDependencies {

    lateinit var offlineSyncManagerMediatorImpl : NudgeActionHandler
    lateinit var workManagerUtilsMediatorImpl : WorkManagerUtilsImpl

    override fun getOfflineSync(): ResultCallback {
        return offlineSyncManagerMediatorImpl
    }

    override fun getWorkManagerUtils(): WorkManagerUtils {
        return workManagerUtilsMediatorImpl
    }

}
