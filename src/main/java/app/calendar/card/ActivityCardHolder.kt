/*
 * Turns a calendar item, or its absence, into a MeetingCardViewModel for an activity card and
 * binds it with action buttons. Callers build a model with buildCard and pass it to bind. Both
 * build paths stamp the model's cardType with the list type given at construction. When bind gets
 * a non-standalone model, it wires the model's buttons to a new ActivityViewAllAction, and
 * openViewAll installs the same kind of handler on the base view.
 */
package app.calendar.card

import android.app.Activity
import android.view.LayoutInflater
import app.cards.CardHolder
import app.viewmodel.cards.MeetingCardViewModel
import card.ActivityCardView
import com.getvymo.android.R
import `in`.lansavik.android.base.buttons.ButtonLayout
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.calendar.CalendarItem
import `in`.lansavik.android.core.models.users.User

internal class ActivityCardHolder(inflater: LayoutInflater?, mActivity: Activity, mCalendarListType: String, private val user: User?, private val listener: CardHolder<*>?) : ActivityCardView(inflater, listener) {

    private val activity: Activity
    private val calendarListType: String

    /**
     * Computed on every read, so each access yields a new model. The "next_activity" list type
     * selects the upcoming-activity texts and icon, and any other type selects the history ones.
     */
    private val emptyCard: MeetingCardViewModel
        get() {
            val icon: Int
            val heading: String
            val title: String
            val content: String
            if ("next_activity" == calendarListType) {
                icon = Util.getImageResourceByCode("no_upcoming")
                heading = activity.getString(R.string.next_activity)
                title = activity.getString(R.string.next_activities_empty_card_body_title)
                content = activity.getString(R.string.next_activities_empty_card_message)
            } else {
                icon = Util.getImageResourceByCode("no_history")
                heading = activity.getString(R.string.activity_history)
                title = activity.getString(R.string.engagement_history_empty_card_body_title)
                content = activity.getString(R.string.engagement_history_empty_card_message)
            }
            val card = MeetingCardViewModel(heading, title, content, icon)
            card.cardType = calendarListType
            return card
        }

    private fun itemCard(item: CalendarItem): MeetingCardViewModel {
            val noTaskType = ""
            // Falls back to an empty string when the item has no data or no task, so the model
            // never receives a null task type.
            val taskType: String = if (item.getData() != null && item.getData()!!.getTask() != null)
                item.getData()!!.getTask()!!.type

            else noTaskType

            // The heading is always the activity history string, and the join flag passed last is
            // always false here.
            val card = MeetingCardViewModel(activity.getString(R.string.activity_history), activity.getString(R.string.view_all_without_count), item.getCode(), item.getName(), item.schedule, item,
                    taskType, false)
            card.cardType = calendarListType
            return card
        }

    init {
        this.activity = mActivity
        this.calendarListType = mCalendarListType
    }

    fun buildCard(mItem: CalendarItem?): MeetingCardViewModel {
        return if (mItem != null) {
            this.itemCard(mItem)
        } else this.emptyCard
    }

    fun openViewAll() {
        super.setActionHandler(ActivityViewAllAction(activity, calendarListType, user))
    }

    override fun bind(mCardViewModel: MeetingCardViewModel) {
        super.bind(mCardViewModel)
        if (!mCardViewModel.isStandalone) {
            val buttonLayout = ButtonLayout(actionIcon,
                    mCardViewModel.buttons, activity)
            val actionNavigation = ActivityViewAllAction(activity, calendarListType, user)
            buttonLayout.showButtons(actionNavigation)
        }
    }
}
