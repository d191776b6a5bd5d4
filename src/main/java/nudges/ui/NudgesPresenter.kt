/*
 * Drives one nudge card: view-facing setters store values in a shared NudgesRequestBody,
 * clearNudges and postNudgeAction send that body to the nudges API through one ApiRequest, and a
 * single callback passes results back to the CardDismissListener view. A loading flag stops
 * clearNudges from starting another fetch until the callback reports success or error.
 * getNudgeLayoutManager supplies the swipe helper that turns a left swipe on a card into a dismiss
 * call on the view.
 */
package nudges.ui

import android.app.Activity
import android.graphics.Canvas

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator

import com.getvymo.android.R

import `in`.lansavik.android.base.network.services.NudgesApiService
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.events.UpdateSuggestionsEvent
import `in`.lansavik.android.core.models.nudges.BroadcastMessageResponse
import `in`.lansavik.android.core.models.nudges.Nudge
import `in`.lansavik.android.core.models.nudges.NudgeActionRequest
import `in`.lansavik.android.core.models.nudges.NudgesRequestBody
import `in`.lansavik.android.core.models.nudges.NudgesResponse

import app.nudges.CardDismissListener
import app.nudges.NudgeListView
import app.nudges2.NudgeAnalytics
import app.nudges2.NudgeManager
import app.network.RetrofitClient
import app.myactions.NudgeAdapter
import api.ApiRequest
import api.ResponseCallback
import app.config.DataController

open class NudgesPresenter(private val mView: CardDismissListener, private val mActivity: Activity) : NudgeListView {
    /**
     * Set by clearNudges and reset by both callback paths; postNudgeAction neither checks nor sets
     * it.
     */
    private var loading = false
    /**
     * Reused by every request, so values set on it carry into later requests until overwritten.
     */
    protected val requestBody = NudgesRequestBody()
    /**
     * Property initializers run in declaration order, so this must stay above responseHandler,
     * which is built from it.
     */
    protected val callback: ResponseCallback<Any> = createCallback()
    protected val responseHandler = ApiRequest(callback)
    /**
     * -1 means no paging, so clearNudges sends neither page nor limit.
     */
    private var pageNumber = -1

    private val nudgesApi: NudgesApiService
        get() {
            return RetrofitClient.getNudgesApi()
        }

    private fun fetchBroadcastMessages() {
        try {
            responseHandler.execute(nudgesApi
                    .getBroadcastMessage(DataController.getCode(), DataController.getClient()))
        } catch (e: Exception) {
            // Failures while starting the call take the same path as failed responses, so loading
            // is reset and the card is shown again.
            callback.onError(e.message ?: e.toString())
        }
    }

    private fun createCallback(): ResponseCallback<Any> {
        return object : ResponseCallback<Any> {
            override fun onSuccess(`object`: Any?) {
                // Reset for every response type; a type other than the two below changes nothing
                // else.
                loading = false
                if (`object` is NudgesResponse) {
                    mView.onCardShown()
                    // Empties NudgeManager's action data, which stampRequest copied into this
                    // request.
                    NudgeManager.clearActionData()
                    mView.onFetchDataSuccess(`object`)
                    // nudgeType comes from showMessage; only suggestion fetches post the fresh
                    // response, with the card position, on EventBus.
                    if ("SUGGESTION" == requestBody.nudgeType) {
                        de.greenrobot.event.EventBus.getDefault().post(UpdateSuggestionsEvent(mView.getCardPosition(), true, `object`))
                    }
                    NudgeAnalytics.trackRendered(mView.getCardPosition(), `object`)
                } else if (`object` is BroadcastMessageResponse) {
                    mView.onCardShown()
                    mView.onFetchDataSuccess(`object`)
                }
            }

            override fun onError(message: String) {
                loading = false
                mView.onCardShown()
                mView.onCardRefresh()
                // Position 6 is the broadcast card, whose failures are not tracked as renders.
                if (mView.getCardPosition() != 6) {
                    NudgeAnalytics.trackRendered(mView.getCardPosition(), error = message)
                }
            }
        }
    }

    override fun clearNudges() {
        if (loading) return
        loading = true
        mView.onCardHidden()
        // card position 6 loads broadcast messages instead of nudges
        if (mView.getCardPosition() == 6) {
            fetchBroadcastMessages()
        } else {
            stampRequest()
            // Drops the request left by the last postNudgeAction so a plain fetch does not resend
            // a card action.
            requestBody.actionRequest = null
            // Example: pageNumber 2 sends page 2 with NudgeManager's notification limit; -1 sends
            // null for both; 0 still sends page 0 with the limit.
            val limit = if (pageNumber != -1) NudgeManager.getNotificationLimit() else null
            var page: Int? = pageNumber
            if(pageNumber == -1) {
                page = null
            }
            try {
                responseHandler.execute(nudgesApi.getNudges(requestBody, page, limit))
            } catch (e: Exception) {
                callback.onError(e.message)
            }
        }
    }

    /**
     * Each action method records the event in NudgeManager and posts the returned request under
     * its action name; the reply reaches the shared callback.
     */
    override fun showNudgeDetail(nudge: Nudge, component: String?, position: Int) {
        val nudgeActionRequest = NudgeManager.recordCardClick(nudge, component, position)
        postNudgeAction("cardClicked", nudge.nudgeId, nudgeActionRequest)
    }

    override fun showNudgeAction(nudge: Nudge, actionPosition: Int) {
        val nudgeActionRequest = NudgeManager.recordDismiss(nudge, actionPosition)
        postNudgeAction("dismiss", nudge.nudgeId, nudgeActionRequest)
    }

    override fun showRequestEntity(requestEntity: NudgesRequestBody.NudgeRequestEntity) {
        requestBody.entity = requestEntity
    }

    override fun showCount(count: Int) {
        mView.onCardDismissed(count)
    }

    override fun showMessage(nudgeType: String) {
        // Sent with later requests, and decides whether onSuccess posts UpdateSuggestionsEvent.
        requestBody.nudgeType = nudgeType
    }

    override fun showEmptyState() {
        mView.onCardAttached()
    }

    override fun getNudgeLayoutManager(): ItemTouchHelper {
        // No drag directions and only LEFT swipes, so cards cannot be reordered.
        return ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                mView.onCardDismissed(viewHolder.bindingAdapterPosition, true)
            }

            override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                // Paints the branded background with a white dismiss icon and label behind the
                // card, then super moves the card by dX.
                RecyclerViewSwipeDecorator.Builder(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                        .addBackgroundColor(UiUtil.getBrandedPrimaryColorWithDefault())
                        .addActionIcon(R.drawable.ic_nudge_dismiss)
                        .addSwipeLeftLabel(mActivity.getString(R.string.dismiss))
                        .setSwipeLeftActionIconTint(ContextCompat.getColor(mActivity, R.color.white))
                        .setSwipeLeftLabelColor(ContextCompat.getColor(mActivity, R.color.white))
                        .addCornerRadius(1, 4)
                        .addSwipeRightLabel(mActivity.getString(R.string.dismiss))
                        .setSwipeRightActionIconTint(ContextCompat.getColor(mActivity, R.color.white))
                        .setSwipeRightLabelColor(ContextCompat.getColor(mActivity, R.color.white))
                        .create()
                        .decorate()
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }

            override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Only LayoutCardViewHolder rows can be swiped; 0 blocks swiping on any other row.
                return if (viewHolder is NudgeAdapter.LayoutCardViewHolder) {
                    super.getSwipeDirs(recyclerView, viewHolder)
                } else {
                    0
                }
            }
        })
    }

    override fun setLoading(loading: Boolean) {
        // Sets the show-more flag on the request body, not the loading field; true also logs a
        // show-more click.
        this.requestBody.isShowMore = loading
        if (loading) {
            NudgeAnalytics.trackShowMoreClicked(mView.getCardPosition())
        }
    }

    override fun showNudgeStatus(nudge: Nudge, component: String?, position: Int) {
        val nudgeActionRequest = NudgeManager.recordCtaClick(nudge, component, position)
        postNudgeAction("ctaClicked", nudge.nudgeId, nudgeActionRequest)
    }

    protected open fun postNudgeAction(actionName: String?, nudgeId: String?, actionRequest: NudgeActionRequest?) {
        // Actions carry the action request instead of stamped action data; both stay on the shared
        // body until the next fetch or post changes them.
        requestBody.actionData = null
        requestBody.actionRequest = actionRequest
        try {
            responseHandler.execute(nudgesApi.postAction(actionName, requestBody, nudgeId))
        } catch (e: Exception) {
            callback.onError(e.message)
        }
    }

    protected fun stampRequest() {
        requestBody.timestamp = System.currentTimeMillis()
        requestBody.actionData = NudgeManager.getActionData()
    }

    open fun isPaginated(): Boolean {
        // Example: pageNumber 1 on card position 3 gives true; pageNumber 0 or -1, or any other
        // position, gives false.
        return pageNumber > 0 && mView.getCardPosition() == 3
    }

    open fun setPageNumber(pageNumber: Int) {
        this.pageNumber = pageNumber
    }
}
