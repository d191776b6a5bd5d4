/*
 * Loads the last-engagement calendar items for a card's user and renders them as one activity
 * card. bind stores the activity, fragment and user, clears the container, starts the loading
 * indicator and then fetches the items. showItems then adds the card together with the first item
 * and one row per item, separated by dividers, plus a show-all button; an empty list shows an
 * empty-state card instead. The loading indicator is a shimmer when a CardHolder callback is given
 * and a progress bar otherwise, and onTaskEnd turns it off.
 */
package app.ui.nextactivity

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import calendar.CalendarItemListFragment
import calendar.CalendarUtil
import app.calendar.card.ActivityCardHolder
import callbacks.TaskCallback
import app.cards.BaseCardHolder
import app.cards.CardHolder
import app.viewmodel.cards.MeetingCardViewModel
import com.facebook.shimmer.ShimmerFrameLayout
import com.getvymo.android.R
import com.google.android.material.card.MaterialCardView
import `in`.lansavik.android.base.calendar.CalendarItemDetailsActivity
import `in`.lansavik.android.base.lead.details.LeadListItemView
import `in`.lansavik.android.base.util.BaseUrls
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.base.util.ui.gone
import `in`.lansavik.android.base.util.ui.visible
import `in`.lansavik.android.core.models.calendar.CalendarItem
import `in`.lansavik.android.core.models.calendar.CalendarItems
import `in`.lansavik.android.core.models.users.User
import `in`.lansavik.android.core.models.viewmodel.manager.CardViewModel
import `in`.lansavik.android.core.network.task.http.CachedJsonHttpTask
import app.vo360.VoCardsHelper

/**
 * A non-null callback selects the shimmer loading UI and is passed to every ActivityCardHolder
 * this holder creates.
 */
class CalendarItemViewHolder(
    itemView: View,
    private val callback: CardHolder<*>? = null
) : RecyclerView.ViewHolder(itemView) {

    companion object {
        private val TAG: String = CalendarItemViewHolder::class.java.simpleName
    }

    /**
     * Set only in bind; reading activity or fragment, including from the fetch callback, before
     * bind has run throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity
    private lateinit var fragment: Fragment
    private val container: LinearLayout
    private var progressBar: ProgressBar? = null
    private var user: User? = null
    private var shimmerLayout: ShimmerFrameLayout? = null
    private var shimmerCard: MaterialCardView? = null

    init {
        container = itemView.findViewById(R.id.main_container)
        // Only the views for the chosen loading style are looked up; the others stay null, which
        // is why later code reaches them through safe calls.
        if (callback != null) {
            shimmerCard = itemView.findViewById(R.id.shimmer_container)
            shimmerLayout = itemView.findViewById(R.id.shimmer_main)
        } else {
            progressBar = itemView.findViewById(R.id.progressbar)
        }
    }

    fun bind(activity: Activity, fragment: Fragment, viewModel: CardViewModel) {
        this.activity = activity
        this.fragment = fragment
        user = viewModel.cardContext.user
        // Recycled holders keep their earlier views, so the container is emptied first; without
        // this a rebind would stack a second card under the old one.
        container.removeAllViews()
        if (callback != null) {
            showLoading(true)
        } else {
            progressBar?.visibility = View.VISIBLE
        }
        fetchCalendarItems()
    }

    private fun addItemView(
        item: CalendarItem?,
        items: List<CalendarItem>,
        cardHolder: ActivityCardHolder,
        position: Int
    ) {
        // A view model is built for every item, but only the first one is bound to the card; the
        // others are kept only as click targets for their rows.
        val viewModel = cardHolder.buildCard(item)
        // The card itself is added once, together with the first item
        val isFirst = items.indexOf(item) == 0
        if (isFirst) {
            viewModel.isHighlighted = true
            cardHolder.rootView?.visibility = View.VISIBLE
            cardHolder.openViewAll()
            cardHolder.bind(viewModel)
            container.addView(cardHolder.rootView)
        }
        // A null item gets no row.
        val singleItem = item?.let { listOf(it) } ?: return
        val listItem = CalendarItemListFragment.buildListItems(ArrayList(singleItem), false, null)[0]
        val itemView = activity.layoutInflater.inflate(R.layout.list_item_v2, null, false)
        val listItemView = LeadListItemView(activity.layoutInflater, itemView, activity)
        listItemView.showListItemForFragment(true, true, fragment, listItem, false, true, CalendarUtil.getCachedVerifiedDrawable())
        val divider = UiUtil.getDividerView(activity.layoutInflater)
        // A divider follows every row except the last. For example, with 3 items, dividers go
        // after positions 0 and 1.
        val isLastItem = (items.size - 1) == position
        // When the inner holder is a BaseCardHolder, rows go inside the card body; otherwise they
        // go straight into the container below the card.
        if (cardHolder.cardHolder is BaseCardHolder) {
            val bodyContainer = cardHolder.bodyContainer as LinearLayout
            bodyContainer.addView(itemView)
            if (!isLastItem) bodyContainer.addView(divider)
        } else {
            container.addView(itemView)
            if (!isLastItem) container.addView(divider)
        }
        itemView.setOnClickListener { onItemClick(viewModel, it) }
    }

    private fun onItemClick(viewModel: MeetingCardViewModel, view: View) {
        val calendarItem = viewModel.source as CalendarItem
        CalendarItemDetailsActivity.openForItem(activity, viewModel.getTitle(), calendarItem, "user_profile")
    }

    /**
     * Empty-state card: built with a null item, highlighted and bound like a normal card, but
     * given no rows.
     */
    private fun addEmptyView() {
        val cardHolder = ActivityCardHolder(activity.layoutInflater, activity, "last_engagement", user, callback)
        val viewModel = cardHolder.buildCard(null)
        viewModel.isHighlighted = true
        cardHolder.rootView?.visibility = View.VISIBLE
        cardHolder.openViewAll()
        cardHolder.bind(viewModel)
        container.addView(cardHolder.rootView)
    }

    private fun fetchCalendarItems() {
        // A missing user code is sent as an empty string instead of stopping the request.
        val userUrl = BaseUrls.getUserActivityCalenderItemUrl(user?.code ?: "", 0, 3, true, "last_engagement", true)
        val callback = createFetchCallback()
        CachedJsonHttpTask(CalendarItems::class.java, callback, userUrl).start()
    }

    private fun createFetchCallback(): TaskCallback<CalendarItems> {
        return object : TaskCallback<CalendarItems> {
            override fun onSuccess(result: CalendarItems?) {
                // A null response or null results only get logged through onFailure, while an
                // empty but non-null list reaches showItems and shows the empty-state card.
                result?.results?.let { showItems(it) } ?: onFailure("Empty response")
            }

            override fun getActivity(): Context = this@CalendarItemViewHolder.activity

            override fun onFailure(error: String) {
                Log.e(TAG, "onFailure: $error")
            }

            /**
             * Neither onSuccess nor onFailure stops the loading indicator; it is turned off only
             * here.
             */
            override fun onTaskEnd() {
                if (callback != null) {
                    showLoading(false)
                } else {
                    progressBar?.visibility = View.GONE
                }
            }
        }
    }

    private fun showItems(items: List<CalendarItem>) {
        if (!Util.isListEmpty(items)) {
            val cardHolder = ActivityCardHolder(activity.layoutInflater, activity, "last_engagement", user, callback)
            items.forEachIndexed { i, item -> addItemView(item, items, cardHolder, i) }
            VoCardsHelper.addShowAllButton(activity, cardHolder)
        } else {
            addEmptyView()
        }
    }

    /**
     * Swaps the shimmer card and the content container so that only one of them is visible at a
     * time.
     */
    private fun showLoading(loading: Boolean) {
        if (loading) {
            shimmerCard?.visible()
            container.gone()
            shimmerLayout?.startShimmer()
        } else {
            shimmerLayout?.stopShimmer()
            shimmerCard?.gone()
            container.visible()
        }
    }
}
