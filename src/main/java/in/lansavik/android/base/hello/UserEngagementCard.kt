/*
 * Builds a team-engagement card view that loads its own data. Construction inflates the layout,
 * wraps it in MetricsCardView and starts one fetch through CardDataFetcher. The callback picks the
 * card of type user_engagement_card, filters it, stores the resulting CardViewModel and binds it;
 * on any failure it hides and detaches the view instead. The companion inserts a placeholder Card
 * into a card list when the manager view and the performance tab are enabled.
 */
package `in`.lansavik.android.base.hello

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Context
import app.settings.AppConfig
import app.performance.PerformanceCardUtils
import app.config.DataController
import app.cardholder.MetricsCardView
import cards.CardAttributeSource
import app.cardholder.data.CardDataFetcher
import api.ResponseCallback
import com.getvymo.android.R
import `in`.lansavik.android.base.util.FilterUtil
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.hello.Card
import `in`.lansavik.android.core.models.manager.CardContext
import `in`.lansavik.android.core.models.manager.cards.ManagerCardsResponse
import `in`.lansavik.android.core.models.viewmodel.manager.CardViewModel

class UserEngagementCard(private val activity: Activity) : CardAttributeSource {
    private val cardView: View
    private val renderer: MetricsCardView
    private var cardViewModel: CardViewModel?=null
    /**
     * True until the first load starts. Setting it back to true makes the next bindCard either
     * reload or clear the cached response.
     */
    private var pendingLoad = true

    fun getCardView(): View {
        // The view is detached first, so callers can add it to a new parent without the error
        // Android raises for a view that already has a parent.
        removeFromParent()
        return cardView
    }

    /**
     * Removes the CardView from it current parent ViewGroup
     */
    private fun removeFromParent() {
        val parent = cardView.parent
        val parentGroup = if(parent is ViewGroup) parent else null
        parentGroup?.removeView(cardView)
    }

    init {
        cardView = LayoutInflater.from(activity).inflate(R.layout.user_engagement_card,null,false)
        renderer = MetricsCardView(cardView,this)
        // pendingLoad is already true here, so every instance starts a fetch on construction and
        // clears the flag.
        if(pendingLoad) {
            pendingLoad = false
            loadCard()
        }
    }

    fun setPendingLoad(pendingLoad: Boolean) {
        this.pendingLoad = pendingLoad
    }

    private fun loadCard() {
        val cardDataFetcher = CardDataFetcher(createLoadCallback(),activity)
        cardDataFetcher.fetch(null,null)
    }

    private fun createLoadCallback(): ResponseCallback<Any> {
        return object : ResponseCallback<Any> {
            override fun onSuccess(t: Any?) {
                if(t is ManagerCardsResponse){
                    t.cards?.find { it.type == "user_engagement_card" }?.let {
                        val cardContext = CardContext()
                        cardContext.user = DataController.getUser()
                        val cards = FilterUtil.processCardsResponse(arrayListOf(it),cardContext)
                        // Takes the first processed model, since the list passed in holds only the
                        // matched card.
                        cardViewModel = cards.first()
                        updateVisibility()
                        bindCard()
                    } ?: run {
                        onError("")
                    }
                }else{
                    onError("")
                }
            }

            override fun onError(error: String?) {
                // cardViewModel is still null on this path, so the view goes GONE and the parent's
                // bottom padding drops to 0.
                updateVisibility()
                removeFromParent()
            }
        }
    }

    fun updateVisibility(){
        (cardView.parent as? ViewGroup)?.setPadding(0,0,0, if(cardViewModel==null)0 else UiUtil.getDpToPixel(10))
        cardView.visibility = if(cardViewModel==null) View.GONE else View.VISIBLE
    }

    override fun getAttributes(): MutableMap<String, String> {
        return mutableMapOf<String,String>()
    }

    fun bindCard() {
        cardViewModel?.let{model->
            if(pendingLoad) {
                pendingLoad = false
                model.response = null
            }
            renderer.bindCard(model,activity)
        } ?: run {
            if(pendingLoad) {
                pendingLoad = false
                loadCard()
            }
        }
    }

    companion object {
        fun addUserEngagementCard(cards: MutableList<Card>?,context: Context?){
            if(isManagerCardEnabled()){
                // index counts matching cards, not their positions. For [goals, news, backlogs] it
                // is 2, so the new card lands between news and backlogs.
                var index = 0
                val ids = arrayOf("backlogs","pending_call","goals","pending-dispositions")
                cards?.forEach {
                    if(ids.contains(it.type)){
                        index +=1
                    }
                }
                cards?.add(index, Card().apply {
                    name = context?.getString(R.string.my_team)
                    type = "user_engagement_card"
                })
            }
        }
        private fun isManagerCardEnabled(): Boolean {
            val managerView = AppConfig.getFeaturesConfig()?.managerView
            // Requires a managerView entry that is enabled, and the performance tab enabled.
            return managerView != null && managerView.isEnable && PerformanceCardUtils.isPerformanceTabEnabled()
        }
    }
}
