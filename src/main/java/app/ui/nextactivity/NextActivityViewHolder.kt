/*
 * Shows the user's next calendar activity inside a RecyclerView row as a highlighted meeting card.
 * bind must run first: it stores the activity, fragment and user that later steps read, clears the
 * row, shows a loading indicator and starts a cached HTTP fetch. The callback renders the first
 * result, and onTaskEnd hides the indicator, which is a shimmer placeholder when an item listener
 * was given and a progress bar otherwise.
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
import app.calendar.card.MeetingActivityCardHolder
import app.calendar.share.TeamsShareHelper
import app.cards.BaseCardHolder
import app.cards.CardHolder
import callbacks.TaskCallback
import app.viewmodel.cards.MeetingCardViewModel
import app.vo360.VoCardsHelper
import calendar.CalendarItemListFragment
import calendar.ListItemViewHolder
import com.facebook.shimmer.ShimmerFrameLayout
import com.getvymo.android.R
import com.google.android.material.card.MaterialCardView
import `in`.lansavik.android.base.calendar.CalendarItemDetailsActivity
import `in`.lansavik.android.base.util.BaseUrls
import `in`.lansavik.android.base.util.ui.gone
import `in`.lansavik.android.base.util.ui.visible
import `in`.lansavik.android.core.models.calendar.CalendarItem
import `in`.lansavik.android.core.models.calendar.CalendarItems
import `in`.lansavik.android.core.models.users.User
import `in`.lansavik.android.core.models.viewmodel.manager.CardViewModel
import `in`.lansavik.android.core.network.task.http.CachedJsonHttpTask

class NextActivityViewHolder(
    itemView: View,
    private val itemListener: CardHolder<*>? = null,
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Set only in bind; any callback or render reached before bind would throw because these are
     * lateinit.
     */
    private lateinit var mActivity: Activity
    private lateinit var mFragment: Fragment
    private var user: User? = null
    private val container: LinearLayout = itemView.findViewById(R.id.main_container)
    private var shimmerContainer: MaterialCardView? = null
    private var shimmerMain: ShimmerFrameLayout? = null
    private var progressBar: ProgressBar? = null

    /**
     * Only the views for the chosen loading style are looked up; the others stay null, so their
     * safe calls do nothing.
     */
    init {
        if (itemListener != null) {
            shimmerContainer = itemView.findViewById(R.id.shimmer_container)
            shimmerMain = itemView.findViewById(R.id.shimmer_main)
        } else {
            progressBar = itemView.findViewById(R.id.progressbar)
        }
    }

    /**
     * Builds a highlighted meeting card for the item and appends it to the container; with a null
     * item, as from an empty result list, the card is still added but no row or click handler is
     * created.
     */
    private fun renderNextActivity(item: CalendarItem?) {
        val holder =
            MeetingActivityCardHolder(
                mActivity.layoutInflater,
                mActivity,
                "next_activity",
                user,
                listener = itemListener,
            )
        val cardViewModel = holder.buildCard(item)
        cardViewModel.setHighlighted(true)
        holder.rootView?.visibility = View.VISIBLE
        holder.openViewAll()
        holder.bind(cardViewModel)
        container.addView(holder.rootView)
        if (item != null) {
            val calendarItems = listOf(item)
            // The single item is wrapped in a list so the shared list builder can produce its row,
            // of which index 0 is the only entry.
            val list = CalendarItemListFragment.buildListItemsDetailed(ArrayList(calendarItems), false, null, TeamsShareHelper.getShareSource(cardViewModel), null)
            val nextActivityView = mActivity.layoutInflater.inflate(R.layout.list_item_v2, null, false)
            val holder1 = ListItemViewHolder(mActivity.layoutInflater, nextActivityView, mActivity)
            holder1.bindFragment(true, mFragment, list[0], false, true, 0)
            // For a BaseCardHolder card the row goes inside the card body with a show-all button;
            // otherwise it is appended below the card in the container.
            if (holder.cardHolder is BaseCardHolder) {
                (holder.bodyContainer as LinearLayout).addView(nextActivityView)
                VoCardsHelper.addShowAllButton(mActivity, holder)
            } else {
                container.addView(nextActivityView)
            }
            nextActivityView.setOnClickListener {
                onItemClick(cardViewModel, it)
            }
        }
    }

    private fun onItemClick(
        nextActivityViewModel: MeetingCardViewModel,
        it: View?,
    ) {
        // Opens the details screen for the card's source item, titled from the card and tagged
        // with the user_profile source.
        CalendarItemDetailsActivity.openForItem(
            mActivity,
            nextActivityViewModel.getTitle(),
            nextActivityViewModel.source as CalendarItem,
            "user_profile",
        )
    }

    private fun fetchCalendarItems() {
        val url =
            BaseUrls.getUserActivityCalenderItemUrl(
                user?.code ?: "",
                0,
                1,
                true,
                "next_activity",
                true,
            )
        CachedJsonHttpTask(CalendarItems::class.java, createFetchCallback(), url).start()
    }

    private fun createFetchCallback(): TaskCallback<CalendarItems> {
        return object : TaskCallback<CalendarItems> {
            override fun onSuccess(t: CalendarItems?) {
                // A null response or null results list is routed to onFailure, which only logs; an
                // empty list still renders an item-less card.
                t?.results?.let {
                    showItems(it)
                } ?: onFailure("Empty response")
            }

            override fun getActivity(): Context = this@NextActivityViewHolder.mActivity

            override fun onFailure(error: String) {
                Log.e(TAG, "onFailure: $error")
            }

            /**
             * Hides whichever indicator bind showed, using the same itemListener test so the two
             * stay paired.
             */
            override fun onTaskEnd() {
                if (itemListener != null) {
                    toggleShimmer(false)
                } else {
                    progressBar?.visibility = View.GONE
                }
            }
        }
    }

    private fun showItems(result: List<CalendarItem>) {
        renderNextActivity(result.firstOrNull())
    }

    /**
     * Shimmer and real content are shown exclusively: the container is hidden while the
     * placeholder animates and restored when it stops.
     */
    private fun toggleShimmer(show: Boolean) {
        if (show) {
            shimmerContainer?.visible()
            container.gone()
            shimmerMain?.startShimmer()
        } else {
            shimmerMain?.stopShimmer()
            shimmerContainer?.gone()
            container.visible()
        }
    }

    fun bind(
        activity: Activity,
        fragment: Fragment,
        cardViewModel: CardViewModel,
    ) {
        mActivity = activity
        mFragment = fragment
        user = cardViewModel.cardContext.user
        // Rendering only appends views, so without clearing, a recycled row bound again would
        // stack a second card under the first.
        container.removeAllViews()
        if (itemListener != null) {
            toggleShimmer(true)
        } else {
            progressBar?.visibility = View.VISIBLE
        }
        fetchCalendarItems()
    }

    companion object {
        private val TAG = NextActivityViewHolder::class.java.simpleName
    }
}
