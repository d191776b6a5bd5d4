/*
 * Forwards result callbacks to the shared OfflineSyncManager: a message becomes a start-state
 * change, and a cancel clears everything.
 */
package app.actions.callback

import app.callbacks.ResultCallback
import app.offlinesync.OfflineSyncManager

class NudgeActionHandler : ResultCallback {
    override fun onMessage(message: String) {
        OfflineSyncManager.getInstance().onStartStateChanged(message)
    }

    override fun onCancel() {
        OfflineSyncManager.getInstance().clearAll()
    }
}
