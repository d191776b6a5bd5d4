/*
 * Builds and binds meeting cards for a calendar list, deciding for upcoming items whether a join
 * button should show. buildCard returns either a placeholder chosen by list type or an item card.
 * bind attaches buttons that route to ActivityViewAllAction unless the model is standalone.
 * Building a card for an active upcoming meeting that has links also notifies CheckInTracker, so
 * buildCard does more than return a model.
 */
package app.calendar.card

import android.app.Activity
import android.view.LayoutInflater
import app.attendance.CheckInTracker
import app.cards.CardHolder
import app.settings.AppConfig
import app.viewmodel.cards.MeetingCardViewModel
import card.ActivityCardView
import com.getvymo.android.R
import `in`.lansavik.android.base.buttons.ButtonLayout
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.calendar.CalendarItem
import `in`.lansavik.android.core.models.calendar.MeetingLinkInfo
import `in`.lansavik.android.core.models.users.User
import java.util.Date

/**
 * Calendar activity card holder
 */
internal class MeetingActivityCardHolder(inflater: LayoutInflater?, mActivity: Activity, mCalendarListType: String, private val user: User?, private val listener: CardHolder<*>?) : ActivityCardView(inflater, listener) {

    private val activity: Activity
    private val calendarListType: String

    /**
     * Recomputed on each read: "next_activity" picks the upcoming texts and icon, and every other
     * list type picks the history ones.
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

    init {
        this.activity = mActivity
        this.calendarListType = mCalendarListType
    }

    fun buildCard(mItem: CalendarItem?): MeetingCardViewModel {
        return if (mItem != null) {
            this.meetingItemCard(mItem)
        } else this.emptyCard
    }

    fun openViewAll() {
        super.setActionHandler(ActivityViewAllAction(activity, calendarListType, user))
    }

    private fun meetingItemCard(mItem: CalendarItem): MeetingCardViewModel {
            // A missing data block or task leaves the task type null.
            val taskType: String? = if (mItem.getData() != null && mItem.getData()!!.getTask() != null)
                mItem.getData()!!.getTask()!!.type
            else
                null
            var showJoinButton = false
            // The join logic runs only for the upcoming list, so history cards keep showJoinButton
            // false.
            if ("next_activity" == calendarListType) {
                val date: Date = mItem.schedule.date
                // The duration is added straight to the millisecond start time, so the code treats
                // it as milliseconds.
                val duration = mItem.schedule.duration.toLong()
                var complete = duration.toLong()
                val currentTime:Long
                var activityStartTime: Long = date.time
                complete += date.getTime()
                // With Teams enabled and features loaded, the window is widened by the configured
                // buffers and compared with the clock. Otherwise start, end and now are all zero,
                // the check 0 + 1 <= 0 below fails, and no join button appears.
                if (Util.isMSTeamsEnabled() && AppConfig.getFeatures() != null) {
                    complete += AppConfig.getFeatures().teamsIntegration.endBuffer
                    currentTime = System.currentTimeMillis()
                    activityStartTime -= AppConfig.getFeatures().teamsIntegration.startBuffer
                } else {
                    complete = 0
                    activityStartTime = complete
                    currentTime = 0
                }
                val calendarItemComplete = "COMPLETED".equals(mItem.state, ignoreCase = true)
                // The join button shows when now is strictly after start minus startBuffer, before
                // start plus duration plus endBuffer, and the item is not completed. Example:
                // start 1,000,000, duration 600,000 and buffers of 60,000 each give a window from
                // 940,001 to 1,659,999.
                if (activityStartTime + 1L <= currentTime) {
                    if (currentTime < complete && !calendarItemComplete) {
                        showJoinButton = true

                        val teamsResponseList: List<MeetingLinkInfo> = mItem.meetingLink
                        // The tracker is told about the meeting only when the join button is shown
                        // and the item has at least one meeting link.
                        if (!Util.isListEmpty(teamsResponseList)) {
                            CheckInTracker.handleActiveMeeting(mItem)
                        }
                    }
                } else {
                    showJoinButton = false
                }
            }
            // The heading text follows the list type, and the second string is the view-all
            // caption.
            var card = MeetingCardViewModel(if ("next_activity" == calendarListType)
                activity.getString(R.string.next_activity)
            else
                activity.getString(R.string.activity_history),
                    activity.getString(R.string.view_all_without_count), mItem.code, mItem.name, mItem.schedule,mItem,
                    taskType, showJoinButton)
            card.cardType = calendarListType
            return card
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
