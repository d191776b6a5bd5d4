/*
 * Loads nudges for one entity from the Vo360 API, reusing NudgesPresenter's request body, callback
 * and swipe handling.
 */
package nudges.ui

import android.app.Activity

import app.nudges.CardDismissListener
import app.network.RetrofitClient

import `in`.lansavik.android.core.models.nudges.NudgeActionRequest

class Vo360NudgesPresenter(
        private val mView: CardDismissListener,
        private val mActivity: Activity,
        private val entityId: String?,
        private val entityType: String?,
) : NudgesPresenter(mView, mActivity) {

    /**
     * Unlike the parent, it skips the loading guard, paging and the broadcast branch, and sends
     * entityId and entityType.
     */
    override fun clearNudges() {
        mView.onCardHidden()
        stampRequest()
        requestBody.actionRequest = null
        try {
            responseHandler.execute(RetrofitClient.getVo360Api().getVo360ActionNudges(entityId, entityType, requestBody))
        } catch (e: Exception) {
            callback.onError(e.message)
        }

    }

    override fun postNudgeAction(actionName: String?, nudgeId: String?, actionRequest: NudgeActionRequest?) {
        // Actions on nudges without an id are dropped without a request.
        if (nudgeId != null) {
            super.postNudgeAction(actionName, nudgeId, actionRequest)
        }
    }
}
