/*
 * Decides whether a calendar item's meeting link may be shared and, if so, opens
 * ShareLinkBottomSheet with the item serialized as JSON plus its name and source. Eligibility
 * needs a non-null item, a true Util.isMSTeamsEnabledV2, and a meeting link list with a non-null
 * first entry. It also needs a configured shareAccess that differs from NONE, compared ignoring
 * case. The helper also builds the message text the sheet shares and picks an analytics source
 * from a meeting card's buttons.
 */
package app.calendar.share

import android.content.Intent
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import app.settings.AppConfig
import app.viewmodel.cards.MeetingCardViewModel
import com.getvymo.android.R
import `in`.lansavik.android.base.calendar.CalendarItemFragment
import `in`.lansavik.android.base.util.DateUtil
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.calendar.CalendarItem

class TeamsShareHelper {
    companion object {

        @JvmStatic
        fun share(
            activity: AppCompatActivity?,
            todo: CalendarItem?,
            source: String?
        ) {
            shareIfEligible(activity, todo, source)
        }

        /**
         * Fills the string resource with the month, day and twelve-hour time of meetingTimestamp,
         * then the link. A null item passes null for the three date arguments.
         */
        fun buildTeamsMessage(
            link: String?,
            todo: CalendarItem?
        ): String {
            return StringUtils.getString(
                R.string.microsoft_team_meting_link_message,
                todo?.let { DateUtil.monthOfYear(it.meetingTimestamp) },
                todo?.let { DateUtil.dayOfMonth(it.meetingTimestamp) },
                todo?.let { DateUtil.timeToTwelveHourString(it.meetingTimestamp) },
                link
            )
        }

        fun shareIfEligible(
            activity: AppCompatActivity?,
            todo: CalendarItem?,
            source: String?
        ) {
            if (todo == null || !Util.isMSTeamsEnabledV2() || todo.meetingLink == null) {
                return
            }
            // A null shareAccess blocks sharing, as does NONE in any letter case, for example
            // "None".
            if (AppConfig.getFeatures()?.teamsIntegration?.shareAccess != null &&
                !CalendarItemFragment.ShareAccess.NONE.toString()
                    .equals(AppConfig.getFeatures()?.teamsIntegration?.shareAccess, ignoreCase = true)
            ) {
                val linkInfos = todo.meetingLink
                if (!Util.isListEmpty(linkInfos) && (linkInfos?.get(0) != null)) {
                    val intent = Intent()
                    // The Intent serves only to collect extras into a Bundle for show.
                    intent.putExtra(ShareLinkBottomSheet.CALENDAR_ITEM, Gson.getInstance().toJson(todo))
                    intent.putExtra(ShareLinkBottomSheet.ACTIVITY_NAME_EXTRA, todo.name)
                    intent.putExtra(ShareLinkBottomSheet.SOURCE_EXTRA, source)
                    ShareLinkBottomSheet.show(activity, intent.extras)
                }
            }
        }

        /**
         * Returns the first non-empty source among the card's buttons, in list order. It returns
         * an empty string when there is no card, no button group, an empty list, or no button with
         * a source.
         */
        fun getShareSource(cardViewModel: MeetingCardViewModel?): String {
            val buttonGroup = cardViewModel?.buttons
            if (buttonGroup != null) {
                if (!Util.isListEmpty(buttonGroup.buttonList)) {
                    for (buttonViewModel in buttonGroup.buttonList) {
                        if (!TextUtils.isEmpty(buttonViewModel.source)) {
                            return buttonViewModel.source
                        }
                    }
                }
            }
            return ""
        }
    }
}
