/*
 * Handles taps on activity cards and their view-all control by opening screens from the stored
 * Activity. An item tap opens the details screen for the card's CalendarItem. View-all records an
 * analytics event, then starts the list screen for the same user and list type. Both pass
 * "user_profile" as the source, and the remaining callbacks do nothing.
 */
package app.calendar.card

import android.app.Activity
import android.view.View
import app.buttons.LeadButtonHandler
import app.viewmodel.cards.MeetingCardViewModel
import calendar.CalendarItemListFragment
import card.CardActionListener
import com.segment.analytics.Properties
import `in`.lansavik.android.base.calendar.CalendarItemDetailsActivity
import `in`.lansavik.android.base.navigation.api.InstrumentationManager
import `in`.lansavik.android.core.models.calendar.CalendarItem
import `in`.lansavik.android.core.models.calendar.MeetingLinkInfoCode
import `in`.lansavik.android.core.models.users.User
import `in`.lansavik.android.core.models.viewmodel.CardViewModel

internal class ActivityViewAllAction(mActivity: Activity, private val calendarListType: String, private val user: User?) :
    LeadButtonHandler(null, mActivity), CardActionListener {
    private val activity13: Activity

    init {
        this.activity13 = mActivity
    }

    override fun copyMeetingLink(meetingLinkInfoCode: MeetingLinkInfoCode) {}

    override fun onSelectHeader(activityName: String) {}

    override fun onItemClick(model: CardViewModel) {

        // Both casts throw if the model is not a MeetingCardViewModel or its source is not a
        // CalendarItem.
        val mCalendarItem = (model as MeetingCardViewModel).source
        CalendarItemDetailsActivity.openForItem(
            activity13,
            model.title,
            mCalendarItem as CalendarItem,"user_profile"
        )
    }

    override fun onCalendarItemClicked(view: View, mCalendarItem: CalendarItem) {
    }

    override fun onViewAll(model: CardViewModel) {
        var analyticsProperties= Properties()
        analyticsProperties.put(InstrumentationManager.UserProfileProperties.user_activities_view_all.toString(), "User Profile View All Activities Clicked")
        // The event is tracked before the intent is built and started, so it is logged even if
        // starting the screen fails.
        InstrumentationManager.trackEvent("Activity View All Clicked",analyticsProperties)
        val intent = CalendarItemListFragment.createListIntent(activity13,user,calendarListType,"user_profile")
        activity13.startActivity(intent)
    }

    override fun onRefresh() {}
}
