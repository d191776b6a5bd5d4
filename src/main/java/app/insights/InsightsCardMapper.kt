/*
 * Turns insights API replies into InsightsCard lists for a feed and issues the repository requests
 * that fetch them. Loading calls go to the repository, and each raw reply is unwrapped into a
 * body, an empty string or an error text before it reaches the ResponseCallback. Paging state
 * lives on each card's InsightsSummaryViewData as skip and limit, where -1 is treated as no
 * further page; resetCardState, buildAnalyticsParams and fillPerspectiveCards read and write it in
 * turn. Chip taps are forwarded to the InsightsUseCasesCallback, and the shared chip listener only
 * acts once updateCard has stored a chip field in typeFlow.
 */
package app.insights

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.insights2.InsightRow
import app.insights2.InsightsCard
import app.insights2.InsightsSummaryViewData
import app.insights2.TeamInsightsScreenViewData
import app.performance.PerformanceCardUtils
import app.performance.PerformanceCardUtils.ResponseCallback
import app.performance.PerformanceInsightsHelper
import app.performance.PerformanceTracker
import com.getvymo.android.R
import `in`.lansavik.android.base.list.ChipFiltersView.ChipFiltersViewModel
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepository
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.performance.insights.InsightsSummaryResponse
import `in`.lansavik.android.core.models.performance.insights.InsightsSummaryResponseBody
import `in`.lansavik.android.core.models.performance.insights.Perspective
import `in`.lansavik.android.core.models.performance.insights.PerspectiveCriteria
import `in`.lansavik.android.core.models.performance.key.metrics.Card
import `in`.lansavik.android.core.models.performance.key.metrics.CardContext
import `in`.lansavik.android.core.models.performance.key.metrics.KeyMetricsApiResponse
import `in`.lansavik.android.core.models.performance.key.metrics.MetricsData
import `in`.lansavik.android.core.models.users.User

/**
 * Builds insights-related [InsightsCard] models and converts API responses into feed items.
 */
class InsightsCardMapper(
    private val repository: PerformanceTabRepository,
    private val useCasesCallback: InsightsUseCasesCallback
) {
    private val context = repository.context
    /**
     * Starts empty; updateCard fills it with the chip field found in a key-metrics response, and
     * the shared chip listener both exposes it and reads its code on each tap.
     */
    private val typeFlow = MutableLiveData<InputFieldType>(null)
    /**
     * Resolved once at construction; markEmptyInsights shows it on the placeholder card when a
     * summary response has no perspectives.
     */
    private val emptyInsightsText = context.getString(R.string.perf_empty_insights)
    private val chipFiltersListener: ChipFiltersViewModel =
        object : ChipFiltersViewModel {
            // A tap is dropped while typeFlow is still null; otherwise the tapped code and the
            // current field's code go to onFilterApplied, and the trailing let turns the result
            // into Unit.
            override fun onChipFilterClick(codeName: CodeName, selected: Boolean) = typeFlow.value?.let {
                useCasesCallback.onFilterApplied(codeName.code, it.code)
            }.let { }

            override fun getInputFields(): LiveData<InputFieldType> {
                return typeFlow
            }
        }

    /**
     * Requests the breakdown for the screen's insight; a null screen or insight falls back to
     * empty type and code strings, and the reply reaches responseCallback through
     * handleKeyMetricsResponse.
     */
    fun loadInsights(
        teamInsightsScreenViewData: TeamInsightsScreenViewData?,
        loadMorePair: Pair<Int, Boolean>,
        responseCallback: ResponseCallback
    ) {
        val params = PerformanceCardUtils.buildTrackingMap(teamInsightsScreenViewData)
        val type = teamInsightsScreenViewData?.insight?.type ?: ""
        val code = teamInsightsScreenViewData?.insight?.code ?: ""
        repository.fetchEntitiesBreakdown(
            type,
            code,
            params,
            loadMorePair
        ) { response -> handleKeyMetricsResponse(responseCallback, response) }
    }

    /**
     * Fetches the next summary page for one card, using the paging and perspective state that
     * buildAnalyticsParams reads from it.
     */
    fun loadInsightsSummary(
        item: InsightsCard,
        loadMoreResult: Pair<Int, Boolean>,
        responseCallback: ResponseCallback
    ) {
        val analyticsParams = buildAnalyticsParams(item)
        repository.fetchEntitiesList(
            analyticsParams,
            loadMoreResult
        ) { response -> handleInsightsSummaryResponse(responseCallback, response) }
    }

    fun getChipFilterListener(): ChipFiltersViewModel = chipFiltersListener

    fun getEmptyInsightsText(): String = emptyInsightsText

    /**
     * The card id is the marker that mergeInsightCards checks on the last list item to recognise
     * this shimmer placeholder.
     */
    fun getComputedInsightsPlaceholder(): List<InsightsCard> {
        return arrayListOf(
            InsightsCard(
                viewType = 101,
                cardId = "ID_UN_COMPUTED_INSIGHTS_SUMMARY_CARROUSEL",
                shimmerCard = true,
                insightsSummary = InsightsSummaryViewData()
            )
        )
    }

    /**
     * Refreshes the given card, or creates one with view type 108, from key-metrics data. With no
     * grouped record sets the card gets the perspective's empty message and an empty row list;
     * otherwise the error is cleared and one row per record set is rebuilt. The header text is
     * recomputed on both paths.
     */
    fun updateCard(
        cardToUpdate: InsightsCard?,
        response: MetricsData
    ): InsightsCard {
        val mergedResponse = PerformanceCardUtils.mergeResultNotificationMeta(response)
        val updatedCard = cardToUpdate ?: InsightsCard(viewType = 108)
        val newChipField = PerformanceCardUtils.findChipField(mergedResponse.filters)
        // Only a chip field that is found replaces typeFlow, so an earlier field survives
        // responses without one.
        newChipField?.let { CommonUtils.updateValue(typeFlow, it) }
        if (mergedResponse.result?.groupedRecordSets.isNullOrEmpty()) {
            updatedCard.apply {
                errorMessage =
                    PerformanceInsightsHelper.getEmptyMessage(
                        teamInsightsScreenViewData?.perspective,
                        context
                    )
                teamInsightsScreenViewData?.insightCards = ArrayList()
            }
        } else {
            updatedCard.errorMessage = null
            updatedCard.teamInsightsScreenViewData?.let {
                it.insightCards = buildKeyMetricsCards(mergedResponse, it).toMutableList()
            }
        }
        updatedCard.teamInsightsScreenViewData?.membersText =
            PerformanceInsightsHelper.buildHeaderText(
                updatedCard.teamInsightsScreenViewData,
                108,
                context
            )

        return updatedCard
    }

    /**
     * Updates the existing cards in place while they still match the response's perspectives
     * (or when there are no perspectives); otherwise rebuilds one card per perspective.
     */
    fun mergeInsightCards(
        list: List<InsightsCard>?,
        response: InsightsSummaryResponseBody
    ): List<InsightsCard> {
        val originalCards = list?.toMutableList() ?: arrayListOf()
        val isPlaceholder = originalCards.isNotEmpty() &&
                originalCards.last().cardId == "ID_UN_COMPUTED_INSIGHTS_SUMMARY_CARROUSEL"
        val isInvalidResponse = originalCards.size != response.perspectives.size
        // Cases: three cards and three perspectives update in place through fillPerspectiveCards;
        // a placeholder with two perspectives, or two cards with three perspectives, are rebuilt;
        // a placeholder with no perspectives goes to markEmptyInsights; non-placeholder cards with
        // no perspectives still go through fillPerspectiveCards, which then finds no selected
        // perspective.
        if (!isPlaceholder && !isInvalidResponse || response.perspectives.isEmpty()) {
            // isPlaceholder can only be true here when perspectives are empty, and it also
            // guarantees the list is non-empty for markEmptyInsights.
            if (isPlaceholder) {
                markEmptyInsights(originalCards, response)
            } else {
                fillPerspectiveCards(originalCards, response)
            }
        } else {
            return buildPerspectiveCards(response)
        }
        return originalCards
    }

    /**
     * Only a success status, compared case-insensitively, with a body passes the body on; other
     * API replies yield an empty string, a String reply is replaced by the generic refresh error
     * text, and any other type produces no callback.
     */
    private fun handleKeyMetricsResponse(responseCallback: ResponseCallback, response: Any?) {
        if (response is KeyMetricsApiResponse) {
            if ("success".equals(response.status, true) && response.body != null) {
                responseCallback.onResponse(response.body)
            } else {
                responseCallback.onResponse("")
            }
        } else if (response is String) {
            responseCallback.onResponse(CommonUtils.getConfigString(R.string.something_went_wrong_refresh))
        }
    }

    /**
     * Builds one view type 101 card per perspective, keyed by its code. Only the selected
     * perspective, or the sole one when there is just one, receives the response's insights,
     * paging values and listeners; absent next values become -1.
     */
    private fun buildPerspectiveCards(body: InsightsSummaryResponseBody): MutableList<InsightsCard> {
        val list = arrayListOf<InsightsCard>()
        val selectFirstPerspective = body.perspectives.size == 1
        for (perspective in body.perspectives) {
            val code = perspective.perspectiveInfo["code"]
            val insightsSummary = InsightsSummaryViewData(perspective = perspective).apply {
                if (selectFirstPerspective || perspective.selected == true) {
                    this.insights.addAll(body.insights)
                    skip = (body.next["skip"] as Int?) ?: -1
                    limit = (body.next["limit"] as Int?) ?: -1
                    chipFilterInvoker = createChipFilterListener(
                        perspective.perspectiveCriteria,
                        perspective.perspectiveInfo["code"]
                    )
                    onPerspectiveInfoClickListener = createPerspectiveClickListener(perspective)
                }
            }

            list += InsightsCard(
                viewType = 101,
                cardId = code,
                insightsSummary = insightsSummary
            ).also {
                it.insightsSummary?.let { summary ->
                    it.shimmerCard =
                        summary.skip != -1 && summary.insights.size < 5
                    it.errorMessage =
                        if (summary.skip == -1 && summary.insights.isEmpty()) {
                            PerformanceInsightsHelper.getEmptyMessage(summary.perspective, context)
                        } else {
                            null
                        }
                }
            }
        }
        return list
    }

    private fun createPerspectiveClickListener(perspective: Perspective) =
        View.OnClickListener { onPerspectiveClicked(perspective, it) }

    private fun onPerspectiveClicked(perspective: Perspective, view: View) {
        // The "for_me" perspective opens a different view than team perspectives.
        val viewType = if (perspective.perspectiveInfo["code"] == "for_me") 106 else 103
        PerformanceInsightsHelper.openTeamInsights(perspective, type = viewType)
        PerformanceTracker.trackDrillDownClicked(perspective)
    }

    /**
     * Expands key-metrics data into one view type 109 row per grouped record set. A base card
     * carries the goal code (empty when absent), the insight frequency, the whole result and the
     * screen's user, and gets a date range only when a start date exists; each row copies it and
     * narrows it to one record set.
     */
    private fun buildKeyMetricsCards(
        result: MetricsData,
        teamInsightsScreenViewData: TeamInsightsScreenViewData
    ): List<InsightsCard> {
        val data = arrayListOf<InsightsCard>()
        val frontendKey = result.result?.metric?.goalDefinitionCode ?: ""
        val card = Card(
            goalDefinitionCode = frontendKey,
            frequency = teamInsightsScreenViewData.insight?.insightsMeta?.frequency,
            context = CardContext(
                "key_metrics_list",
                result,
                user = teamInsightsScreenViewData.user
            )
        ).apply {
            teamInsightsScreenViewData.insight?.insightsMeta?.startDate?.let {
                PerformanceCardUtils.applyDateRange(this, it.toLong())
            }
        }
        result.result?.groupedRecordSets?.forEach { groupedRecordSet ->
            val breakdownCard = Card(card)
            breakdownCard.title = groupedRecordSet.groupByKey?.get("name")
            breakdownCard.context = CardContext(
                "key_metrics_breakdown insights_breakdown",
                groupedRecordSet.let {
                    // The record set carries its own data but inherits the parent's progress type
                    // settings, or an empty list, plus its own notification meta.
                    MetricsData(it).apply {
                        progressTypeSettings =
                            card.context.metricsData?.progressTypeSettings ?: emptyList()
                        notificationMeta = groupedRecordSet.notificationMeta
                    }
                },
                cardsFrequency = "all"
            )
            groupedRecordSet.groupByKey?.let {
                // The row's user is the subordinate whose code matches the group key, or else a
                // new User holding just the key's code and name.
                breakdownCard.context.user =
                    card.context.user?.subordinates?.firstOrNull { subordinate ->  subordinate.code == it["code"]} ?: User().apply {
                        code = it["code"]
                        name = it["name"]
                    }
            }
            // The parent result's drill-down grouping is copied onto each record set.
            groupedRecordSet.drillDownGroupBy = card.context.metricsData?.result?.drillDownGroupBy
            data += InsightsCard(
                viewType = 109,
                insightRow = InsightRow(
                    insight = teamInsightsScreenViewData.insight,
                    metricCard = breakdownCard
                )
            )
        }
        return data
    }

    /**
     * Turns criteria into a code-name spinner field with one option per criterion, in the same
     * order. The value becomes the code of the last selected criterion, since later matches
     * overwrite earlier ones; with none selected it keeps what the constructor set.
     */
    private fun buildCriteriaInputFieldFromList(perspectiveCriteria: List<PerspectiveCriteria>): InputFieldType {
        val inputField = InputFieldType(
            "code_name_spinner",
            "perspective_criteria",
            true,
            ""
        )
        val options = arrayOfNulls<CodeName>(perspectiveCriteria.size)
        perspectiveCriteria.forEachIndexed { i, perspectiveCriteria ->
            if (perspectiveCriteria.selected == true)
                inputField.value = perspectiveCriteria.code
            options[i] = CodeName(perspectiveCriteria.code, perspectiveCriteria.name)
        }
        inputField.setCodeNameSpinnerOptions(options)
        return inputField
    }

    /**
     * Updates cards in place for the selected perspective, which is the last one flagged selected,
     * or an empty Perspective when none is. Every card's perspective gets its selected flag from
     * isSamePerspective; only matching cards get new listeners, the response perspective and the
     * next page of insights.
     */
    private fun fillPerspectiveCards(
        originalCards: MutableList<InsightsCard>,
        response: InsightsSummaryResponseBody
    ) {
        var selectedPerspective = Perspective()
        response.perspectives.forEach {
            if (it.selected == true) {
                selectedPerspective = it
            }
        }

        originalCards.forEach { card ->
            val isSelected = PerformanceInsightsHelper.isSamePerspective(
                selectedPerspective,
                card.insightsSummary?.perspective
            )
            card.insightsSummary?.perspective?.selected = isSelected
            if (isSelected) {
                card.insightsSummary?.let {
                    it.chipFilterInvoker =
                        createChipFilterListener(
                            selectedPerspective.perspectiveCriteria,
                            selectedPerspective.perspectiveInfo["code"]
                        )
                    it.onPerspectiveInfoClickListener = createPerspectiveClickListener(selectedPerspective)
                    it.perspective = selectedPerspective
                    // Only as many insights as still fit into the carousel are appended.
                    val cardCount = 5 - it.insights.size
                    // The card's previous skip gates the append, so this must run before skip is
                    // overwritten below. Example: 3 insights, skip 3 and 4 new insights give
                    // cardCount 2, so two are appended to reach 5 and shimmer turns off; with 5 or
                    // more already, cardCount is zero or negative and nothing is added.
                    if (it.skip != -1)
                        it.insights.addAll(response.insights.filterIndexed { pos, _ -> pos < cardCount })
                    it.skip = (response.next["skip"] as Int?) ?: -1
                    it.limit = (response.next["limit"] as Int?) ?: -1
                    card.shimmerCard =
                        it.insights.size < 5 && it.skip !=
                                -1
                    card.errorMessage =
                        if (it.insights.isEmpty() && it.skip == -1) {
                            PerformanceInsightsHelper.getEmptyMessage(
                                it.perspective,
                                context
                            )
                        } else {
                            null
                        }
                }
            }
        }
    }

    /**
     * Only the last card, which mergeInsightCards has identified as the placeholder, gets the
     * empty-insights text, and only when no perspectives came back.
     */
    private fun markEmptyInsights(
        list: MutableList<InsightsCard>,
        body: InsightsSummaryResponseBody
    ) {
        if (body.perspectives.isEmpty())
            list.last().errorMessage = emptyInsightsText
    }

    /**
     * Builds a per-perspective chip listener bound to the given criteria and perspective code.
     * Each getInputFields call wraps a freshly built field in new LiveData, and taps forward the
     * perspective code and the tapped code to onPerspectiveCriteriaSelected.
     */
    private fun createChipFilterListener(
        criteria: List<PerspectiveCriteria>,
        perspectiveCode: String?
    ): ChipFiltersViewModel {
        return object : ChipFiltersViewModel {
            override fun getInputFields(): LiveData<InputFieldType> =
                MutableLiveData(buildCriteriaInputFieldFromList(criteria))

            override fun onChipFilterClick(codeName: CodeName, selected: Boolean) =
                useCasesCallback.onPerspectiveCriteriaSelected(
                    perspectiveCode,
                    codeName.code
                ).let { }
        }
    }

    /**
     * Same unwrapping as handleKeyMetricsResponse, except that a String reply is passed on
     * unchanged rather than replaced by the error text.
     */
    private fun handleInsightsSummaryResponse(
        responseCallback: ResponseCallback,
        response: Any?
    ) {
        if (response is InsightsSummaryResponse) {
            if ("success".equals(response.status, true) && response.body != null) {
                responseCallback.onResponse(response.body)
            } else {
                responseCallback.onResponse("")
            }
        } else if (response is String) {
            responseCallback.onResponse(response)
        }
    }

    /**
     * Builds the summary request parameters from a card's state. skip and limit are sent only
     * while skip is not -1, and the perspective info is sent as JSON; among selected criteria only
     * the last survives, as a JSON object holding its code. Filters and filter cards come from the
     * shared passDownRequest, so they follow whatever was last stored there.
     */
    private fun buildAnalyticsParams(card: InsightsCard): Map<String, String> {
        val params = mutableMapOf(
            "source" to INSIGHT_TAB
        )
        card.insightsSummary?.let {
            if (it.skip != -1) {
                params["skip"] = it.skip.toString()
                params["limit"] = it.limit.toString()
            }

            it.perspective?.perspectiveInfo?.let { perspectiveInfo ->
                params["perspective_info"] = Gson.getInstance().toJson(perspectiveInfo)
            }
            it.perspective?.perspectiveCriteria?.let { criteria ->
                criteria.forEach { filter ->
                    if (filter.selected == true) {
                        params["perspective_criteria"] =
                            Gson.getInstance().toJson(mapOf("code" to filter.code))
                    }
                }
            }
        }
        params["filters"] = Gson.getInstance().toJson(PerformanceCardUtils.passDownRequest.filters)
        params["filter_cards"] =
            PerformanceCardUtils.passDownRequest.filterCards.toString()
        return params
    }

    companion object {
        /**
         * Sent as the source parameter of summary requests.
         */
        private const val INSIGHT_TAB = "performance_tab"
    }

    /**
     * Puts a card back to its first-page state: shimmer on, no error, no insights, skip 0 and
     * limit 5. Because skip is no longer -1, the next buildAnalyticsParams sends paging values and
     * fillPerspectiveCards appends the reply's insights.
     */
    fun resetCardState(card: InsightsCard) {
        card.shimmerCard = true
        card.errorMessage = null
        card.insightsSummary?.skip = 0
        card.insightsSummary?.limit = 5
        card.insightsSummary?.insights = arrayListOf()
    }
}
