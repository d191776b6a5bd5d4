/*
 * Turns performance insight data into what insight screens show: insight rows, placeholder rows,
 * header and summary text, empty messages, criterion colors and call/nudge action state. Row click
 * listeners send a tap either to the key-metrics details screen, when the perspective code is
 * "for_me", or to the team insights screen. Both screens are built here and posted on the default
 * EventBus as a FragmentEntry. The object keeps one piece of shared mutable state, title, which
 * cloneCardWithFilter copies onto every clone, so it must be set before that call. Several helpers
 * compare the viewed user's code with the logged-in user's code to choose self-view wording or
 * actions.
 */
package app.performance

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.getvymo.android.R
import app.config.DataController
import app.insights2.InsightRow
import app.insights2.InsightsCard
import app.insights2.TeamInsightsScreenViewData
import app.performance.ui.PerformanceUserActionData
import app.ui.model.FragmentEntry
import de.greenrobot.event.EventBus
import `in`.lansavik.android.base.insightsActions.AddInsightsActionsNudgeActivity
import `in`.lansavik.android.base.performance.view.insights.TeamInsightsScreenFragment
import `in`.lansavik.android.base.performance.view.key.metrics.KeyMetricsDetailsFragment
import `in`.lansavik.android.base.performance.viewmodel.KeyMetricsViewModel
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.performance.insights.Entity
import `in`.lansavik.android.core.models.performance.insights.Insight
import `in`.lansavik.android.core.models.performance.insights.Perspective
import `in`.lansavik.android.core.models.performance.insights.PerspectiveCriteria
import `in`.lansavik.android.core.models.performance.insightsActions.NotificationMeta
import `in`.lansavik.android.core.models.performance.key.metrics.Card
import `in`.lansavik.android.core.models.users.User
import `in`.lansavik.android.core.ui.customviews.CustomTextView
import `in`.lansavik.android.core.utils.CustomCloner
import kotlin.jvm.internal.Ref

object PerformanceInsightsHelper {
    /**
     * Shared by every caller of this object. In this code only cloneCardWithFilter reads it.
     */
    var title: String = ""

    /**
     * Picks the action from the clicked view's id. Any other id does nothing, and a null activity
     * does nothing. The nudge reads meta.element at click time, so it uses whatever the Ref holds
     * when the tap happens.
     */
    private fun onUserActionClick(
        activity: FragmentActivity?,
        user: User,
        meta: Ref.ObjectRef<NotificationMeta?>,
        it: View
    ) {
        when (it.id) {
            R.id.user_call -> {
                activity?.run {
                    CommonUtils.placePhoneCall(user, activity)
                }
            }

            R.id.user_nudge -> {
                activity?.run {
                    AddInsightsActionsNudgeActivity.start(activity, meta.element, false)
                }
            }
        }
    }

    /* Open From for me tile */
    private fun openKeyMetricsDetails(
        insights: List<Insight>,
        model: KeyMetricsViewModel?,
        insight: Insight
    ) {
        // Builds one Card per insight, in list order, and remembers the card made for the tapped
        // insight. If that insight occurs more than once, the last match is kept.
        var selectedCard: Card? = null
        val cards = insights.map {
            val insightCard = Card(
                title = it.name,
                goalDefinitionCode = it.code ?: "",
                frequency = it.insightsMeta?.frequency ?: ""
            )
            // The date range is applied only when the insight carries a start date.
            it.insightsMeta?.startDate?.toLong()?.let { startDate ->
                PerformanceCardUtils.applyDateRange(insightCard, startDate)
            }
            if (it == insight) {
                selectedCard = insightCard
            }
            insightCard
        } as MutableList<Card>

        // This is the index of the last card whose definition matches the tapped card. For
        // example, if cards 1 and 3 both match, the focus is 3. It stays 0 when nothing was
        // selected or nothing matched.
        var focusCard = 0
        cards.forEachIndexed { index, insightCard1 ->
            selectedCard?.let {
                if (PerformanceCardUtils.isSameCardDefinition(it, insightCard1)) {
                    focusCard = index
                }
            }
        }
        model?.setSelectedIndex(focusCard)
        val fragment = KeyMetricsDetailsFragment()
        // With a null model the fragment is still posted, but initViewModel is never called on it.
        model?.let {
            fragment.initViewModel(
                it.filterValues,
                it.getFilters4(),
                cards,
                it.groupsLiveData.value,
                selectedIndex = focusCard
            )
        }
        EventBus.getDefault().post(
            FragmentEntry(
                fragment, true, false, true
            )
        )
    }

    /**
     * The default user is resolved at call time. When the screen is opened from a row tap, type is
     * 108 and the tapped insight is passed along.
     */
    fun openTeamInsights(
        perspective: Perspective,
        user: User? = CommonUtils.getLoggedInUser(),
        type: Int,
        insight: Insight? = null
    ) {
        // The first criterion whose selected flag is true wins. A null flag counts as not
        // selected.
        val selectedCriteria =
            perspective.perspectiveCriteria.find { criterion -> criterion.selected == true }
        // The screen data holds the object returned by deepClone, not the perspective passed in.
        val perspectiveClone = CustomCloner.getInstance().deepClone(perspective)
        // If no criterion is selected, the value is an empty string rather than null.
        val filters = hashMapOf("perspective_criteria" to selectedCriteria?.code.orEmpty())

        val teamInsightsScreenViewData = TeamInsightsScreenViewData(
            perspective = perspectiveClone,
            user = user,
            filterValues = filters
        )

        // Type 106 gets skip 0 and limit 10. Every other type gets -1 for both.
        if (type == 106) {
            teamInsightsScreenViewData.skip = 0
            teamInsightsScreenViewData.limit = 10
        } else {
            teamInsightsScreenViewData.skip = -1
            teamInsightsScreenViewData.limit = -1
        }

        insight?.let {
            teamInsightsScreenViewData.insight = insight
        }

        // Pass-down filters are merged only when the viewed user is the logged-in user. Their keys
        // overwrite the ones set above, including perspective_criteria. A null user never matches
        // unless the logged-in code is also null.
        if (user?.code == CommonUtils.getLoggedInUser().code) {
            val passDownRequest = PerformanceCardUtils.passDownRequest
            teamInsightsScreenViewData.filterValues.putAll(passDownRequest.filters)

            val userId: String? =
                teamInsightsScreenViewData.filterValues["user_id"]

            // When the merged filters name a user_id, the viewed user is replaced with whatever
            // findSubordinateByCode returns for that code.
            if (userId != null && user != null) {
                teamInsightsScreenViewData.user = PerformanceCardUtils.findSubordinateByCode(
                    user, userId
                )
            }
        }

        // The card starts as a shimmer card. It reaches the fragment only as JSON under the "card"
        // argument.
        val card = InsightsCard(
            viewType = type,
            shimmerCard = true,
            teamInsightsScreenViewData = teamInsightsScreenViewData
        )
        val fragment: Fragment = TeamInsightsScreenFragment()
        val bundle = Bundle()
        bundle.putString(
            "card",
            Gson.getInstance().toJson(card)
        )
        fragment.arguments = bundle
        EventBus.getDefault().post(
            FragmentEntry(
                fragment, true, false, true
            )
        )
    }

    private fun perspectiveClickListener(
        perspective: Perspective?,
        insight: Insight,
        totalInsights: List<Insight>,
        model: KeyMetricsViewModel?
    ): View.OnClickListener =
        View.OnClickListener { onPerspectiveClick(perspective, totalInsights, model, insight, it) }

    private fun onPerspectiveClick(
        perspective: Perspective?,
        totalInsights: List<Insight>,
        model: KeyMetricsViewModel?, insight: Insight, it: View
    ) {
        // Any code other than "for_me" opens team insights, and so does a missing code. A null
        // perspective opens nothing.
        val code = perspective?.perspectiveInfo?.get("code")
        when (code) {
            "for_me" -> {
                openKeyMetricsDetails(
                    totalInsights,
                    model,
                    insight
                )
            }

            else -> {
                perspective?.run {
                    openTeamInsights(
                        this,
                        type = 108,
                        insight = insight
                    )

                }
            }
        }

        // Tracking runs after every tap, whichever branch ran, including a null perspective.
        PerformanceTracker.trackSummaryRowClicked(perspective, insight)
    }

    private fun nudgeClickListener(
        activity: AppCompatActivity?,
        notificationMeta: NotificationMeta?
    ): View.OnClickListener =
        View.OnClickListener {
            onNudgeClick(activity, notificationMeta, it)
        }

    private fun onNudgeClick(
        activity: AppCompatActivity?,
        notificationMeta: NotificationMeta?,
        it: View
    ) {
        activity?.run {
            AddInsightsActionsNudgeActivity.start(activity, notificationMeta, false)
        }
    }

    /**
     * Yields the first insight's name, then the "and more" text formatted with the count of the
     * rest. For example, three insights give the first name plus text built with "2". An empty
     * list gives an empty string.
     */
    fun getInsightsSummary(insights: List<Insight>): String = StringBuilder().run {
        if (insights.isNotEmpty()) {
            append(insights.first().name)
            if (insights.size > 1) {
                append(
                    " ${
                        StringUtils.getString(
                            R.string.perf_top_and_more,
                            (insights.size - 1).toString()
                        )
                    }"
                )
            }
        }
        toString()
    }

    fun getEmptyMessage(
        perspective: Perspective?,
        context: Context,
        isSelfView: Boolean = false
    ): String {
        // The nudge-worthy message stays unless a selected criterion has the code cheer_worthy.
        var message: String = context.getString(R.string.perf_empty_nudgeworthy)
        val code = perspective?.perspectiveInfo?.get("code")
        perspective?.perspectiveCriteria?.forEach { criteria ->
            if (criteria.selected == true) {
                when (criteria.code) {
                    "cheer_worthy" -> {
                        // The self variant is used when isSelfView is true or the perspective code
                        // is "for_me". For example, isSelfView false with code "for_me" still
                        // gives the self cheer-worthy message.
                        message = context.getString(
                            if (isSelfView.or((code == "for_me"))
                                    .not()
                            ) R.string.perf_empty_cheerworthy else R.string.perf_empty_self_cheerworthy
                        )
                    }
                }
            }
        }
        return message
    }

    fun getSummaryRowText(insightRow: InsightRow, tvName: CustomTextView): String {
        // Only the first selected criterion is checked. Any other code, or no selection at all,
        // gives the at-risk label.
        val criteria: String? =
            insightRow.perspective?.perspectiveCriteria?.find { criteria -> criteria.selected == true }?.code
        val label =
            if (criteria == "cheer_worthy") R.string.perf_insight_summary_row_on_track else R.string.perf_insight_summary_row_at_risk
        // The period label is wrapped in parentheses, and it is an empty string when the insight
        // has no frequency. tvName is used only for its context.
        val periodLabel = insightRow.insight?.insightsMeta?.frequency?.let {
            "(" + (PerformanceCardUtils.getPeriodLabel(tvName.context, it)) + ")"
        } ?: ""
        return tvName.context.getString(
            label,
            insightRow.insight?.name,
            periodLabel
        )
    }

    /**
     * A null list gives an empty result. Each insight becomes a card with viewType 102 and cardId
     * set to the insight code.
     */
    fun buildInsightRows(
        insights: List<Insight>?,
        perspective: Perspective?,
        model: KeyMetricsViewModel?,
        activity: AppCompatActivity?
    ): MutableList<InsightsCard> {
        val cards = mutableListOf<InsightsCard>()
        insights?.let {
            it.forEachIndexed { index, insight ->
                val cardId = insight.code
                val nudgeClickListener = nudgeClickListener(activity, insight.notificationMeta)
                // The listener receives the whole list, so a "for_me" tap opens details with a
                // card for every row and focus on the tapped one.
                val nameClickListener = perspectiveClickListener(perspective, insight, it, model)
                val insightRowCopy = InsightRow(
                    insight = insight,
                    perspective = perspective,
                    onClickListener = nameClickListener,
                    onNudgeClickListener = nudgeClickListener
                )
                // Only the last row hides its divider. With three insights, rows 0 and 1 keep the
                // default value.
                if (index == it.size - 1) {
                    insightRowCopy.showDivider = false
                }
                cards.add(
                    InsightsCard(
                        viewType = 102,
                        cardId = cardId,
                        insightRow = insightRowCopy
                    )
                )
            }
        }
        return cards
    }

    /**
     * Always returns five cards of viewType 105, with ids "0" through "4".
     */
    fun buildPlaceholderRows(): MutableList<InsightsCard> {
        val cards = mutableListOf<InsightsCard>()
        var i = 0
        while (i < 5) {
            cards.add(
                InsightsCard(
                    viewType = 105,
                    cardId = i.toString()
                )
            )
            ++i
        }
        return cards
    }

    fun buildHeaderText(
        viewData: TeamInsightsScreenViewData?,
        type: Int,
        context: Context
    ): SpannableStringBuilder {
        val headerLabel = SpannableStringBuilder()
        val perspectiveCode: String? =
            viewData?.perspective?.perspectiveInfo?.get("code")
        // isOwnSelf compares against DataController's user. If both codes are null it is true.
        val isSelfView = perspectiveCode == "for_me"
        val isOwnSelf =
            viewData?.user?.code == DataController.getUser()?.code
        var totalCount = 0
        // The bold "viewing for" part is skipped only when viewing one's own data outside the
        // "for_me" perspective. For one's own data the name is replaced by the "for myself"
        // string.
        if (isSelfView.or(isOwnSelf.not())) {
            val name = if (isOwnSelf) context.getString(R.string.perf_for_myself) else viewData?.user?.name.orEmpty()
            val nameStr = SpannableString(name)
            nameStr.setSpan(StyleSpan(Typeface.BOLD), 0, name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            headerLabel.run {
                append("${context.getString(R.string.perf_metrics_header_viewing)} ")
                append("${context.getString(R.string.perf_metrics_header_for)} ")
                append(nameStr)
            }
        }
        // This subordinate count picks the plural form and fills the second argument.
        val totalUsers = viewData?.user?.subordinates?.size ?: 0

        // Only types 103 and 108 supply a count. Any other type leaves totalCount at 0, so no
        // count is appended.
        when (type) {
            103 -> {
                viewData?.entityCards?.let {
                    totalCount = it.size
                }
            }

            108 -> {
                viewData?.insightCards?.let {
                    totalCount = it.size
                }
            }
        }

        // For example, viewing another user who has 4 subordinates, with type 108 and 2 insight
        // cards, the header is the bold name, then " ; ", then the plural text formatted with 2
        // and 4. For one's own data the separator is left out.
        if (totalCount > 0) {
            if (isOwnSelf.not()) {
                headerLabel.append(" ; ")
            }
            headerLabel.append(
                context.resources.getQuantityString(
                    R.plurals.perf_out_of_total,
                    totalUsers,
                    totalCount,
                    totalUsers
                )
            )
        }

        return headerLabel
    }

    /**
     * The returned list always holds exactly one clone, titled with the shared title.
     */
    fun cloneCardWithFilter(
        card: Card,
        filterValues: MutableMap<String, String>
    ): MutableList<Card> {
        val clonedCards = mutableListOf<Card>()
        val cardClone = CustomCloner.getInstance().deepClone(card)
        cardClone.title = title
        // This changes the caller's map. When the clone's context has a user, every existing
        // filter is cleared and only user_id is left. Without a user the map is left as it was.
        cardClone.context.user?.let {
            filterValues.run {
                clear()
                put("user_id", it.code)
            }
        }
        clonedCards.add(cardClone)
        return clonedCards
    }

    /**
     * Starts from the red manager color. The last selected criterion's color string then overrides
     * it, so with several selected criteria the final one wins.
     */
    fun getCriteriaColor(list: List<PerspectiveCriteria>): Int {
        var textColor = UiUtil.getColor(R.color.manager_card_red)
        list.forEach { criteria ->
            if (criteria.selected == true) {
                textColor = Color.parseColor(criteria.color)
            }
        }
        return textColor
    }

    /**
     * The first entity's name is bold, and a missing name becomes an empty bold span. Extra
     * entities add the "and others" text with the remaining count. An empty list gives an empty
     * builder.
     */
    fun buildEntityNamesText(list: List<Entity>): SpannableStringBuilder {
        val usersText = SpannableStringBuilder()
        if (list.isNotEmpty()) {
            val name = list.first().name.orEmpty()
            val nameStr = SpannableString(name)
            nameStr.setSpan(StyleSpan(Typeface.BOLD), 0, name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            usersText.append(nameStr)

            if (list.size > 1) {
                usersText.run {
                    append(
                        " ${
                            StringUtils.getString(
                                R.string.perf_top_rank_and_others,
                                (list.size - 1).toString()
                            )
                        }"
                    )
                }
            }
        }
        return usersText
    }

    fun buildActionState(
        user: User,
        activity: FragmentActivity?,
        card: InsightsCard
    ): PerformanceUserActionData {
        // The Ref is filled once here and shared with the click listener, so taps read the same
        // meta that set nudgeEnabled.
        val meta = Ref.ObjectRef<NotificationMeta?>()
        meta.element = card.teamInsightsScreenViewData?.insight?.notificationMeta
        val onClickListener =
            View.OnClickListener { onUserActionClick(activity, user, meta, it) }
        // The phone action shows only for a user with a non-empty phone who is not the
        // DataController user. Nudge is enabled only when the meta has at least one field.
        return PerformanceUserActionData(
            phoneVisible = !TextUtils.isEmpty(user.phone) &&
                user.code != DataController.getUser()?.code,
            nudgeEnabled = !(meta.element?.fields.isNullOrEmpty()),
            onClickListener = onClickListener
        )
    }

    /**
     * Only the "code" entries are compared. When both are missing, or other is null and this
     * perspective has no code, the result is true.
     */
    fun isSamePerspective(perspective: Perspective, other: Perspective?): Boolean {
        return perspective.perspectiveInfo["code"] == other?.perspectiveInfo?.get("code")
    }

    fun updateCardData(
        data: MutableLiveData<InsightsCard>,
        isShimmer: Boolean? = null,
        errorMessage: String? = null
    ) {
        // Nothing happens when the LiveData holds no value. Otherwise the existing card object is
        // changed in place and then handed to CommonUtils.updateValue.
        val insightsCard = data.value
        insightsCard?.run {
            isShimmer?.let {
                insightsCard.shimmerCard = it
            }
            // errorMessage is always written, so calling without it clears an earlier error; a
            // null isShimmer keeps the current shimmer state.
            insightsCard.errorMessage = errorMessage
            CommonUtils.updateValue(data, insightsCard)
        }
    }
}
