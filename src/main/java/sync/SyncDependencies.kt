package sync

import app.callbacks.ResultCallback

interface SyncDependencies {
    fun getOfflineSync(): ResultCallback
    fun getWorkManagerUtils(): WorkManagerUtils
}
