package app.progress

import app.payload.ActionPayload

/**
 * Callback that receives one ActionPayload for each delivered result.
 */
interface ResultListener {
    fun onResult(actionPayload: ActionPayload)
}
