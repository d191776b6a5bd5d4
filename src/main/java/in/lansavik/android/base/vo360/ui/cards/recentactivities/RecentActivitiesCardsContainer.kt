/*
 * Builds the recent-activities card for a lead, choosing between two sources. When the lead has
 * recent completed activities, the first becomes a highlighted history header and each becomes a
 * tappable row; otherwise, if task actions are allowed or a last engagement exists, a
 * next-activity card is shown with at most one row for the last engagement. The render function
 * reports what it showed through a ShowAllState, and the container adds a show-all button to
 * whichever card was filled, preferring the recent list. Tapping a row opens calendar item
 * details, with the lead passed as JSON.
 */
package `in`.lansavik.android.base.vo360.ui.cards.recentactivities

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import calendar.CalendarItemListFragment
import calendar.CalendarUtil
import calendar.ListItemViewHolder
import card.ActivityHistoryCardView
import card.NextActivityCardView
import app.cards.BaseCardHolder
import app.cards.CardHolder
import app.cards.LinearCardHolder
import app.databinding.CommonContainerBinding
import `in`.lansavik.android.base.calendar.CalendarItemDetailsActivity
import `in`.lansavik.android.base.lead.details.LeadListItemView
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.base.vo360.ui.component.CoreCardView
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.calendar.CalendarItem
import `in`.lansavik.android.core.models.leads.Lead
import state.ShowAllState
import app.viewmodel.cards.MeetingCardViewModel
import app.vo360.LeadTaskVisibility
import app.vo360.VoCardsHelper

class RecentActivitiesCardsContainer private constructor(
    private val activity: Activity,
    private val lead: Lead
) : CoreCardView() {

    /**
     * Both lazy card views are created in setupCard, since each is passed to
     * renderRecentActivities even when only one gets used.
     */
    private val recentActivitiesCardView by lazy { ActivityHistoryCardView(activity.layoutInflater, activity,
        "last_engagement", BaseCardHolder()) }
    private val lastEngagementCardView by lazy { NextActivityCardView(activity.layoutInflater, activity,
        "last_engagement", BaseCardHolder())}
    /**
     * Must stay above cardView because setupCard reads binding while cardView is initialized.
     */
    private val binding = CommonContainerBinding.inflate(activity.layoutInflater)

    @get:JvmName("cardViewValue")
    val cardView = setupCard()

    /**
     * Recent activities win: the last-engagement button is added only when no recent row was
     * shown.
     */
    private fun setupCard(): View {

        val shouldAddMargin = renderRecentActivities(
            activity,
            binding.container,
            lastEngagementCardView,
            lead,
            recentActivitiesCardView, BaseCardHolder()
        )
        if (shouldAddMargin.recentShown) {
            VoCardsHelper.addShowAllButton(activity, recentActivitiesCardView)
        } else if (shouldAddMargin.lastEngagementShown) {
            VoCardsHelper.addShowAllButton(activity, lastEngagementCardView)
        }
        return binding.root
    }
    fun getCardView(): View {
        return cardView
    }

    /**
     * build returns null unless both activity and lead are given.
     */
    data class Builder(private val activity: Activity? = null, private val lead: Lead? = null) {
        fun build() = if (activity != null && lead != null) RecentActivitiesCardsContainer(activity, lead) else null
    }

    companion object {
        const val DEFAULT_MARGIN = 8

        private fun bindRecentActivityItem(
            historyView: ActivityHistoryCardView,
            lead: Lead,
            item: CalendarItem,
            i: Int,
            layout: LinearLayout
        ): MeetingCardViewModel {
            // The view model comes from the history view itself and the return type is non-null,
            // so every index, including 0, yields one.
            val viewModel = historyView.buildHistoryItem(item, i)
            // Only index 0 is highlighted, bound and added to the layout as the header; other view
            // models serve only the row click handlers.
            if (i == 0) {
                viewModel.setHighlighted(true)
                historyView.rootView!!.setVisibility(View.VISIBLE)
                historyView.setLead(lead)
                historyView.bind(viewModel)
                historyView.rootView!!.setVisibility(View.VISIBLE)
                layout.addView(historyView.rootView)
            }
            return viewModel
        }

        private fun openRecentEngagementDetails(
            recentEngagementViewModel: MeetingCardViewModel,
            activity: Activity?,
            mLead: Lead,
            view: View
        ) {
            // The item handed over is the view model's source, cast to CalendarItem, with
            // firstUpdateType used for both state arguments.
            CalendarItemDetailsActivity.openCalendarItem(
                activity,
                mLead.code, recentEngagementViewModel.title,
                mLead.firstUpdateType, mLead.firstUpdateType, recentEngagementViewModel.source as CalendarItem,
                Gson.getInstance().toJson(mLead),
                "details",
            )
        }

        private fun openLastEngagementDetails(
            lastEngagementViewModel: MeetingCardViewModel,
            mLead: Lead,
            activity: Activity?,
            view: View
        ) {
            // A null lastEngagement, data or vo throws NullPointerException and the catch falls
            // back to firstUpdateType; a null startState on a present vo is passed on as null.
            var vostate: String? = null
            try {
                vostate = mLead.lastEngagement.data.vo.startState
            } catch (np: NullPointerException) {
                vostate = mLead.firstUpdateType
            }
            CalendarItemDetailsActivity.openCalendarItem(
                activity,
                mLead.code, lastEngagementViewModel.title,
                vostate, mLead.firstUpdateType, lastEngagementViewModel.source as CalendarItem,
                Gson.getInstance().toJson(mLead),
                "details",
            )
        }

        /**
         * Delegates with the defaults, so a fresh history view with LinearCardHolder is used and
         * rows go straight into meetingsCardContainer.
         */
        fun renderLastEngagement(
            activity: Activity?,
            meetingsCardContainer: LinearLayout,
            lastEngagementCardView: NextActivityCardView,
            mLead: Lead
        ): ShowAllState {
            return renderRecentActivities(activity, meetingsCardContainer, lastEngagementCardView,mLead)
        }

        /**
         * Exactly one branch runs: recent activities when the list is non-empty, otherwise the
         * last-engagement card when allowed; with neither, nothing is added and both flags stay
         * false.
         */
        fun renderRecentActivities(
            activity: Activity?,
            meetingsCardContainer: LinearLayout,
            lastEngagementCardView: NextActivityCardView,
            mLead: Lead,
            historyView: ActivityHistoryCardView? = null,
            baseCardDecorator: CardHolder<*> = LinearCardHolder()
        ): ShowAllState {
            val shouldAddMargin = ShowAllState()
            val layoutInflater = activity?.layoutInflater
            if (!Util.isListEmpty(mLead.recentCompletedActivities)) {
                val recentCompletedActivities = mLead.recentCompletedActivities
                // With the default LinearCardHolder, this new view's header still goes into
                // meetingsCardContainer and its rows are added beside it rather than inside.
                val localHistoryView = historyView ?: ActivityHistoryCardView(
                    layoutInflater, activity,
                    "last_engagement", baseCardDecorator
                )
                recentCompletedActivities.forEachIndexed { i, item ->
                    val viewModel = bindRecentActivityItem(localHistoryView, mLead, item, i, meetingsCardContainer)
                    if (item != null) {
                        // A one-element list makes buildListItems return exactly the one entry
                        // read at index 0 below.
                        val listItem = mutableListOf<CalendarItem>()
                        listItem.add(item)
                        val buildListItems = CalendarItemListFragment.buildListItems(
                            listItem, false, "LeadHistoryFragmentV2"
                        )
                        // The inflate is null when the activity is null, since layoutInflater is
                        // then null.
                        val inflate = layoutInflater?.inflate(com.getvymo.android.R.layout.list_item_v2, null, false)
                        val calendarItemViewHolder =
                            LeadListItemView(layoutInflater, inflate, activity)
                        val listItemViewModel = buildListItems[0]
                        val verified_drawable_res_id = CalendarUtil.getCachedVerifiedDrawable()
                        calendarItemViewHolder.showListItem(
                            true,
                            true,
                            activity,
                            listItemViewModel,
                            false,
                            true,
                            verified_drawable_res_id
                        )
                        // Rows, dividers, the click listener and the recentShown flag all depend
                        // on the row having inflated.
                        inflate?.let {
                            val dividerView = UiUtil.getDividerView(layoutInflater)
                            // isLast compares against the full list size; for three items,
                            // dividers follow rows 0 and 1 but not row 2.
                            val isLast = recentCompletedActivities.size - 1 == i
                            // A BaseCardHolder card keeps its rows in the body container; any
                            // other holder puts them after the header in the outer container.
                            if (localHistoryView.cardHolder is BaseCardHolder) {
                                (localHistoryView.bodyContainer as LinearLayout).let { body ->

                                    body.addView(it)
                                    if (!isLast) {
                                        body.addView(dividerView)
                                    }

                                }
                            } else {
                                meetingsCardContainer.addView(it)
                                if (!isLast) {
                                    meetingsCardContainer.addView(dividerView)
                                }
                            }

                            // Each row opens the details of its own item, through the view model
                            // built for that index.
                            it.setOnClickListener { clickedView ->
                                openRecentEngagementDetails(
                                    viewModel,
                                    activity,
                                    mLead,
                                    clickedView
                                )
                            }

                            if(!shouldAddMargin.recentShown){
                                shouldAddMargin.recentShown = true
                            }
                        }
                    }
                }
            } else if (LeadTaskVisibility.canShowTaskActions(mLead) || mLead.lastEngagement != null) {
                // Reached only when there are no recent completed activities; the header is added
                // whenever task actions are allowed, even without a last engagement.
                val viewModel = lastEngagementCardView.getViewModel(mLead)
                viewModel.setHighlighted(true)
                lastEngagementCardView.rootView!!.setVisibility(View.VISIBLE)
                lastEngagementCardView.setLead(mLead)
                lastEngagementCardView.bind(viewModel)
                lastEngagementCardView.rootView!!.setVisibility(View.VISIBLE)
                meetingsCardContainer.addView(lastEngagementCardView.rootView)
                // Only a present last engagement adds a row and sets lastEngagementShown; a lead
                // that merely allows task actions gets the header alone and no show-all button.
                if (mLead.lastEngagement != null) {
                    val item = mutableListOf<CalendarItem>()
                    item.add(mLead.lastEngagement)
                    val buildListItems = CalendarItemListFragment.buildListItems(
                        item, false, "LeadHistoryFragmentV2"
                    )
                    val inflate = layoutInflater?.inflate(com.getvymo.android.R.layout.list_item_v2, null, false)
                    val calendarItemViewHolder =
                        ListItemViewHolder(layoutInflater, inflate, activity)
                    val listItemViewModel = buildListItems[0]
                    calendarItemViewHolder.bind(
                        true,
                        activity,
                        listItemViewModel,
                        false,
                        true,
                        CalendarUtil.getCachedVerifiedDrawable()
                    )
                    // As with recent rows, a BaseCardHolder keeps the single row inside the card
                    // body; otherwise it goes into the outer container after the header.
                    if (lastEngagementCardView.cardHolder is BaseCardHolder) {
                        (lastEngagementCardView.bodyContainer as LinearLayout)?.let {
                            it.addView(inflate)
                        }
                    } else {
                        meetingsCardContainer.addView(inflate)
                    }
                    // The details screen gets the next-activity view model's title and source,
                    // with the start state resolved from the last engagement where available.
                    inflate?.setOnClickListener { clickedView ->
                        openLastEngagementDetails(
                            viewModel,
                            mLead,
                            activity,
                            clickedView
                        )
                    }
                    shouldAddMargin.lastEngagementShown = true
                }
            }
            return shouldAddMargin
        }
    }
}
