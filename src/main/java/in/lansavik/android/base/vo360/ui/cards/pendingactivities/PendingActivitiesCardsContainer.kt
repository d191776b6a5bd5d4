/*
 * Builds the pending-activities card for a lead: a highlighted header card drawn from the first
 * pending activity, followed by one tappable row per activity. The container renders into a
 * freshly inflated container binding during construction and adds a show-all button only when
 * something was rendered. The companion functions do the rendering and can also be called without
 * an instance, with a caller-supplied history view and card holder. The holder type decides
 * whether rows land inside the card body or directly in the outer container, and tapping a row
 * opens calendar item details with the lead serialized to JSON.
 */
package `in`.lansavik.android.base.vo360.ui.cards.pendingactivities

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import calendar.CalendarItemListFragment
import calendar.CalendarUtil
import calendar.ListItemViewHolder
import card.ActivityHistoryCardView
import app.cards.BaseCardHolder
import app.cards.CardHolder
import app.cards.LinearCardHolder
import app.databinding.CommonContainerBinding
import `in`.lansavik.android.base.calendar.CalendarItemDetailsActivity
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.base.util.ui.visible
import `in`.lansavik.android.base.vo360.ui.component.CoreCardView
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.calendar.CalendarItem
import `in`.lansavik.android.core.models.leads.Lead
import app.viewmodel.cards.MeetingCardViewModel
import app.vo360.VoCardsHelper

class PendingActivitiesCardsContainer private constructor(
    private val activity: Activity,
    private val lead: Lead
) : CoreCardView() {

    /**
     * Uses BaseCardHolder, so renderPendingActivitiesWith puts the rows inside this card's body
     * container rather than beside it.
     */
    private val pendingActivitiesCardView by lazy { ActivityHistoryCardView(activity.layoutInflater, activity,
        "pending_activity", BaseCardHolder()) }
    /**
     * Must stay above cardView because setupCard reads binding while cardView is initialized, and
     * property initializers run top to bottom.
     */
    private val binding = CommonContainerBinding.inflate(activity.layoutInflater)
    /**
     * The JvmName stops the generated getter from clashing with the explicit getCardView below on
     * the JVM.
     */
    @get:JvmName("cardViewValue")
    val cardView = setupCard()

    /**
     * Runs once during construction; the show-all button is attached only when at least one
     * non-null pending activity was processed.
     */
    private fun setupCard(): View {
        if (renderPendingActivitiesWith(
                activity,
                binding.container,
                lead,
                pendingActivitiesCardView,
                BaseCardHolder()
            )
        ) {
            VoCardsHelper.addShowAllButton(activity, pendingActivitiesCardView)
        }
        return binding.root
    }

    fun getCardView(): View {
        return cardView
    }

    /**
     * build returns null instead of throwing when either argument is missing, so callers must
     * handle a null container.
     */
    data class Builder(
        private val activity: Activity? = null,
        private val lead: Lead? = null
    ) {
        fun build() = if (activity != null && lead != null) {
            PendingActivitiesCardsContainer(activity, lead)
        } else null
    }

    companion object {
        const val DEFAULT_MARGIN = 8

        private fun bindPendingActivityItem(
            historyView: ActivityHistoryCardView,
            lead: Lead,
            item: CalendarItem,
            i: Int,
            layout: LinearLayout
        ): MeetingCardViewModel? {
            var subtext: String? = null
            // Elvis binds tighter than the comparison, so a null list counts as size 0; with two
            // or more pending activities every card gets the view-all subtext, otherwise an empty
            // string.
            if (lead.pendingActivities?.size ?: 0 > 1) subtext =
                StringUtils.getString(com.getvymo.android.R.string.view_all_without_count)
            val viewModel = CalendarUtil.buildDispositionCard(
                item,
                i,
                subtext ?: "",
                "pending_activity"
            )

            // Only the first item becomes the highlighted header bound into the history view and
            // added to the layout; later items just return their view model for click handling.
            if (i == 0 && viewModel != null) {
                viewModel.setHighlighted(true)
                historyView.rootView.visible()
                historyView.setLead(lead)
                historyView.bind(viewModel)
                historyView.rootView.visible()
                layout.addView(historyView.rootView)
            }
            return viewModel
        }

        /**
         * Uses the defaults: a new history view with LinearCardHolder, so rows are added directly
         * to meetingsCardContainer.
         */
        fun renderPendingActivities(
            activity: Activity?,
            meetingsCardContainer: LinearLayout,
            mLead: Lead
        ): Boolean {
            return renderPendingActivitiesWith(activity, meetingsCardContainer, mLead)
        }

        /**
         * Returns false when the activity is null or the lead has no pending activities; otherwise
         * it walks every item and returns true once any non-null item has been processed, even if
         * its row layout did not inflate.
         */
        fun renderPendingActivitiesWith(
            activity: Activity?,
            meetingsCardContainer: LinearLayout,
            mLead: Lead,
            historyView: ActivityHistoryCardView? = null,
            baseCardDecorator: CardHolder<*> = LinearCardHolder()
        ): Boolean {
            val layoutInflater = activity?.layoutInflater
            if (!Util.isListEmpty(mLead.pendingActivities) && layoutInflater != null) {
                val pendingActivities = mLead.pendingActivities
                var localHistoryView = historyView
                if (localHistoryView == null) {
                    localHistoryView = ActivityHistoryCardView(
                        layoutInflater, activity,
                        "pending_activity", baseCardDecorator
                    )
                }
                if (pendingActivities != null) {
                    var isRendered = false
                    pendingActivities.forEachIndexed { i, item ->
                        val viewModel: MeetingCardViewModel?
                        viewModel = bindPendingActivityItem(localHistoryView, mLead, item, i, meetingsCardContainer)
                        if (item != null) {
                            // A one-element list makes buildListItems yield exactly the entry read
                            // at index 0.
                            val calendarItem = listOf(item)
                            val buildListItems = CalendarItemListFragment.buildListItems(
                                calendarItem, true, "LeadHistoryFragmentV2"
                            )
                            val inflate =
                                layoutInflater.inflate(com.getvymo.android.R.layout.list_item_v2, null, false)
                            inflate?.let { view ->
                                val calendarItemViewHolder = ListItemViewHolder(layoutInflater, view, activity)
                                val listItemViewModel = buildListItems[0]
                                calendarItemViewHolder.bind(
                                    true,
                                    activity,
                                    listItemViewModel,
                                    false,
                                    true,
                                    0
                                )
                                val dividerView = UiUtil.getDividerView(layoutInflater)
                                // isLast compares against the full list size; for three items,
                                // dividers follow rows 0 and 1 but not row 2.
                                val isLast = pendingActivities.size - 1 == i
                                // A BaseCardHolder card owns its rows in bodyContainer; any other
                                // holder leaves rows as siblings of the header in the outer
                                // container.
                                if (localHistoryView.cardHolder is BaseCardHolder) {
                                    localHistoryView.bodyContainer?.let {
                                        it.addView(view)
                                        if (!isLast) {
                                            it.addView(dividerView)
                                        }
                                    }
                                } else {
                                    meetingsCardContainer.addView(view)
                                    if (!isLast) {
                                        meetingsCardContainer.addView(dividerView)
                                    }
                                }

                                // The listener is set only when the view model carries a source
                                // object, which openCalendarItemDetails casts to CalendarItem.
                                viewModel?.source?.let {
                                    view.setOnClickListener { clickedView ->
                                        openCalendarItemDetails(
                                            activity,
                                            mLead,
                                            viewModel,
                                            it,
                                            clickedView
                                        )
                                    }
                                }
                            }
                            isRendered = true
                        }
                    }
                    return isRendered
                }
            }
            return false
        }

        /**
         * Passes firstUpdateType for both state arguments and hands the whole lead over as Gson
         * JSON.
         */
        private fun openCalendarItemDetails(
            activity: Activity?,
            mLead: Lead,
            viewModel: MeetingCardViewModel,
            itemObject: Any,
            view: View
        ) {
            CalendarItemDetailsActivity.openCalendarItem(
                activity,
                mLead.code, viewModel.title,
                mLead.firstUpdateType, mLead.firstUpdateType, itemObject as CalendarItem,
                Gson.getInstance().toJson(mLead),
                "details",
            )
        }
    }
}
