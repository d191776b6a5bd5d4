/*
 * Keeps the insight state for the Performance screen in LiveData: perspective summary cards with a
 * selected index, plus a metrics card, an entities list card and a breakdown card.
 * InsightsCardMapper loads summaries and metrics. EntitiesPresenter loads the entities list and
 * the paged breakdown. Each presenter gets a callback object from this class, so chip and criteria
 * selections come back here, change the current card's view data and start a reload. Each load
 * turns on shimmer, calls its presenter with a request code and refresh flag, then clears shimmer
 * and either merges the result or shows the returned String as an error.
 */
package app.performance.viewmodel

import android.text.SpannableStringBuilder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.insights.EntitiesPresenter
import app.insights.InsightsCardMapper
import app.insights.InsightsUseCasesCallback
import app.insights.UseCasesCallback
import app.insights2.InsightsCard
import app.performance.PerformanceInsightsHelper
import app.performance.PerformanceTracker
import `in`.lansavik.android.base.list.ChipFiltersView
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepository
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.core.models.performance.insights.EntitiesBreakdownResponseBody
import `in`.lansavik.android.core.models.performance.insights.EntitiesListResponseBody
import `in`.lansavik.android.core.models.performance.insights.InsightsSummaryResponseBody
import `in`.lansavik.android.core.models.performance.key.metrics.MetricsData
import `in`.lansavik.android.core.models.users.User

/**
 * ViewModel responsible for managing performance insights data and state.
 * Coordinates card rendering, filtering, and data loading for insights features.
 */
class InsightsViewModel(
    repository: PerformanceTabRepository
) : ViewModel() {

    /**
     * The listener captures this instance and reads LiveData fields declared further down. That
     * works because its methods run only after construction has finished. insightCards depends on
     * this mapper, so it must stay declared after it.
     */
    private val insightsManager = InsightsCardMapper(repository, createBreakdownListener())

    /**
     * Starts with the mapper's placeholder list, so observers have cards to render before any
     * summary arrives.
     */
    private val insightCards =
        MutableLiveData<List<InsightsCard>>(insightsManager.getComputedInsightsPlaceholder())

    private val selectedIndex = MutableLiveData(0)

    val selectedIndexData: LiveData<Int>
        get() = selectedIndex

    val insightsFilters: ChipFiltersView.ChipFiltersViewModel
        get() = insightsManager.getChipFilterListener()

    private val metricsCard = MutableLiveData<InsightsCard>()

    val metricsCardData: LiveData<InsightsCard>
        get() = metricsCard

    private val entitiesManager = EntitiesPresenter(repository, createEntitiesListener())

    private val entitiesListCard = MutableLiveData<InsightsCard>()

    private val breakdownCard = MutableLiveData<InsightsCard>()

    // Flags per request code, passed to each load as its refresh state
    private val requestFlags: MutableMap<Int, Boolean> = mutableMapOf(
        Pair(101, false),
        Pair(103, false),
        Pair(106, false),
        Pair(108, false)
    )

    val insightCardsData: LiveData<List<InsightsCard>>
        get() = insightCards

    val entitiesListFilters: ChipFiltersView.ChipFiltersViewModel
        get() = entitiesManager.chipFiltersListener

    val breakdownCardData: LiveData<InsightsCard>
        get() = breakdownCard

    /**
     * This returns the same entitiesManager listener as entitiesListFilters. A chip picked on
     * either card therefore goes through onFilterSelected, which updates and reloads both the
     * entities list and the breakdown.
     */
    val breakdownFilters: ChipFiltersView.ChipFiltersViewModel
        get() = entitiesManager.chipFiltersListener

    val entitiesListCardData: LiveData<InsightsCard>
        get() = entitiesListCard

    /**
     * Creates the listener for breakdown-related interactions.
     */
    private fun createBreakdownListener(): InsightsUseCasesCallback =
        object : InsightsUseCasesCallback {
            /**
             * Handles when a filter is applied on the metrics card.
             */
            override fun onFilterApplied(code: String, inputCode: String) {
                // Does nothing when no metrics card with view data has been set. The chosen code
                // is stored under inputCode, and only criteria whose code equals it stay selected.
                // For example, picking B among A, B and C leaves only B selected before
                // loadMetrics refetches with the new filter values.
                metricsCard.value?.teamInsightsScreenViewData?.let { viewData ->
                    viewData.filterValues[inputCode] = code
                    viewData.perspective?.perspectiveCriteria?.forEach { criteria ->
                        criteria.selected = criteria.code == code
                    }

                    loadMetrics()
                    PerformanceTracker.setScreenName("insights_breakdown")
                    PerformanceTracker.trackChipFilterClicked(viewData.perspective, code)
                }
            }

            /**
             * Handles when a perspective criteria is selected.
             */
            override fun onPerspectiveCriteriaSelected(
                perspectiveCode: String?,
                criteriaCode: String?
            ) {
                var targetCard: InsightsCard? = null
                // The map builds a new list holding the same card objects. targetCard is
                // overwritten on every match, so the last card whose perspective info "code"
                // equals perspectiveCode wins. Because targetCard is a captured var, it is used
                // through ?.let rather than a smart cast.
                val currentCards = insightCards.value?.map {
                    if (it.insightsSummary?.perspective?.perspectiveInfo?.get("code") == perspectiveCode) {
                        targetCard = it
                    }
                    it
                } as MutableList<InsightsCard>

                // Nothing happens when no card matches. Otherwise the card's state is reset and
                // its criteria are narrowed to the single matching code. The list is then
                // republished, and loadInsightDetails fetches that perspective again.
                targetCard?.let { card ->
                    // Update selection state
                    insightsManager.resetCardState(card)
                    card.insightsSummary?.perspective?.perspectiveCriteria?.forEach { criteria ->
                        criteria.selected = criteriaCode == criteria.code
                    }

                    CommonUtils.updateValue(insightCards, currentCards)

                    loadInsightDetails(card)
                    PerformanceTracker.setScreenName("performance_tab")
                    PerformanceTracker.trackChipFilterClicked(
                        card.insightsSummary?.perspective,
                        criteriaCode
                    )
                }
            }
        }

    /**
     * Fetches insight details for a specific card.
     */
    fun loadInsightDetails(item: InsightsCard) {
        // Flag 101 is true while a summary request is in flight, so a call made before the
        // previous callback runs passes isRefresh true. The callback sets the flag back to false.
        val isRefresh = requestFlags[101] == true
        requestFlags[101] = true

        insightsManager.loadInsightsSummary(item, Pair(101, isRefresh)) { result ->
            requestFlags[101] = false

            // A String result counts as a failure and puts every card sharing this card's
            // perspective into the empty state.
            when (result) {
                is InsightsSummaryResponseBody -> applyInsightsSummary(result)
                is String -> resetOtherCards(item)
            }
        }
    }

    fun resetInsightCards() {
        // Publishes an empty list before the placeholders, so observers receive two values in a
        // row and end on the placeholder cards.
        CommonUtils.updateValue(insightCards, arrayListOf<InsightsCard>())
        CommonUtils.updateValue(insightCards, insightsManager.getComputedInsightsPlaceholder())
    }

    /**
     * Applies new insights summary data to the current cards.
     */
    private fun applyInsightsSummary(result: InsightsSummaryResponseBody) {
        val updatedCards = insightsManager.mergeInsightCards(
            insightCards.value,
            result
        )

        // If several merged cards have a selected perspective, the last index wins; selections at
        // 1 and 3 leave selectedIndex at 3. With none selected, the previous index is kept.
        updatedCards.forEachIndexed { index, card ->
            if (card.insightsSummary?.perspective?.selected == true) {
                CommonUtils.updateValue(selectedIndex, index)
            }
        }
        CommonUtils.updateValue(insightCards, updatedCards)
    }

    /**
     * Resets the cards with the same perspective as the given card to the empty state.
     */
    private fun resetOtherCards(card: InsightsCard) {
        val currentCards = insightCards.value
        // Cards are changed in place. Each card whose perspective matches the given card's,
        // including that card itself, gets the empty-insights text and loses its shimmer, and its
        // skip and limit are set to -1. Cards without a summary perspective compare as false and
        // stay untouched.
        val resetCards = currentCards?.map { item ->
            if (item.insightsSummary?.perspective?.let {
                    PerformanceInsightsHelper.isSamePerspective(
                        it,
                        card.insightsSummary?.perspective
                    )
                } == true
            ) {
                item.errorMessage = insightsManager.getEmptyInsightsText()
                item.shimmerCard = false
                item.insightsSummary?.apply {
                    skip = -1
                    limit = -1
                }
            }
            item
        } as MutableList<InsightsCard>
        CommonUtils.updateValue(insightCards, resetCards)
    }

    /**
     * Loads metrics data for the current insight card.
     */
    fun loadMetrics() {
        // Clears the members text and shows shimmer before the request, so old text is not left on
        // screen during the load.
        metricsCard.value?.teamInsightsScreenViewData?.membersText = SpannableStringBuilder()
        PerformanceInsightsHelper.updateCardData(
            data = metricsCard,
            isShimmer = true
        )

        // Reads flag 108 as isRefresh, then sets it to false before the request starts.
        val isRefresh = requestFlags[108] == true
        requestFlags[108] = false

        val cardData = metricsCard.value?.teamInsightsScreenViewData
        insightsManager.loadInsights(
            cardData,
            Pair(108, isRefresh)
        ) { result ->
            PerformanceInsightsHelper.updateCardData(
                data = metricsCard,
                isShimmer = false
            )

            // A MetricsData result is merged into the metrics card. A String error is written onto
            // the breakdown card, while the metrics card only has its shimmer cleared.
            when (result) {
                is MetricsData -> applyMetricsData(result)
                is String -> showBreakdownFailure(result)
            }
        }
    }

    /**
     * Updates the metrics card with new data.
     */
    private fun applyMetricsData(result: MetricsData) {
        // The mapper builds the updated card from the current metrics card value, which is null if
        // none was set, and the response.
        val updatedCard = insightsManager.updateCard(metricsCard.value, result)
        CommonUtils.updateValue(metricsCard, updatedCard)
    }

    /**
     * Shows the metrics loading error on the breakdown card.
     */
    private fun showBreakdownFailure(errorMessage: String) {
        PerformanceInsightsHelper.updateCardData(
            data = breakdownCard,
            errorMessage = errorMessage
        )
    }

    /**
     * Loads the entities/subordinates list.
     */
    fun loadEntitiesList() {
        // Reads flag 103 as isRefresh and sets it to false before loading, in the same way as
        // loadMetrics.
        val isRefresh = requestFlags[103] == true
        requestFlags[103] = false

        entitiesListCard.value?.teamInsightsScreenViewData?.membersText = SpannableStringBuilder()
        // Passing errorMessage null clears any earlier failure text while shimmer is turned on.
        PerformanceInsightsHelper.updateCardData(
            data = entitiesListCard,
            isShimmer = true,
            errorMessage = null
        )
        val cardData = entitiesListCard.value?.teamInsightsScreenViewData

        entitiesManager.loadEntities(cardData, Pair(103, isRefresh)) { result ->
            PerformanceInsightsHelper.updateCardData(
                data = entitiesListCard,
                isShimmer = false
            )

            when (result) {
                is EntitiesListResponseBody -> applyEntitiesListResponse(result)
                is String -> showEntitiesListError(result)
            }
        }
    }

    /**
     * Updates the entities list card with new data.
     */
    private fun applyEntitiesListResponse(data: EntitiesListResponseBody) {
        val updatedCard = entitiesManager.mergeEntitiesResponse(
            entitiesListCard.value,
            data
        )
        CommonUtils.updateValue(entitiesListCard, updatedCard)
    }

    /**
     * Shows an error message when entities list loading fails.
     */
    private fun showEntitiesListError(errorMessage: String) {
        PerformanceInsightsHelper.updateCardData(
            data = entitiesListCard,
            errorMessage = errorMessage
        )
    }

    /**
     * Loads the entities breakdown data.
     */
    fun loadEntitiesBreakdown(isLoadMore: Boolean = false) {
        // A load-more request is dropped while the card shows shimmer, and any request is dropped
        // once skip is -1. A null skip, meaning no card or view data, does not stop the load.
        val currentSkip = breakdownCard.value
            ?.teamInsightsScreenViewData
            ?.skip

        // Skip if already loading
        if (isLoadMore && breakdownCard.value?.shimmerCard == true) {
            return
        }

        // Skip if no more items to load
        if (currentSkip != null && currentSkip == -1) {
            return
        }

        // Only a fresh load turns shimmer on here. A load-more call leaves the shimmer state
        // unchanged until the callback clears it.
        if (!isLoadMore) {
            PerformanceInsightsHelper.updateCardData(
                data = breakdownCard,
                isShimmer = true
            )
        }

        // Flag 106 is set to true before the request and is not cleared in the callback, so every
        // call after the first passes isRefresh true.
        val isRefresh = requestFlags[106] == true
        requestFlags[106] = true

        entitiesManager.loadBreakdown(
            breakdownCard.value?.teamInsightsScreenViewData,
            Pair(106, isRefresh)
        ) { result ->
            PerformanceInsightsHelper.updateCardData(
                data = breakdownCard,
                isShimmer = false
            )

            // isLoadMore is forwarded so the merge can tell a further page apart from a first
            // load.
            when (result) {
                is EntitiesBreakdownResponseBody -> applyBreakdownResponse(result, isLoadMore)
                is String -> showBreakdownError(result)
            }
        }
    }

    /**
     * Reloads entities breakdown with reset state.
     */
    fun reloadEntitiesBreakdown() {
        // Resets paging to skip 0, limit 10 and an empty card list. This lifts the skip -1 stop,
        // so the following non-load-more call always reaches the presenter.
        breakdownCard.value?.teamInsightsScreenViewData?.let { cardData ->
            cardData.skip = 0
            cardData.limit = 10
            cardData.insightCards = ArrayList()
        }
        loadEntitiesBreakdown()
    }

    /**
     * Updates the breakdown card with new data.
     */
    private fun applyBreakdownResponse(
        data: EntitiesBreakdownResponseBody,
        isLoadMore: Boolean
    ) {
        // The merge works against whatever breakdown card is currently held, including null.
        val updatedCard = entitiesManager.mergeBreakdownResponse(
            breakdownCard.value,
            data,
            isLoadMore
        )
        CommonUtils.updateValue(breakdownCard, updatedCard)
    }

    /**
     * Shows an error message when breakdown loading fails.
     */
    private fun showBreakdownError(errorMessage: String) {
        PerformanceInsightsHelper.updateCardData(
            data = breakdownCard,
            errorMessage = errorMessage
        )
    }

    /**
     * Sets the currently selected index for insight cards.
     */
    fun setSelectedIndex(index: Int) {
        CommonUtils.updateValue(selectedIndex, index)
    }

    /**
     * The load methods read their view data from these cards, so each card should be set before
     * its load. Without one, they pass null view data to the presenter.
     */
    fun setBreakdownCard(card: InsightsCard) {
        CommonUtils.updateValue(breakdownCard, card)
    }

    fun setEntitiesListCard(card: InsightsCard) {
        CommonUtils.updateValue(entitiesListCard, card)
    }

    fun setMetricsCard(card: InsightsCard) {
        CommonUtils.updateValue(metricsCard, card)
    }

    /**
     * Creates the listener for entities/subordinates list interactions.
     */
    private fun createEntitiesListener(): UseCasesCallback =
        object : UseCasesCallback {
            /**
             * Handles when a filter is selected in the entities list view.
             */
            override fun onFilterSelected(code: String, inputCode: String) {
                // When the entities list card has view data, it gets the filter value and
                // single-criteria selection, and the list is reloaded.
                entitiesListCard.value?.teamInsightsScreenViewData?.let {
                    it.filterValues[inputCode] = code
                    it.perspective?.perspectiveCriteria?.forEach { criteria ->
                        criteria.selected = criteria.code == code
                    }
                    loadEntitiesList()
                    PerformanceTracker.setScreenName("entities_list")
                    PerformanceTracker.trackChipFilterClicked(it.perspective, code)
                }

                // The breakdown card gets the same update independently and is reloaded from its
                // first page, so one chip tap can start both requests.
                breakdownCard.value?.teamInsightsScreenViewData?.let {
                    it.filterValues[inputCode] = code
                    it.perspective?.perspectiveCriteria?.forEach { criteria ->
                        criteria.selected = criteria.code == code
                    }
                    reloadEntitiesBreakdown()
                    PerformanceTracker.setScreenName("entities_breakdown")
                    PerformanceTracker.trackChipFilterClicked(it.perspective, code)
                }
            }

            /**
             * Handles when a user card is opened.
             */
            override fun onUserOpen(user: User?) {
                // Both open handlers take the perspective from the entities list card, not the
                // breakdown card, and do nothing when it has none. onUserOpen passes 106 and
                // onSubordinateOpen passes 103 to openTeamInsights.
                entitiesListCard.value?.teamInsightsScreenViewData?.let {
                    it.perspective?.let { perspective ->
                        PerformanceInsightsHelper.openTeamInsights(
                            perspective,
                            user,
                            106
                        )
                    }
                }
            }

            /**
             * Handles when a subordinate card is opened.
             */
            override fun onSubordinateOpen(user: User?) {
                entitiesListCard.value?.teamInsightsScreenViewData?.let {
                    it.perspective?.let { perspective ->
                        PerformanceInsightsHelper.openTeamInsights(
                            perspective,
                            user,
                            103
                        )
                    }
                }
            }
        }
}
