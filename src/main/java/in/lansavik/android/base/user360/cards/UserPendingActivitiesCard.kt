/*
 * Builds a user-profile card that lists a user's pending calendar activities and returns its
 * inflated root view to the caller. On construction it asks the shared User360ViewModel to fetch
 * the activities for the user's code, then observes the result on the given lifecycle owner.
 * Loading results swap the content area for a shimmer placeholder, and success and failure swap it
 * back. Each returned item becomes a highlighted disposition card plus a list row, and tapping a
 * row opens the item's details screen. Instances are created only through Builder, which hands
 * back just the root view.
 */
package `in`.lansavik.android.base.user360.cards

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.calendar.card.ActivityCardHolder
import app.cards.BaseCardHolder
import app.databinding.ShimmerCardBinding
import app.databinding.User360ActivityCardBinding
import app.result.Result2 as Result
import app.viewmodel.cards.MeetingCardViewModel
import app.vo360.VoCardsHelper
import calendar.CalendarItemListFragment
import calendar.CalendarUtil
import com.getvymo.android.R
import `in`.lansavik.android.base.calendar.CalendarItemDetailsActivity
import `in`.lansavik.android.base.lead.details.LeadListItemView
import `in`.lansavik.android.base.user360.viewmodel.User360ViewModel
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.base.util.ui.gone
import `in`.lansavik.android.base.util.ui.visible
import `in`.lansavik.android.base.vo360.ui.component.CoreCardView
import `in`.lansavik.android.core.models.calendar.CalendarItem
import `in`.lansavik.android.core.models.calendar.CalendarItems
import `in`.lansavik.android.core.models.users.User

/**
 * The constructor is private, so callers go through Builder, which rejects a null activity or user
 * before this runs.
 */
class UserPendingActivitiesCard private constructor(private val activity: Activity, private val viewModelStoreOwner: ViewModelStoreOwner, private val lifecycleOwner: LifecycleOwner, private val user: User) : CoreCardView() {

    private val binding: User360ActivityCardBinding = User360ActivityCardBinding.inflate(activity.layoutInflater)

    private val shimmerContainer: ShimmerCardBinding = binding.shimmerContainerLayout

    /**
     * The provider looks up the instance stored in viewModelStoreOwner, so any other card using
     * the same owner shares this view model and its pendingActivities data.
     */
    private val viewModel: User360ViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner).get(User360ViewModel::class.java)
    }

    /**
     * A single holder is reused for every item, so all rows from one result are added into the
     * same card.
     */
    private val pendingActivitiesCardView: ActivityCardHolder by lazy {
        ActivityCardHolder(activity.layoutInflater, activity, "pending_activity", user, BaseCardHolder())
    }

    /**
     * The fetch is started before the observer is registered, and the observer then handles
     * whatever result the view model publishes.
     */
    init {
        loadPendingActivities()
        observeViewModel()
    }

    private fun loadPendingActivities() {
        viewModel.getUserPendingActivities(user.code)
    }

    private fun observeViewModel() {
        // Empty only logs and leaves the views unchanged, while Failed and Success both end the
        // loading state. A successful result with null data renders nothing.
        viewModel.pendingActivities.observe(lifecycleOwner) { result ->
            when (result) {
                is Result.Empty -> Log.d(TAG, "fetch start")
                is Result.Failed -> setLoadingState(false)
                is Result.Loading -> setLoadingState(true)
                is Result.Success -> {
                    setLoadingState(false)
                    result.data?.let { renderItems(it) }
                }
            }
        }
    }

    /**
     * The shimmer card and the content container are always toggled together, so only one of them
     * is shown at a time.
     */
    private fun setLoadingState(loading: Boolean) {
        if (loading) {
            shimmerContainer.card.visible()
            binding.content.gone()
            shimmerContainer.shimmer.startShimmer()
        } else {
            shimmerContainer.shimmer.stopShimmer()
            shimmerContainer.card.gone()
            binding.content.visible()
        }
    }

    /**
     * Each item is added in list order with its index, and the show-all button is added once, only
     * when the list is non-empty. An empty or null list leaves the content untouched.
     */
    private fun renderItems(items: CalendarItems): Boolean {
        val list = items.results
        if (!Util.isListEmpty(list)) {
            for (i in list.indices) {
                val item = list[i]
                addItemView(item, list, pendingActivitiesCardView, i)
            }
            VoCardsHelper.addShowAllButton(activity, pendingActivitiesCardView)
        }
        return true
    }

    /**
     * This skips the item entirely when buildDispositionCard returns null, so the item gets
     * neither a row nor a divider.
     */
    private fun addItemView(item: CalendarItem?, list: List<CalendarItem>, dispositionCardView: ActivityCardHolder, index: Int) {
        // With two or more items the card gets the view-all label. With exactly one item the label
        // is null and an empty string is passed instead.
        val viewAllText = if (list.size > 1) StringUtils.getString(R.string.view_all_without_count) else null
        val cardModel = CalendarUtil.buildDispositionCard(item, index, viewAllText ?: "", "pending_activity")
        if (cardModel != null) {
            cardModel.setHighlighted(true)
            dispositionCardView.bindViews()?.visibility = View.VISIBLE
            dispositionCardView.openViewAll()
            dispositionCardView.bind(cardModel)
            with(binding){
                // The content is cleared and the shared card view is re-added on every item. This
                // keeps only one copy of the card in the content, while rows accumulate inside the
                // card's body container.
                binding.content.removeAllViews()
                binding.content.addView(dispositionCardView.bindViews())
                item?.let {
                    val listItems = CalendarItemListFragment.buildListItems(arrayListOf(it), false, null)
                    val listItemBinding = activity.layoutInflater.inflate(R.layout.list_item_v2, null, false)
                    val holder = LeadListItemView(activity.layoutInflater, listItemBinding, activity)
                    holder.showListItem(true, true, activity, listItems[0], false, true, CalendarUtil.getCachedVerifiedDrawable())
                    val divider = UiUtil.getDividerView(activity.layoutInflater)
                    // For a list of 3 items, indexes 0 and 1 are followed by a divider and index 2
                    // is not.
                    var isLastItem = list.size - 1 == index
                    // Rows go into the card's body container when its handler is a BaseCardHolder.
                    // Otherwise they are appended directly to the content container after the
                    // card.
                    if (dispositionCardView.handler is BaseCardHolder) {
                        val listingBody: LinearLayout = dispositionCardView.bodyContainer as LinearLayout
                        listingBody.addView(listItemBinding)
                        if (!isLastItem)
                            listingBody.addView(divider)
                    } else {
                        binding.content.addView(listItemBinding)
                        if (!isLastItem)
                            binding.content.addView(divider)
                    }
                    listItemBinding.setOnClickListener {
                        onItemClick(cardModel, it)
                    }
                }
            }
        }
    }

    /**
     * The card model's source is passed on only if it is a CalendarItem. Any other type is passed
     * as null.
     */
    private fun onItemClick(cardModel: MeetingCardViewModel, view: View) {
        val title = cardModel.title
        val source = cardModel.source
        CalendarItemDetailsActivity.openForItem(activity, title, source as? CalendarItem, "user_profile")
    }

    fun getCardRoot(): View {
        return binding.root
    }

    companion object {
        private val TAG: String = UserPendingActivitiesCard::class.java.simpleName
    }

    data class Builder(private val activity: Activity?, private val viewModelStoreOwner: ViewModelStoreOwner, private val lifecycleOwner: LifecycleOwner, private val user: User?
    ) {
        /**
         * Returns null when the activity or user is missing. Otherwise it creates the card and
         * returns only its root view, so the card object is never handed to the caller.
         */
        fun build(): View? {
            return if (user != null && activity != null) {
                UserPendingActivitiesCard(activity, viewModelStoreOwner, lifecycleOwner, user).getCardRoot()
            } else {
                null
            }
        }
    }
}
