/*
 * Groups the interfaces a nudges screen works through. A View shows fetched data, failures,
 * dismissals and shimmer loading. A Controller fetches data, handles taps and swipes, and records
 * interactions. A TabUpdateListener manages per-tab seen badges and menu visibility. Results reach
 * the View through onFetchDataSuccess or onFetchDataFailure.
 */
package `in`.lansavik.android.base.model.nudges

import androidx.recyclerview.widget.ItemTouchHelper
import `in`.lansavik.android.core.models.nudges.Nudge
import `in`.lansavik.android.core.models.nudges.NudgesRequestBody

class NudgesContract {


    interface View {
        companion object {
            /**
             * Key and integer codes for the screen hosting the view; NudgesResponse.getNudges
             * treats NOTIFICATIONS_TAB as a request for notifications.
             */
            const val VIEW_TYPE: String = "view_type"
            const val MY_ACTIONS_HELLO_CARD: Int = 1
            const val SUGGESTIONS_TAB: Int = 2
            const val NOTIFICATIONS_TAB: Int = 3
            const val MY_ACTIONS_LEAD_PROFILE_CARD: Int = 4
            const val MY_ACTIONS_BOTTOM_SHEET: Int = 5
            const val BROADCAST_MESSAGES_HELLO_CARD: Int = 6
            const val MY_ACTIONS_360_PROFILE_CARD: Int = 7
            const val SHOW_MORE_SUGGESTION = "SHOW_MORE_SUGGESTION"
            const val END_OF_SUGGESTION  ="END_OF_SUGGESTION"
        }

        val viewType: Int

        /**
         * The data type is left open to each screen; isEndOfLoop defaults to false.
         */
        fun <T> onFetchDataSuccess(data: T, isEndOfLoop: Boolean = false)

        fun onFetchDataFailure()

        /**
         * isAnimated defaults to false when callers omit it.
         */
        fun onCardDismissed(position: Int, isAnimated: Boolean = false)

        fun onDoneTextClicked()

        fun stopShimmerAnimation()

        fun startShimmerAnimation()
    }

    interface Controller {

        companion object {
            /**
             * Three interaction names and three category names shared by controller
             * implementations.
             */
            const val CTA_CLICKED = "ctaClicked"
            const val CARD_CLICKED = "cardClicked"
            const val DISMISS = "dismiss"
            const val NOTIFICATION = "NOTIFICATION"
            const val SUGGESTION = "SUGGESTION"
            const val ALL = "ALL"
        }

        fun onDoneTextClicked()

        /**
         * Returns a touch helper the caller attaches to its list to enable swipe dismissal.
         */
        fun addSwipeToDismiss(): ItemTouchHelper

        fun fetchData()

        fun onCtaClicked(position: Int)

        /**
         * These three setters take the entity, nudgeType and showMore values that make up a
         * request body.
         */
        fun setRequestEntity(requestEntity: NudgesRequestBody.NudgeRequestEntity)

        fun setRequestNudgeType(nudgeType: String)

        fun setRequestShowMoreFlag(showMore: Boolean)

        fun recordDismissedEvent(nudge: Nudge, position: Int)
        fun recordCtaClickedEvent(nudge: Nudge, actionData: String, position: Int)
        fun recordCardClickedEvent(nudge: Nudge,  nudgeId: String, position: Int)
    }

    interface TabUpdateListener {
        /**
         * Positions identify tabs; isSeenBadgeVisible reports the current badge state.
         */
        fun showSeenBadge(position: Int)
        fun hideSeenBadge(position: Int)
        fun toggleMenuItemVisibility(visible: Boolean)
        fun isSeenBadgeVisible(position: Int) : Boolean
    }

}
