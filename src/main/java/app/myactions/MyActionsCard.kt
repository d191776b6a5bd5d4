/*
 * Runs a card that lists nudges in a RecyclerView, showing only the first few and offering a "view
 * all" action for the rest. A NudgesPresenter built with this card as its listener hands fetched
 * responses to onFetchDataSuccess, which refills the shared nudges list and passes the adapter
 * either the whole list or a capped prefix of it. The card both posts and subscribes to
 * UpdateSuggestionsEvent on EventBus, so a dismissal or state change on another card instance can
 * be repeated on the dashboard instance. inflateView must run before any method that touches
 * cardView, recyclerView or viewAllText, since those are lateinit.
 */
package app.myactions

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.getvymo.android.R
import events.EventBus
import `in`.lansavik.android.base.main.MainActivityV2
import `in`.lansavik.android.base.util.MarginItemDecoration
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.events.UpdateBottomNavBadgeEvent
import `in`.lansavik.android.core.models.events.UpdateSuggestionsEvent
import `in`.lansavik.android.core.models.nudges.Nudge
import `in`.lansavik.android.core.models.nudges.NudgesRequestBody
import `in`.lansavik.android.core.models.nudges.NudgesResponse
import `in`.lansavik.android.core.ui.customviews.CustomTextView
import app.ui.model.FragmentEntry
import app.nudges.CardDismissListener
import app.nudges.NudgeListView
import app.nudges2.NudgeAnalytics
import app.nudges2.NudgeManager
import app.nudges2.extractNudges
import nudges.ui.NudgesPresenter

/**
 * The activity type sets sourceType, which chooses between dashboard behaviour (visibleLimit items
 * plus badge updates) and preview behaviour (previewLimit items).
 */
class MyActionsCard(
    private val activity: FragmentActivity
) : CardDismissListener {

    private lateinit var cardView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewAllText: CustomTextView

    private val adapter: NudgeAdapter
    /**
     * Full fetched list; the adapter receives either this list or a subList prefix of it, and
     * removals here change which nudge the next addNudge pulls in.
     */
    private val nudges = ArrayList<Nudge>()
    private val presenter: NudgeListView

    private var sourceType: Int = 0
    private var screenId: Int = 0

    /**
     * True while a delayed hide check is scheduled; while set, it blocks adapter.refreshItem calls
     * and further delayed posts.
     */
    private var refreshPending: Boolean = false
    /**
     * Kept across inflateView calls so that a re-inflated view starts as GONE.
     */
    private var cardHidden: Boolean = false
    private var initialLoad = true

    /**
     * previewLimit caps the non-dashboard card; visibleLimit caps the dashboard card and can be
     * changed through limitCallback.
     */
    private val previewLimit = 1
    private var visibleLimit = 3

    /**
     * Pushes the list again only when the new limit is smaller than the list size.
     */
    val limitCallback: Consumer<Int> = Consumer { limit ->
        if (visibleLimit != limit) {
            visibleLimit = limit
            if (nudges.size > visibleLimit) {
                // Passing true makes updateAdapterList skip the badge post.
                updateAdapterList(true)
            }
        }
    }

    constructor(
        activity: FragmentActivity,
        requestEntity: NudgesRequestBody.NudgeRequestEntity
    ) : this(activity) {
        // The init block has already run, so presenter exists before the entity is handed to it.
        presenter.showRequestEntity(requestEntity)
    }

    /**
     * Order matters: sourceType must be set before the adapter reads getCardPosition, and
     * presenter must exist before the adapter receives it.
     */
    init {
        resolveSourceType()
        presenter = NudgesPresenter(this, activity)
        adapter = NudgeAdapter(getCardPosition(), presenter)
        presenter.showMessage("SUGGESTION")

        // Guarded so this instance is registered only once; onEvent below is its subscriber
        // method.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    // 1 = dashboard card, 4 = suggestions card
    private fun resolveSourceType() {
        sourceType = when (activity) {
            is MainActivityV2 -> 1
            else -> 4
        }
    }

    fun setInitialLoad(isLoad: Boolean) {
        this.initialLoad = isLoad
    }

    /**
     * Returns sourceType, which is 1 or 4, not a list index.
     */
    override fun getCardPosition(): Int = sourceType

    fun getView(): View = cardView

    override fun onCardAttached() {
        applyUpdate(101, false)
    }

    /**
     * Broadcasts the action unless forTestingOnly is set, forwards it to the adapter when no hide
     * check is pending, and for actions 101 and 102 schedules a single check three seconds later.
     */
    private fun applyUpdate(action: Int, forTestingOnly: Boolean) {
        if (!forTestingOnly) {
            EventBus.getDefault().post(UpdateSuggestionsEvent(sourceType, updateState = action))
        }
        if (!refreshPending) {
            adapter.refreshItem(action)
        }
        if (action == 102 || action == 101) {
            if (!refreshPending) {
                refreshPending = true
                // Hide the whole card once the adapter has settled into its hidden mode
                Handler(Looper.getMainLooper()).postDelayed({
                    if (adapter.viewMode == 4) {
                        cardView.visibility = View.GONE
                        cardHidden = true
                    }
                    refreshPending = false
                }, 3000L)
            }
        }
    }

    @SuppressLint("InflateParams")
    fun inflateView() {
        val inflater = activity.layoutInflater
        // The layout is inflated without a parent; getView returns it so the caller can attach it.
        cardView = inflater.inflate(R.layout.my_actions_hello_card, null)

        if (cardHidden) {
            cardView.visibility = View.GONE
        }

        recyclerView = cardView.findViewById(R.id.recycler_view)
        viewAllText = cardView.findViewById(R.id.tv_view_all)

        setupRecycler()
        bindHeader()
    }

    private fun setupRecycler() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(
            MarginItemDecoration(8, 12, 8, 12)
        )
        recyclerView.adapter = adapter

        // The presenter's helper is attached only after the adapter has been set.
        presenter.getNudgeLayoutManager().attachToRecyclerView(recyclerView)
    }

    private fun bindHeader() {
        val headerTitle = cardView.findViewById<CustomTextView>(R.id.tv_header)
        headerTitle.text = StringUtils.geti18nString("my_actions")

        // resolveSourceType only ever produces 1 or 4, so every card gets the pale blue
        // background.
        if (sourceType == 1 || sourceType == 4) {
            cardView.setBackgroundColor(ContextCompat.getColor(activity, R.color.pale_blue))
        }

        if (sourceType == 1) {
            cardView.findViewById<View>(R.id.bottom_margin).visibility = View.VISIBLE
        }

        setupViewAll()

        // Only the first bind clears the presenter's nudges; the flag is then turned off so later
        // inflations keep them.
        if (initialLoad) {
            setInitialLoad(false)
            presenter.clearNudges()
        }
    }

    private fun setupViewAll() {
        // At setup the list may still be empty, so the preview card can start with view-all hidden
        // until updateViewAllAndList shows it.
        if (sourceType == 4 && nudges.size <= previewLimit) {
            viewAllText.visibility = View.GONE
        }

        viewAllText.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault())
        viewAllText.setOnClickListener { _ ->
            NudgeAnalytics.trackViewAllClicked(getCardPosition())
            // The dashboard card opens the full MyActionsFragment with position 0 and an empty
            // filter list serialized with Gson.
            if (1 == getCardPosition()) {
                val myActionsFragment = MyActionsFragment()
                val bundle = Bundle()
                bundle.putInt("position", 0)
                bundle.putString(
                    "filter_values",
                    Gson.getInstance().toJson(emptyList<Any>())
                )
                myActionsFragment.arguments = bundle
                EventBus.getDefault().post(FragmentEntry(myActionsFragment, false, false, false))
            } else if (nudges.size < 2) {
                return@setOnClickListener
            } else {
                // The sheet receives the live list. Entries after the first are removed directly,
                // while position 0 goes through dismissAt so the visible preview item is replaced.
                val sheet = MyActionsBottomSheet(nudges as MutableList<Nudge>) { position ->
                    if (position > 0) {
                        nudges.removeAt(position)
                    } else {
                        dismissAt(position, false, false)
                    }
                }
                sheet.show(activity.supportFragmentManager, "MyActionsBottomSheet")
            }

        }
    }

    /**
     * Replaces the whole list. An empty result sends the screen view type from the response
     * through applyUpdate, unless the card is hidden. A non-empty result is capped by the limit
     * that matches the card type, and a hidden card is shown again.
     */
    override fun <T> onFetchDataSuccess(response: T, forTestingOnly: Boolean) {
        if (response is NudgesResponse) {
            nudges.clear()
            nudges.addAll(response.extractNudges(sourceType))

            // Stored so that a later dismissal that empties the dashboard card can reuse it in
            // dismissAt.
            screenId = NudgeManager.getSuggestionViewType(response.screenToDisplay)
            if (Util.isListEmpty(nudges)) {
                if (!cardHidden) {
                    applyUpdate(screenId, false)
                }
            } else {
                if (sourceType == 1) {
                    updateAdapterList(forTestingOnly)
                } else {
                    updateViewAllAndList()
                }

                if (cardHidden) {
                    cardView.visibility = View.VISIBLE
                    cardHidden = false
                }
                presenter.setLoading(false)
            }
        }
    }

    /**
     * Example: with 5 nudges and visibleLimit 3, the adapter gets indices 0 to 2 and the badge is
     * refreshed; with 3 nudges it gets the whole list and no badge is posted.
     */
    private fun updateAdapterList(forTestingOnly: Boolean) {
        if (nudges.size > visibleLimit) {
            adapter.setNudges(nudges.subList(0, visibleLimit))
            if (!forTestingOnly) {
                updateBottomBadge(forTestingOnly)
            }
        } else {
            adapter.setNudges(nudges)
        }
    }

    /**
     * Example: with 2 nudges, only the first is shown and view-all appears; with 1 nudge, it is
     * shown and view-all is hidden.
     */
    private fun updateViewAllAndList() {
        if (nudges.size > previewLimit) {
            viewAllText.visibility = View.VISIBLE
            adapter.setNudges(nudges.subList(0, previewLimit))
        } else {
            viewAllText.visibility = View.GONE
            adapter.setNudges(nudges)
        }
    }

    // Badge shows whether any nudge beyond the first three is still unseen
    private fun updateBottomBadge(forTestingOnly: Boolean) {
        // True when some nudge at index 3 or later has isSeen false; for example, 5 nudges with
        // index 4 unseen gives true.
        val extraNudgesSeen = if (nudges.size > 3) {
            val hasUnSeenNudges = nudges.withIndex().find { !it.value.isSeen && it.index > 2 }
            hasUnSeenNudges != null
        } else false

        // When forTestingOnly is true, only a false value is posted; with 3 or fewer nudges, false
        // is always posted.
        if (nudges.size > 3) {
            if (!forTestingOnly) {
                EventBus.getDefault().post(UpdateBottomNavBadgeEvent(extraNudgesSeen))
            } else if (!extraNudgesSeen) {
                EventBus.getDefault().post(UpdateBottomNavBadgeEvent(extraNudgesSeen))
            }
        } else {
            EventBus.getDefault().post(UpdateBottomNavBadgeEvent(false))
        }
    }

    override fun onCardDismissed(position: Int, forTestingOnly: Boolean) {
        // User dismissals pass showApiError as true, which also broadcasts the position and
        // refreshes the badge.
        dismissAt(position, forTestingOnly, true)
    }

    private fun dismissAt(position: Int, forTestingOnly: Boolean, showApiError: Boolean) {

        // RecyclerView rejects adapter changes during a layout pass, so the dismissal is dropped
        // and not retried.
        if (recyclerView.isComputingLayout()) {
            return
        }

        if (sourceType == 1) {
            removeNudgeFromList(position, forTestingOnly, showApiError)
        } else {
            removeFromPreview(position, forTestingOnly)
        }

        if (showApiError) {
            EventBus.getDefault().post(UpdateSuggestionsEvent(sourceType, position))
        }

        // An emptied dashboard card goes through applyUpdate with the stored screenId; an emptied
        // preview card is simply hidden.
        if (adapter.itemCount == 0) {
            if (sourceType == 1) {
                applyUpdate(screenId, false)
            } else {
                cardView.visibility = View.GONE
                cardHidden = true
            }
        }
    }

    /**
     * Reads the nudge at index visibleLimit before removing. Example: with 5 nudges, limit 3 and
     * position 1 dismissed, nudges[3] is read, nudges[1] is removed, and the adapter places the
     * read nudge at position 1.
     */
    private fun removeNudgeFromList(position: Int, forTestingOnly: Boolean, showApiError: Boolean) {
        if (nudges.size > visibleLimit) {
            val dismissedNudge = nudges[visibleLimit]
            nudges.removeAt(position)
            adapter.addNudge(dismissedNudge, position, forTestingOnly)
            if (showApiError) {
                updateBottomBadge(showApiError)
            }
        } else {
            adapter.removeNudge(position, forTestingOnly)
        }
    }

    /**
     * Same refill as the dashboard path, but using previewLimit (1) as the index of the incoming
     * nudge.
     */
    private fun removeFromPreview(position: Int, forTestingOnly: Boolean) {
        if (nudges.size > previewLimit) {
            val nextNudge = nudges[previewLimit]
            nudges.removeAt(position)
            adapter.addNudge(nextNudge, position, forTestingOnly)
        } else {
            adapter.removeNudge(position, forTestingOnly)
        }

        // Hides view-all once no nudge remains beyond the preview.
        if (nudges.size <= previewLimit) {
            viewAllText.visibility = View.GONE
        }
    }

    override fun onCardRefresh() {
        // Requests a refresh only when the adapter shows placeholders or nothing and the card is
        // visible.
        if (adapter.isPlaceholderOrEmpty() && !cardHidden) {
            applyUpdate(102, false)
        }
    }

    override fun onCardShown() {
        if (!cardHidden) {
            adapter.clearPlaceholders()
        }
    }

    override fun onCardHidden() {
        if (!cardHidden && nudges.isEmpty()) {
            adapter.showPlaceholders()
        }
    }

    @Suppress("UNUSED", "UNUSED_PARAMETER")
    fun onEvent(updateSuggestionsEvent: UpdateSuggestionsEvent) {
        // Handles only viewType 2 events, only on the dashboard card, and only when
        // adapter.viewMode is not 3.
        if (updateSuggestionsEvent.viewType != 2) {
            return
        }

        if (sourceType != 1) {
            return
        }

        if (adapter.viewMode == 3) {
            return
        }

        // Replays the carried response with forTestingOnly set to true, so the badge is not posted
        // again.
        if (updateSuggestionsEvent.isRefreshList) {
            updateSuggestionsEvent.response?.let {
                onFetchDataSuccess(it, true)
            }
            return
        }

        if (updateSuggestionsEvent.updateState != -1) {
            // Passing true keeps applyUpdate from posting this received event back to EventBus.
            applyUpdate(updateSuggestionsEvent.updateState, true)
        } else {
            val dismissedNudgePosition = updateSuggestionsEvent.position
            // Positions above 2 only trim the backing list; lower positions go through dismissAt
            // without broadcasting again.
            if (dismissedNudgePosition > 2) {
                nudges.removeAt(dismissedNudgePosition)
            } else {
                dismissAt(dismissedNudgePosition, false, false)
            }
        }
    }
}
