/*
 * Assembles a lead's next-activity section inside one inflated container: an optional meeting
 * card, then either an add-task card or the scheduled next activity shown as a tappable list row.
 * Everything renders during construction, so root is ready once Builder.build returns. renderCards
 * feeds the meeting step's result into the next-activity step and adds a show-all button only when
 * a row was placed. The companion functions take the container and card views as parameters, so
 * other layouts can reuse them.
 */
package `in`.lansavik.android.base.vo360.ui.cards.nextactivity

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import calendar.CalendarItemListFragment
import calendar.ListItemViewHolder
import card.NextActivityCardView
import app.cards.BaseCardHolder
import app.cards.CardHolder
import app.cards.LinearCardHolder
import com.getvymo.android.R
import app.databinding.CommonContainerBinding
import `in`.lansavik.android.base.calendar.CalendarItemDetailsActivity
import `in`.lansavik.android.base.lead.details.LeadButtonsSection
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.base.vo360.ui.component.CoreCardView
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.calendar.CalendarItem
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.viewmodel.leads.ListItemViewModel
import app.calendar.share.TeamsShareHelper
import app.viewmodel.cards.MeetingCardViewModel
import app.vo360.LeadTaskVisibility
import app.vo360.VoCardsHelper

class NextActivityCardsContainer private constructor(
    private val activity: Activity,
    private val lead: Lead
) : CoreCardView() {

    /**
     * Created on first use inside renderCards; it passes the txt_meeting_date background and white
     * to UiUtil.getBackgroundDrawableAfterApplyingColor, and view is asserted non-null.
     */
    private val mMeetingCardView: LeadButtonsSection by lazy {
        LeadButtonsSection(activity.layoutInflater, activity, BaseCardHolder()).apply {
            val actionLayoutBackgroundDrawable =
                view!!.findViewById<View>(R.id.txt_meeting_date).background
            val actionLayoutStartState = ContextCompat.getColor(activity, android.R.color.white)
            UiUtil.getBackgroundDrawableAfterApplyingColor(
                actionLayoutBackgroundDrawable,
                actionLayoutStartState
            )
        }
    }

    private val mNextActivityCardView: NextActivityCardView by lazy {
        NextActivityCardView(
            activity.layoutInflater, activity, "next_activity",
            BaseCardHolder()
        )
    }

    private val binding: CommonContainerBinding = CommonContainerBinding.inflate(
        activity.layoutInflater
    )
    /**
     * Must stay below binding: property initializers run in order, and renderCards reads
     * binding.container during construction.
     */
    private val rootView: View = renderCards()

    val root: View
        get() = rootView

    private fun renderCards(): View {
        // True only when a meeting card was added, which suppresses the add-task card.
        val newtaskPresent = renderMeetingCard(
            activity,
            binding.container, mMeetingCardView,
            lead
        )
        // True only when the scheduled activity row was placed, the one case that gets a show-all
        // button.
        if (renderNextActivityCardWithDecorator(
                activity,
                binding.container,
                mNextActivityCardView,
                newtaskPresent, lead
            )
        ) {
            VoCardsHelper.addShowAllButton(activity, mNextActivityCardView)
        }
        return binding.root
    }

    /**
     * build returns null unless both are present, so Builder(activity, null).build() is null and
     * nothing is inflated.
     */
    data class Builder(private val activity: Activity?, private val lead: Lead?) {
        fun build(): NextActivityCardsContainer? {
            if (activity != null && lead != null) {
                return NextActivityCardsContainer(activity, lead)
            }
            return null
        }
    }

    companion object {
        /**
         * The container is cleared only on success, dropping anything added earlier, and the
         * next-activity step appends after this card. With no meeting it returns false and adds
         * nothing; with a meeting but no model from createMeetingCard the card view is also
         * hidden.
         */
        fun renderMeetingCard(
            activity: Activity?, meetingsCardContainer: LinearLayout,
            mMeetingCardView: LeadButtonsSection, mLead: Lead
        ): Boolean {
            if (mLead.meeting != null) {
                val nextMeetingViewModel = mMeetingCardView.createMeetingCard(
                    mLead,
                    activity?.getString(R.string.next_meeting_marker_text)
                )
                if (nextMeetingViewModel != null) {
                    meetingsCardContainer.removeAllViews()
                    mMeetingCardView.setLead(mLead)
                    mMeetingCardView.bind(nextMeetingViewModel)
                    mMeetingCardView.view!!.visibility = View.VISIBLE
                    meetingsCardContainer.addView(mMeetingCardView.view!!)
                    return true
                } else {
                    mMeetingCardView.view!!.visibility = View.GONE
                }
            }
            return false
        }

        fun renderNextActivityCard(
            activity: Activity?,
            meetingsCardContainer: LinearLayout,
            mNextActivityCardView: NextActivityCardView, newtaskPresent: Boolean, mLead: Lead
        ): Boolean {
            return renderNextActivityCardWithDecorator(
                activity, meetingsCardContainer,
                mNextActivityCardView, newtaskPresent, mLead
            )
        }

        /**
         * The card is always prepared (highlighted, visible, bound) even if never added. At most
         * one branch adds it, since the add-task case needs nextActivity null and the row case
         * needs it non-null. Returns true only in the row case when the row view exists.
         */
        fun renderNextActivityCardWithDecorator(
            activity: Activity?,
            meetingsCardContainer: LinearLayout,
            mNextActivityCardView: NextActivityCardView,
            newtaskPresent: Boolean,
            mLead: Lead,
            baseCardDecorator: CardHolder<*> = LinearCardHolder()
        ): Boolean {
            val nextActivityViewModel: MeetingCardViewModel = mNextActivityCardView.getViewModel(mLead)
            nextActivityViewModel.setHighlighted(true)
            mNextActivityCardView.view!!.visibility = View.VISIBLE
            mNextActivityCardView.setLead(mLead)
            mNextActivityCardView.setViewModel(nextActivityViewModel)
            // Add Task card when nothing is scheduled yet
            if (LeadTaskVisibility.canScheduleTasks(mLead) && !newtaskPresent && mLead.nextActivity == null) {
                mNextActivityCardView.view!!.visibility = View.VISIBLE
                meetingsCardContainer.addView(mNextActivityCardView.view!!)
            }

            // Show the scheduled next activity as a list row
            if (mLead.nextActivity != null) {
                mNextActivityCardView.view!!.visibility = View.VISIBLE
                meetingsCardContainer.addView(mNextActivityCardView.view!!)
                // buildListItemsDetailed takes a list, so the single activity is wrapped and
                // result 0 is bound below.
                val calendarItemList: MutableList<CalendarItem?> = ArrayList()
                calendarItemList.add(mLead.nextActivity)

                val showShareIcon =
                    TeamsShareHelper.getShareSource(nextActivityViewModel)
                val listItemViewModelList: MutableList<ListItemViewModel?> =
                    CalendarItemListFragment.buildListItemsDetailed(
                        calendarItemList,
                        false, null, showShareIcon, "LeadHistoryFragmentV2"
                    )
                // A null activity leaves this null, so the card is already added yet no row is
                // attached and false is returned.
                val nextActivityRowView: View? =
                    activity?.layoutInflater?.inflate(R.layout.list_item_v2, null, false)
                val nextActivityViewHolder = ListItemViewHolder(
                    activity?.layoutInflater, nextActivityRowView, activity,
                    baseCardDecorator
                )
                nextActivityViewHolder.bind(
                    true, activity, listItemViewModelList[0], false, true, 0
                )
                if (nextActivityRowView != null) {
                    // A BaseCardHolder card, as this container uses, takes the row inside its own
                    // container view; other holders get it appended to the outer container.
                    if (mNextActivityCardView.cardHolder is BaseCardHolder) {
                        (mNextActivityCardView.getContainerView() as LinearLayout).addView(
                            nextActivityRowView
                        )
                    } else {
                        meetingsCardContainer.addView(nextActivityRowView)
                    }
                    // Open the calendar item details page
                    nextActivityRowView.setOnClickListener(
                        View.OnClickListener {
                            openCalendarItemDetails(
                                activity, mLead, nextActivityViewModel,
                                it
                            )
                        })
                    return true
                }
            }
            return false
        }

        /**
         * The model's source is cast to CalendarItem, so any other source throws
         * ClassCastException on tap; the lead is sent as JSON and firstUpdateType fills two
         * arguments.
         */
        private fun openCalendarItemDetails(
            activity: Activity?,
            mLead: Lead,
            nextActivityViewModel: MeetingCardViewModel,
            view: View?
        ) {
            CalendarItemDetailsActivity.openCalendarItem(
                activity, mLead.code,
                nextActivityViewModel.getTitle(), mLead.firstUpdateType,
                mLead.firstUpdateType,
                nextActivityViewModel.getSource() as CalendarItem,
                Gson.getInstance().toJson(mLead), "details"
            )
        }
    }
}
