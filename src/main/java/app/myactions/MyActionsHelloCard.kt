/*
 * A card that shows a single broadcast nudge and hides itself when a fetch returns an error or a
 * refresh is triggered. Construction registers the card on the default EventBus and builds a
 * NudgesPresenter and an adapter for card position 6. inflateCard must run before any path that
 * touches mView. The first setupCard clears the presenter and posts an UpdateSuggestionsEvent, and
 * broadcast responses then arrive through onFetchDataSuccess. Visibility changes reach
 * visibilityListener as 2 when shown and 3 when hidden.
 */
package app.myactions

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.getvymo.android.R
import de.greenrobot.event.EventBus
import `in`.lansavik.android.base.util.MarginItemDecoration
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.events.UpdateSuggestionsEvent
import `in`.lansavik.android.core.models.nudges.BroadcastMessageResponse
import `in`.lansavik.android.core.ui.customviews.CustomTextView
import app.ui.model.FragmentEntry
import app.nudges.CardDismissListener
import app.nudges.NudgeListView
import nudges.ui.NudgesPresenter
import app.config.ConfigAccessor

class MyActionsHelloCard(
    private val activity: Activity,
) : CardDismissListener {

    /**
     * Every inflateCard call replaces this view; earlier views are not reused.
     */
    lateinit var mView: View
        private set
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mTvViewAll: CustomTextView
    private val controller: NudgeListView = NudgesPresenter(this, activity)
    /**
     * getCardPosition returns a constant, so it already gives 6 during construction.
     */
    private val cardAdapter: NudgeAdapter = NudgeAdapter(getCardPosition(), controller)
    /**
     * This flag outlives re-inflation, so a hidden card's new view also starts out gone.
     */
    private var hidden = false
    /**
     * This is cleared on the first setupCard, so later inflations do not request data again.
     */
    var refreshOnLoad = true

    // Assigning a listener immediately reports the current card state to it
    var visibilityListener: Consumer<Int>? = null
        set(value) {
            field = value
            value?.accept(if (hidden) 3 else 2)
        }

    init {
        val eventBus = EventBus.getDefault()
        // This guards against registering twice, which EventBus rejects with an exception.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    private fun setupViewAll() {
        // The filter limits the opened list to broadcast notifications.
        val filterValues = Gson.getInstance().toJson(mapOf("notification_classification" to "broadcast"))
        mTvViewAll.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault())
        mTvViewAll.setOnClickListener {
            openBroadcastList(filterValues, it)
        }
    }

    private fun openBroadcastList(filterValues: String, v: View) {
        val eventBus = EventBus.getDefault()
        val myActionsFragment = MyActionsFragment()
        val bundle = Bundle()
        bundle.putInt("position", 1)
        bundle.putString("filter_values", filterValues)
        if (!ConfigAccessor.isSuggestionConfigEnabled()) {
            bundle.putInt("view_type", 3)
        }
        myActionsFragment.arguments = bundle
        // The fragment is posted as a FragmentEntry on the bus rather than shown here, so this
        // card needs no fragment manager.
        eventBus.post(FragmentEntry(myActionsFragment, false, false, false))
    }

    private fun hideCard() {
        // Only the first hide notifies the listener, so repeated errors or refreshes report 3 once
        // until a broadcast shows the card again.
        if (!hidden) {
            hidden = true
            visibilityListener?.accept(3)
            mView.visibility = View.GONE
        }
    }

    fun inflateCard() {
        mView = activity.layoutInflater.inflate(R.layout.my_actions_hello_card, null)
        // A card hidden before re-inflation stays hidden in the new view.
        if (hidden) {
            mView.visibility = View.GONE
        }
        mRecyclerView = mView.findViewById(R.id.recycler_view)
        mTvViewAll = mView.findViewById(R.id.tv_view_all)
        setupRecyclerView()
        setupCard()
    }

    private fun setupCard() {
        mView.findViewById<CustomTextView>(R.id.tv_header).text = activity.getString(R.string.nudges_announcements)
        mView.setBackgroundColor(ContextCompat.getColor(activity, R.color.pale_blue))
        mView.findViewById<View>(R.id.bottom_margin).visibility = View.VISIBLE
        setupViewAll()
        if (refreshOnLoad) {
            refreshOnLoad = false
            // Stale nudges are cleared before the refresh request for this card's position is
            // posted.
            controller.clearNudges()
            EventBus.getDefault().post(UpdateSuggestionsEvent(getCardPosition(), true, null))
        }
    }

    private fun setupRecyclerView() {
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.addItemDecoration(MarginItemDecoration(8, 12, 8, 12))
        mRecyclerView.adapter = cardAdapter
    }

    override fun onCardAttached() {}

    override fun onCardRefresh() {
        hideCard()
    }

    override fun getCardPosition(): Int {
        return 6
    }

    override fun onCardShown() {
        // Placeholders are toggled only while the card is visible; a hidden card's adapter is left
        // unchanged.
        if (!hidden) {
            cardAdapter.clearPlaceholders()
        }
    }

    override fun onCardHidden() {
        if (!hidden) {
            cardAdapter.showPlaceholders()
        }
    }

    override fun onCardDismissed(position: Int, manual: Boolean) {}

    fun onEvent(event: UpdateSuggestionsEvent) {
        // Only events with viewType 3 that request a list refresh clear the nudges; every other
        // UpdateSuggestionsEvent is ignored here.
        if (event.viewType == 3 && event.isRefreshList) {
            controller.clearNudges()
        }
    }

    override fun <T> onFetchDataSuccess(response: T, isRefresh: Boolean) {
        if (response !is BroadcastMessageResponse) {
            return
        }
        // An error hides the card, but a broadcast in the same response still shows it again
        // below.
        if (!TextUtils.isEmpty(response.error)) {
            hideCard()
        }
        val broadcast = response.broadcast
        // For example, if the card is hidden and a broadcast arrives, the view becomes visible,
        // hidden resets to false, the adapter holds that one nudge, and the listener receives 2.
        if (broadcast != null) {
            if (hidden) {
                mView.visibility = View.VISIBLE
                hidden = false
            }
            cardAdapter.setNudges(listOf(broadcast))
            // This is reported for every broadcast, even when the card was already visible.
            visibilityListener?.accept(2)
        }
    }
}
