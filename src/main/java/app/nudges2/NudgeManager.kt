/*
 * Shared nudge helpers. They decide which home cards and which fragment to show from config flags,
 * build bottom-sheet states, filter nudges by their usable call-to-action buttons, and record
 * card, CTA, dismiss and seen events. Event recording goes through one in-memory NudgeActionData.
 * Each record method reloads it from DataController, finds or appends the NudgeActionRequest for
 * the nudge id, adds a timestamped event and writes the whole object back as JSON. Being a
 * singleton, it shares actionData and tabPosition with every caller, and findOrCreateActionRequest
 * works on whatever was last loaded.
 */
package app.nudges2

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.fragment.app.Fragment
import app.card.BottomSheetItem
import app.myactions.MyActionsFragment
import app.myactions.NudgesTabFragment
import app.notification.NotificationListFragment
import com.getvymo.android.R
import `in`.lansavik.android.base.lead.LeadUtil
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.config.ModuleTaskConfig
import `in`.lansavik.android.core.models.hello.Card
import `in`.lansavik.android.core.models.notification.ActionButtons
import `in`.lansavik.android.core.models.nudges.Nudge
import `in`.lansavik.android.core.models.nudges.NudgeActionData
import `in`.lansavik.android.core.models.nudges.NudgeActionRequest
import app.config.ConfigAccessor
import app.config.DataController

object NudgeManager {

    /**
     * Returns every http or https match in text, in order. The host must contain a dot followed by
     * at least two letters, and the match then takes any run of non-space characters, so trailing
     * punctuation stays attached.
     */
    @JvmStatic
    fun extractLinks(text: String): List<String> {
        val regex = "(http|https)://[a-zA-Z0-9\\-.]+\\.[a-zA-Z]{2,}(\\S*)?"
        val pattern = Regex(regex)
        return pattern.findAll(text).map { it.value }.toList()
    }

    /**
     * Runs only when the new UI is enabled and suggestions or broadcast messages are enabled;
     * otherwise cards is untouched. Example with both enabled: [backlogs, goals, suggestion, x]
     * counts i = 2 and filters to [backlogs, goals, x]. Announcements are inserted at 2 and
     * my_actions at 3, giving [backlogs, goals, broadcast_messages, my_actions, x].
     */
    fun addSpecialCards(cards: MutableList<Card>) {
        if ((ConfigAccessor.isSuggestionConfigEnabled() || ConfigAccessor.isBroadcastMessagesEnabled()) && ConfigAccessor.isNewUiEnabled()){
            val backlogStrings = arrayOf(
                "backlogs",
                "pending_call",
                "pending-dispositions",
                "calendar",
                "goals",
                "maps"
            )

            // Counts the backlog cards; the special cards are inserted right after them
            var i =0
            // The predicate does two jobs: it counts backlog-type cards into i and drops
            // suggestion cards when suggestions are enabled. The insertion index is therefore the
            // count of backlog cards, not their position.
            var newNonNullCards = cards.filterNot {
                if (backlogStrings.contains(it.getType())) i += 1
                ("suggestion" == it.getType() && ConfigAccessor.isSuggestionConfigEnabled())
            }

            if (ConfigAccessor.isBroadcastMessagesEnabled()) {
                val card = Card().apply {
                    setType("broadcast_messages")
                    setName(StringUtils.getString(R.string.nudges_announcements))
                }
                (newNonNullCards as MutableList<Card>).add(i, card)
                // Advancing i places the my-actions card after the announcements card.
                i += 1
            }

            if (ConfigAccessor.isSuggestionConfigEnabled()) {
                val myActionsCard = Card().apply {
                    setType("my_actions")
                    setName(StringUtils.geti18nString("my_actions"))
                }
                (newNonNullCards as MutableList<Card>).add(i, myActionsCard)
            }

            // Refills the caller's own list, so the change is seen through the reference that was
            // passed in.
            cards.clear()
            cards.addAll(newNonNullCards)
        }

    }

    /**
     * In-memory event store; loadActionData replaces it from DataController and saveActionData
     * serializes it back.
     */
    private var actionData = NudgeActionData()
    var tabPosition = -1

    fun saveActionData() {
        // Writes the whole actionData as one JSON string, replacing whatever was cached before.
        DataController.saveCachedStringTheta(Gson.getInstance().toJson(actionData))
    }

    fun clearActionData() {
        // Overwrites the cached slot only; the in-memory actionData is left as is, so a later
        // saveActionData writes it back.
        DataController.saveCachedStringTheta("")
    }

    fun loadActionData() {
        // Falls back to a fresh NudgeActionData, so actionData is non-null after this call.
        actionData = DataController.getNudgeActionData() ?: NudgeActionData()
    }

    fun getActionData() : NudgeActionData {
        // Reloads first, so any unsaved in-memory changes are replaced by the stored state.
        loadActionData()
        return actionData
    }

    /**
     * Suggestions plus the new UI gives MyActionsFragment at position 0. The new UI alone gives
     * NudgesTabFragment with view_type 3, the value extractNudges treats as notifications.
     * Otherwise it returns NotificationListFragment with no arguments.
     */
    fun createNudgeFragment(): Fragment {
        return if (ConfigAccessor.isSuggestionConfigEnabled() && ConfigAccessor.isNewUiEnabled()) {
            MyActionsFragment().apply {
                this.arguments = Bundle().apply {
                    this.putInt("position", 0)
                }
            }
        } else if (ConfigAccessor.isNewUiEnabled()) {
            NudgesTabFragment().apply {
                this.arguments = Bundle().apply {
                    this.putInt("view_type", 3)
                }
            }
        } else {
            NotificationListFragment()
        }
    }

    fun buildCongratsState(): BottomSheetItem {
        return BottomSheetItem().apply {
            iconResId = 8
            backgroundColor = 0
            textColor = 0
            buttonColor = 0
            title = StringUtils.geti18nString("nudge_congrats")
            subtitle = StringUtils.geti18nString("nudge_completed_for_today")
            val str = StringUtils.geti18nString("nudge_want_to_do_more")
            val spannableString = SpannableString(str)
            // Colours the seven characters starting at the first '#', so the localized string must
            // contain '#' followed by at least six more characters.
            val index = str.indexOf('#')
            spannableString.setSpan(
                ForegroundColorSpan(UiUtil.getBrandedPrimaryColorWithDefault()),
                index,
                index + 7,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            message = spannableString
        }
    }

    fun buildCompletedState(): BottomSheetItem {
        return BottomSheetItem().apply {
            iconResId = 8
            backgroundColor = 0
            textColor = 8
            buttonColor = 8
            title = StringUtils.geti18nString("nudge_congrats")
            subtitle = StringUtils.geti18nString("nudge_completed_for_today")
            message = StringUtils.geti18nString("check_tomorrow")
        }
    }

    /**
     * viewType 3 selects the notification wording and any other value the suggestion wording;
     * isVisible is true only for viewType 7.
     */
    fun buildEmptyState(viewType: Int): BottomSheetItem {
        return BottomSheetItem().apply {
            iconResId = 0
            backgroundColor = 8
            textColor = 8
            buttonColor = 8
            title = if (viewType == 3) StringUtils.geti18nString("notifications_empty")
            else StringUtils.geti18nString("suggestions_empty")
            subtitle = if (viewType == 3) StringUtils.geti18nString("notifications_not_available_for_today")
            else StringUtils.geti18nString("suggestions_not_available_for_today")
            message = StringUtils.geti18nString("check_tomorrow")
            isVisible = viewType == 7
        }
    }

    /**
     * Keeps disabled buttons, null entries and unknown codes. A schedule-activity button is kept
     * only if the module has tasks enabled. An update-state button is kept only if its cached lead
     * has next states or its start state is updatable.
     */
    fun filterCtas(ctas: List<ActionButtons?>): List<ActionButtons?> {
        val ctaList = mutableListOf<ActionButtons?>()
        var moduleTaskConfig: ModuleTaskConfig? = null

        for (ctaItem in ctas) {
            // Disabled actions are always kept
            if (ctaItem != null && ctaItem.isDisabled()) {
                ctaList.add(ctaItem)
                continue
            }
            var shouldAdd = true
            // The module is looked up from the current entry's start state and then reused; it is
            // only looked up again while the result is still null.
            if (moduleTaskConfig == null)
                moduleTaskConfig = ConfigAccessor.getModuleByStartState(ctaItem?.getParams()?.getStartState())

            if ("vo-schedule-activity" == ctaItem?.getCode()) {
                shouldAdd = moduleTaskConfig?.isTasksEnabled() == true
            } else if ("update-state" == ctaItem?.getCode()) {
                val cachedLead = LeadUtil.getCachedLead(ctaItem.getParams()?.getCode())
                // A missing or empty next-state list falls through to the start-state check.
                shouldAdd = !cachedLead?.getNextStates().isNullOrEmpty()
                if (!shouldAdd) {
                    shouldAdd = LeadUtil.isStateUpdatable(ctaItem.getParams()?.getStartState())
                }
            }
            if (shouldAdd) {
                ctaList.add(ctaItem)
            }
        }
        return ctaList
    }

    /**
     * Overwrites each nudge's ctas with the filtered list, which changes the input nudges even
     * when they are then dropped. With shouldSkipEmpty false, a nudge left with no buttons is
     * excluded; with true, every nudge is kept.
     */
    fun filterNudges(nudges: List<Nudge>, shouldSkipEmpty: Boolean): List<Nudge> {
        val activeNudges = mutableListOf<Nudge>()
        for (nudge in nudges) {
            val ctas = filterCtas(nudge.ctas ?: emptyList())
            nudge.ctas = ctas as List<ActionButtons>
            var shouldAdd = true
            if (!shouldSkipEmpty && (nudge.ctas?.size ?: 0) <= 0)
                shouldAdd = false

            if (shouldAdd)
                activeNudges.add(nudge)
        }

        return activeNudges
    }

    /**
     * Null and unknown types get the same icon as "notification".
     */
    fun getNotificationIcon(type: String?): Int {
        return when (type) {
            "broadcast" -> R.drawable.ic_nudges_announcements_indicator
            "recommendation" -> R.drawable.ic_recommendation_nudge
            "offers" -> R.drawable.ic_offers_nudge
            "reminder" -> R.drawable.ic_nudges_reminder
            "calendar" -> R.drawable.ic_nudges_calendar
            "nba" -> R.drawable.ic_nudges_nba
            "goal" -> R.drawable.ic_nudges_goals
            "alert" -> R.drawable.ic_nudges_alert
            "notification" -> R.drawable.ic_nudges_notification_indicator
            "follow_up" -> R.drawable.ic_nudges_followup
            "approval" -> R.drawable.ic_nudges_approval
            else -> R.drawable.ic_nudges_notification_indicator
        }
    }

    /**
     * A missing config or a limit of 0 gives the default of 25; any other value is returned
     * unchanged.
     */
    fun getNotificationLimit(): Int {
        val suggestionConfig = ConfigAccessor.getSuggestionConfig()
        return if (suggestionConfig == null || suggestionConfig.getNotificationLimitPerPage() == 0)
            25
        else suggestionConfig.getNotificationLimitPerPage()
    }

    /**
     * Matches ids ignoring case; a null nudgeId matches only a stored null id. A new request is
     * appended in memory only, and it is not stored at all if actionRequests is null. It does not
     * reload, so callers load first and save after.
     */
    fun findOrCreateActionRequest(nudgeId: String?, nudgeType: String?, templateFrom: String?): NudgeActionRequest {
        var actionRequest = (actionData?.actionRequests ?: emptyList()).firstOrNull { nudgeId.equals(it.nudgeId, true) }
        if (actionRequest == null) {
            actionRequest = NudgeActionRequest(nudgeId, nudgeType, templateFrom)
            actionData?.actionRequests?.add(actionRequest)
        }

        return actionRequest
    }

    /**
     * Screens 2 and 3 share one name; any other code maps to an empty string.
     */
    fun getScreenName(screen: Int): String {
        return when (screen) {
            1 -> "hello"
            2, 3 -> "my_actions_dashboard"
            4 -> "vo_details"
            else -> ""
        }
    }

    /**
     * A null or unrecognised marker maps to 102.
     */
    fun getSuggestionViewType(endSuggest: String?): Int {
        return when (endSuggest) {
            "END_OF_SUGGESTION" -> 101
            "SHOW_MORE_SUGGESTION" -> 103
            else -> 102
        }
    }

    /**
     * Reload, append one timestamped event, save. Because of this order, events from separate
     * calls accumulate in storage. The returned request is the live object inside actionData.
     */
    fun recordCardClick(nudge: Nudge, source: String?, screen: Int): NudgeActionRequest? {
        loadActionData()
        val actionRequest = findOrCreateActionRequest(nudge.nudgeId, nudge.type, getScreenName(screen))
        actionRequest.cardClicked.add(actionRequest.getEvent(System.currentTimeMillis(), source))
        saveActionData()
        return actionRequest
    }

    /**
     * Same load, append, save sequence as recordCardClick, writing into ctaClicked.
     */
    fun recordCtaClick(nudge: Nudge, source: String?, screen: Int): NudgeActionRequest? {
        loadActionData()
        val actionRequest = findOrCreateActionRequest(nudge.nudgeId, nudge.type, getScreenName(screen))
        actionRequest.ctaClicked.add(actionRequest.getEvent(System.currentTimeMillis(), source))
        saveActionData()
        return actionRequest
    }

    /**
     * Dismiss events are recorded without a source, unlike clicks.
     */
    fun recordDismiss(nudge: Nudge, screen: Int): NudgeActionRequest? {
        loadActionData()
        val actionRequest = findOrCreateActionRequest(nudge.nudgeId, nudge.type, getScreenName(screen))
        actionRequest.dismiss.add(actionRequest.getEvent(System.currentTimeMillis()))
        saveActionData()
        return actionRequest
    }

    /**
     * Loads first, then hands off to recordSeenEvent with saving on.
     */
    fun recordSeen(card: Nudge, screen: Int) {
        loadActionData()
        val screenName = getScreenName(screen)
        recordSeenEvent(card, screenName, true)
    }

    /**
     * Does not load. With save false, several seen events can be added to the current actionData
     * and persisted by one later saveActionData.
     */
    fun recordSeenEvent(nudge: Nudge?, screen: String?, save: Boolean) {
        val actionRequest = findOrCreateActionRequest(nudge?.nudgeId, nudge?.type, screen)
        actionRequest.seen.add(actionRequest.getEvent(System.currentTimeMillis()))
        if (save) {
            saveActionData()
        }
    }

    /**
     * Returns early when the fragment has no arguments. MyActionsFragment receives the whole
     * bundle; a filter_values string is forwarded only to a NudgesTabFragment.
     */
    fun applyFilterArguments(fragment: Fragment) {
        val args = fragment.arguments ?: return
        if (fragment is MyActionsFragment) {
            fragment.applyBundleSelection(args)
        }
        args.getString("filter_values")?.let { filterValues ->
            (fragment as? NudgesTabFragment)?.setFilterValues(filterValues)
        }
    }
}
