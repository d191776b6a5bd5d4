/*
 * Holds the state behind a key-metrics screen: a paged list of metric cards grouped by goal, a
 * summary header, and a breakdown and drill-down view for one chosen card, each with its own chip
 * filter bar. Requests are built from filterValues, which are merged over
 * PerformanceCardUtils.passDownRequest.filters when no "user" key is present, serialized to JSON
 * and sent through KeyMetricsUseCases. Each callback gets either a typed body or a String error.
 * Results go into private MutableLiveData fields that are exposed as read-only LiveData. The list
 * and the breakdown share skip and limit for paging, and a skip of -1 marks that no further page
 * exists.
 */
package `in`.lansavik.android.base.performance.viewmodel

import android.text.SpannableStringBuilder
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.performance.PerformanceCardUtils
import app.result.Result2
import com.google.gson.reflect.TypeToken
import `in`.lansavik.android.base.list.ChipFiltersView
import `in`.lansavik.android.base.performance.domain.key.metrics.KeyMetricsUseCases
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepository
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.bi.Report
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.performance.key.metrics.Attributes
import `in`.lansavik.android.core.models.performance.key.metrics.Card
import `in`.lansavik.android.core.models.performance.key.metrics.CardContext
import `in`.lansavik.android.core.models.performance.key.metrics.CardsResponseBody
import `in`.lansavik.android.core.models.performance.key.metrics.GoalGroups
import `in`.lansavik.android.core.models.performance.key.metrics.Group
import `in`.lansavik.android.core.models.performance.key.metrics.MetricsData
import `in`.lansavik.android.core.models.users.User
import `in`.lansavik.android.core.utils.CustomCloner
import java.util.Calendar
import java.util.Stack

class KeyMetricsViewModel(repository: PerformanceTabRepository) : ViewModel() {
    /**
     * Paging offset shared by the list and the breakdown; responses set it from next["skip"], and
     * a missing value becomes -1, which ends paging.
     */
    var skip: Int = 0
    /**
     * Page size sent along with skip; a response without next["limit"] falls back to 10, and every
     * reset path also uses 10, although the starting value is 5.
     */
    var limit: Int = 5
    var filters: List<InputFieldType> = ArrayList()
    /**
     * Current filter code-to-value pairs; chip listeners write into it and every request builder
     * serializes it into the "filters" JSON.
     */
    var filterValues: MutableMap<String, String> = LinkedHashMap()

    /**
     * When non-empty, mergeCards keeps only cards whose goalDefinitionCode is listed here; null or
     * empty keeps every card.
     */
    var goalCodes: List<String>? = ArrayList()

    /**
     * Busy marker per request type; each fetch reads the old value, sets it true, passes the old
     * value to the use case as the Pair's second element, and clears it in the callback.
     */
    private val fetchFlags = mutableMapOf<String, Boolean>(
        "trend" to false,
        "breakdown" to false,
        "key_metrics_breakdown" to false,
        "key_metrics_list" to false
    )
    private val useCases = KeyMetricsUseCases(repository)
    /**
     * Cards the user has drilled into; prepareBreakdown pushes a card only when
     * containsCardWithSameCode finds no match already on the stack.
     */
    val cardStack = Stack<Card>()

    private val cards = MutableLiveData<List<Card>>(ArrayList())
    private val filterType = MutableLiveData<InputFieldType?>(null)
    private val loading = MutableLiveData(false)
    val selectedIndex = MutableLiveData(0)
    private val groups = MutableLiveData<List<Group>>(ArrayList())
    private val breakdownFilter = MutableLiveData<InputFieldType?>(null)
    private val breakdownCards = MutableLiveData<List<Card>?>(null)
    private val trendFilter = MutableLiveData<InputFieldType?>(null)
    private val summaryText = MutableLiveData<SpannableStringBuilder?>()
    private val drillDownCards = MutableLiveData<List<Card>?>(null)
    /**
     * Rows built from the breakdown holder card; appendHolderCard grows it, while prepareBreakdown
     * and the primary chip clear it.
     */
    val holderCards = MutableLiveData<List<Card>>(ArrayList())
    val breakdownLoading = MutableLiveData(false)
    private val position = MutableLiveData(0)
    private val reportState = MutableLiveData<Result2<Report>>()
    /**
     * Chooses the source tag mergeCards gives list cards ("summary_card" or "key_metrics_list")
     * and is passed on to createShimmerCards.
     */
    var summary = false
    /**
     * When true, updateMetricsData also writes the metrics into the first breakdown card.
     */
    var drillDown = false

    val groupsLiveData: LiveData<List<Group>> get() = groups
    val cardsLiveData: LiveData<List<Card>> get() = cards
    val positionLiveData: LiveData<Int> get() = position
    val drillDownCardsLiveData: LiveData<List<Card>?> get() = drillDownCards
    val summaryTextLiveData: LiveData<SpannableStringBuilder?> get() = summaryText
    val holderCardsLiveData: LiveData<List<Card>> get() = holderCards
    val breakdownCardsLiveData: LiveData<List<Card>?> get() = breakdownCards
    val loadingLiveData: LiveData<Boolean> get() = loading
    val selectedIndexLiveData: LiveData<Int> get() = selectedIndex
    val reportStateLiveData: LiveData<Result2<Report>> get() = reportState

    fun getFilters4(): List<InputFieldType> {
        return filters
    }

    fun setPosition(pos: Int) {
        CommonUtils.updateValue(position, pos)
    }

    fun setUserId(userid: String) {
        filterValues["user_id"] = userid
    }

    /**
     * Seeds the screen from a caller's state. Each card is copied, and its context is replaced by
     * CustomCloner's deepClone result tagged "key_metrics_list". Each group's card list is then
     * replaced by the copied cards that match one of its original cards by isSameCardDefinition. A
     * null selectedFilter leaves the earlier filterType in place.
     */
    fun initViewModel(
        filterValues: Map<String, String>,
        filters: List<InputFieldType>,
        cards: List<Card>,
        groups: List<Group>,
        selectedFilter: InputFieldType?,
        selectedTabPos: Int = 0
    ) {
        // Pass-down filters go in first so any key in filterValues overwrites them; e.g. pass-down
        // {a:1, user_id:x} plus {user_id:y} gives {a:1, user_id:y}.
        val mutableMapOf1 = mutableMapOf<String, String>()
        if (filterValues["user"] == null) {
            mutableMapOf1.putAll(PerformanceCardUtils.passDownRequest.filters)
        }
        mutableMapOf1.putAll(filterValues)
        this.filterValues = mutableMapOf1

        val mutableListOf = mutableListOf<InputFieldType>()
        mutableListOf.addAll(filters)
        this.filters = mutableListOf

        val newList = cards.map { cardSrc ->
            Card(cardSrc).apply {
                context = CustomCloner.getInstance()
                    .deepClone(cardSrc.context) as CardContext
                context.source = "key_metrics_list"
            }
        }
        CommonUtils.updateValue(this.cards, newList)
        // group.apply changes the passed Group objects themselves; when cardsLiveData has no
        // value, a group gets an empty card list.
        val groupList1: List<Group> = groups.map { group ->
            group.apply {
                this.cards = cardsLiveData.value?.filter { card ->
                    this.cards.any { PerformanceCardUtils.isSameCardDefinition(card, it) }
                } ?: emptyList()
            }
        }
        CommonUtils.updateValue(this.groups, groupList1)
        selectedFilter?.let {
            CommonUtils.updateValue(filterType, it)
        }
        CommonUtils.updateValue(selectedIndex, selectedTabPos)
    }

    private fun setLoading(loadingOne: Boolean) {
        CommonUtils.updateValue(loading, loadingOne)
    }

    // ================= CARD LOGIC =================

    fun loadList(reset: Boolean = true) {
        // Loads one page of list cards. refreshCards shows shimmer placeholders if the list is
        // empty. On success, a reset call that still has a next page and non-empty goalGroups data
        // immediately calls itself with reset=false; only that second response is merged, and it
        // is sent without skip and limit. For example, reset with next skip=5 and groups present
        // gives a second request, while reset with skip=-1 merges the first response directly.
        val isBusy = fetchFlags["key_metrics_list"] ?: false
        fetchFlags["key_metrics_list"] = true
        refreshCards()
        // loading stays false while a request runs; it is set true only on the String error path
        // and when mergeCards finds nothing to show.
        setLoading(false)
        val requestParams = buildListParams(reset)
        useCases.fetchCards(requestParams, Pair("key_metrics_list", isBusy)) { response ->
            fetchFlags["key_metrics_list"] = false
            when (response) {
                is CardsResponseBody -> {
                    // next values are cast as Int?, so a missing skip becomes -1 and a missing
                    // limit becomes 10.
                    skip = response.next["skip"] as Int? ?: -1
                    limit = response.next["limit"] as Int? ?: 10
                    val selectedBarFilter = PerformanceCardUtils.findChipField(response.filters)
                    selectedBarFilter?.let { CommonUtils.updateValue(filterType, it) }
                    response.filters?.let { filters = it }
                    val shouldLoadMore =
                        reset && skip != -1 && !response.goalGroups?.data.isNullOrEmpty()
                    if (shouldLoadMore) loadList(false)
                    else {
                        loadFilteredCards(requestParams, response.cards)
                        mergeCards(response.cards)
                        updateGroups(response.goalGroups)
                    }
                }

                is String -> {
                    // On a String error the list and groups are emptied and loading is set true,
                    // so isListExhausted returns false afterwards.
                    setLoading(true)
                    CommonUtils.updateValue(cards, ArrayList())
                    updateGroups(GoalGroups())

                }
            }
        }
    }

    /**
     * The "filters" JSON that was sent is parsed back into a map, so the header's start date and
     * user come from the same values the request carried; frequency is taken from filterValues
     * first, then from the filter field definitions.
     */
    private fun loadFilteredCards(requestParams: Map<String, String>, inputCards: List<Card>?) {
        val filterParamsMap = Gson.getInstance()
            .fromJson<Map<String, String>>(
                requestParams["filters"],
                object : TypeToken<Map<String, String>>() {}.type
            )
        val dateText = useCases.getStartDate(filterParamsMap, inputCards.orEmpty())
        val user = useCases.resolveFilterUser(filterParamsMap)
        val frequency =
            filterValues["frequency"] ?: PerformanceCardUtils.getFieldValueByCode(
                filters, "frequency"
            )
        updateSummary(user, frequency, dateText)
    }


    /**
     * For example, with skip=0, limit=5 and filterValues {frequency: monthly} and reset true, this
     * gives filter_cards, skip "0", limit "5" and filters as the JSON of pass-down filters
     * overlaid with frequency=monthly; without reset, skip and limit are left out.
     */
    private fun buildListParams(reset: Boolean): MutableMap<String, String> {
        val params = mutableMapOf<String, String>()
        val mutableFilterMap = mutableMapOf<String, String>()
        if (filterValues["user"] == null) {
            mutableFilterMap.putAll(PerformanceCardUtils.passDownRequest.filters)
        }
        mutableFilterMap.putAll(filterValues)
        params["filter_cards"]=PerformanceCardUtils.passDownRequest.filterCards.toString()
        if (reset) {
            params["skip"] = skip.toString()
            params["limit"] = limit.toString()
        }
        params["filters"] = Gson.getInstance().toJson(mutableFilterMap)
        return params
    }


    /**
     * Shimmer cards are added only when the list is empty, so placeholders appear during the first
     * load while a filled list is republished unchanged; cards.value starts as an empty list and
     * every write shown passes a list, which keeps the !! from failing.
     */
    private fun refreshCards() {
        val currentCards = ArrayList(cards.value!!)
        if (currentCards.isEmpty())
            currentCards.addAll(useCases.createShimmerCards(summary))
        CommonUtils.updateValue(cards, currentCards)
    }

    fun setPaging(newSkip: Int, newLimit: Int) {
        skip = newSkip
        limit = newLimit
    }

    /** Clears the trend and breakdown chips left from an earlier drill-down. */
    fun resetFilters() {
        CommonUtils.updateValue(trendFilter, null)
        CommonUtils.updateValue(breakdownFilter, null)
    }


    /**
     * Appends a page of server cards to the list and drops the shimmer placeholders. Each added
     * card gets a fresh CardContext that holds only its source tag and the current frequency,
     * replacing whatever context the server card carried. Cards already in the list are kept, so
     * pages accumulate.
     */
    private fun mergeCards(masterCardList: List<Card>) {
        // Keep only the cards whose goal definition is selected, if a selection exists
        val codes = goalCodes
        val enrichedCards =
            if (codes.isNullOrEmpty()) masterCardList else masterCardList.filter { card ->
                codes.contains(card.goalDefinitionCode)
            }

        // Handle shimmer/loading state
        val hasShimmer = PerformanceCardUtils.isShimmerLoading(cards)
        // Empty first result: there is no next page, only placeholders are shown and there is
        // nothing to add, so paging resets to 0/10, loading turns true and the list is cleared.
        if (skip == -1 && hasShimmer && enrichedCards.isEmpty()) {
            skip = 0
            limit = 10
            setLoading(true)
            CommonUtils.updateValue(cards, ArrayList())
            return
        }

        setLoading(false)

        val frequency =
            PerformanceCardUtils.getFieldValueByCode(filters, "frequency")

        // Remove only shimmer cards
        val newList = cards.value
            ?.filterNot { it.context.source == "key_metrics_shimmer" }
            ?.toMutableList()
            ?: mutableListOf()

        // Merge enriched cards with context
        val enrichedWithContext = enrichedCards.map { card ->
            Card(card).apply {
                context = CardContext(
                    source = if (summary) "summary_card" else "key_metrics_list",
                    cardsFrequency = frequency
                )
            }
        }

        newList.addAll(enrichedWithContext)
        CommonUtils.updateValue(cards, newList)
    }


    /**
     * Called after mergeCards in loadList, so buildGroups sees the merged list.
     */
    private fun updateGroups(groupsFromServer: GoalGroups?) {
        CommonUtils.updateValue(groups, useCases.buildGroups(groupsFromServer, cards.value))
    }


    /**
     * True only when a next page exists, groups is an empty list and loading is false; e.g.
     * skip=10, groups [] and loading false gives true, while after a failed load (loading true) it
     * gives false.
     */
    fun isListExhausted(): Boolean {
        return skip != -1 && groups.value?.isEmpty() == true && loading.value == false
    }


    fun setSelectedIndex(selectedTabPos: Int) {
        CommonUtils.updateValue(selectedIndex, selectedTabPos)
    }

    /**
     * The user comes from an empty filter map, frequency from updateSummary's default and the
     * range start stays null.
     */
    fun refreshSummaryHeader() {
        updateSummary(useCases.resolveFilterUser(LinkedHashMap<String, String>()))
    }

    // ================= BREAKDOWN / DRILL-DOWN LOGIC =================

    fun loadDrillDown(card: Card) {
        // An empty list is published before the graph cards, so observers see a cleared state
        // first.
        CommonUtils.updateValue(drillDownCards, ArrayList())
        val dataToUse = useCases.buildGraphCards(card)
        CommonUtils.updateValue(drillDownCards, dataToUse)
    }

    /**
     * Status goes to Loading, then to Success for a Report or Failed with the String; any other
     * callback value leaves it at Loading.
     */
    fun loadReport(card: Card) {
        CommonUtils.updateValue(reportState, Result2.Loading)
        useCases.loadReports(card) { value ->
            when (value) {
                is Report -> {
                    CommonUtils.updateValue(
                        reportState, Result2.Success(value)
                    )

                }

                is String -> {
                    CommonUtils.updateValue(reportState, Result2.Failed(value))
                }

                else -> {}
            }
        }
    }


    /**
     * Loads a card's breakdown. With reset, prepareBreakdown sets skip to 0, so the response takes
     * the first-page path: the trend chip, applyBreakdownData, then the breakdown chip. With skip
     * > 0 the response is attached to the holder card and its rows appended. shouldProcess is
     * captured before the request because the callback overwrites skip. The primary chip calls
     * with reset=false but sets skip to 0 first, so it also takes the first-page path.
     */
    fun loadKeyMetrics(card: Card, reset: Boolean = true) {
        val isBusy = fetchFlags["key_metrics_breakdown"] ?: false
        fetchFlags["key_metrics_breakdown"] = true
        if (reset) {
            prepareBreakdown(card)
        }
        val shouldProcess = skip > 0
        val requestParams: MutableMap<String, String> = buildDrillDownParams(card)

        useCases.fetchKeyMetrics(
            requestParams,
            Pair("key_metrics_breakdown", isBusy)
        ) { response ->
            fetchFlags["key_metrics_breakdown"] = false
            CommonUtils.updateValue(breakdownLoading, false)
            when (response) {
                is MetricsData -> {
                    skip = response.next["skip"] as Int? ?: -1
                    limit = response.next["limit"] as Int? ?: 10

                    if (!shouldProcess) {
                        val trendFilterType =
                            PerformanceCardUtils.findChipField(response.filters)
                        trendFilterType?.let { CommonUtils.updateValue(trendFilter, it) }
                        applyBreakdownData(response, card)
                        val breakdownFilterType = PerformanceCardUtils.findChipField(
                            response.result?.groupedRecordFilters
                        )
                        breakdownFilterType?.let { CommonUtils.updateValue(breakdownFilter, it) }
                        return@fetchKeyMetrics
                    }
                    val holder = breakdownCards.value?.find {
                        it.context.source == "key_metrics_breakdown_holder"
                    }
                    if (holder != null) {
                        holder.context.metricsData = response

                        appendHolderCard(holder)
                    }
                }

                is String -> {
                    // On error, an empty MetricsData keeps the card's drill-down group-by and
                    // meta, and only if its result is non-null, so applyBreakdownData still
                    // rebuilds the breakdown cards.
                    val result2: MetricsData = MetricsData().apply {
                        result?.drillDownGroupBy = card.context.metricsData?.result?.drillDownGroupBy
                        result?.drillDownMeta = card.context.metricsData?.result?.drillDownMeta
                    }
                    applyBreakdownData(result2, card)
                }
            }
        }
    }

    /**
     * Clearing the cards first makes refreshCards in loadList show shimmer placeholders again.
     */
    fun resetAndReload() {
        skip = 0
        limit = 10
        CommonUtils.updateValue(cards, ArrayList())
        loadList()
    }

    /**
     * Breakdown frequency chip. The code is stored under the trend filter's field code, if one is
     * set. The find lambda has side effects: every card it visits gets the new frequency and date
     * range until it reaches the holder. For [summary, holder, graph], the first two are updated
     * and the graph card is not. The holder is then reloaded with reset and its drill-down
     * rebuilt.
     */
    fun createFrequencyChipListener() = object : ChipFiltersView.ChipFiltersViewModel {
        override fun onChipFilterClick(codeName: CodeName, show: Boolean) {
            trendFilter.value?.let { field ->
                filterValues[field.code] = codeName.code
            }

            val matchingCard = breakdownCards.value?.find { card ->
                card.frequency = codeName.code
                // A missing or non-numeric start_date becomes 0 millis.
                val startDate = filterValues["start_date"]?.toLongOrNull() ?: 0L
                PerformanceCardUtils.applyDateRange(card, startDate, getStartMonth(card))
                card.context.source == "key_metrics_breakdown_holder"
            }

            matchingCard?.let { card ->
                CommonUtils.updateValue(breakdownLoading, true)
                loadKeyMetrics(card)
                loadDrillDown(card)
            }
        }

        override fun getInputFields(): LiveData<InputFieldType?> = trendFilter

    }

    /**
     * Applies the year picker. A null or empty start time or year type leaves the stored values as
     * they are. A non-null value is written into the trend filter field, which is republished. It
     * then runs the same path as a frequency chip click through a freshly created listener.
     */
    fun applyYearFilter(
        value: String?,
        startTime: String?,
        yearFilter: String?
    ) {
        if (!startTime.isNullOrEmpty()) {
            filterValues["start_date"] = startTime
        }
        if (!yearFilter.isNullOrEmpty()) {
            filterValues["year_type"] = yearFilter
        }
        value?.let { frequency ->
            trendFilter.value?.let { field ->
                PerformanceCardUtils.setFieldValue(field, frequency)
                CommonUtils.updateValue(trendFilter, field)
            }
            createFrequencyChipListener().onChipFilterClick(
                CodeName(frequency, frequency)
            )
        }
    }

    // Applies the chip selected in the list filter bar and reloads the cards
    fun createTypeChipListener() = object : ChipFiltersView.ChipFiltersViewModel {
        // Acts only when the list has cards or loading is true, and only when filterType is set;
        // start_date is removed so the reload is sent without it.
        override fun onChipFilterClick(codeName: CodeName, show: Boolean) {
            if (!cards.value.isNullOrEmpty() || loading.value == true) {
                filterType.value?.let { filter ->
                    filterValues[filter.code] = codeName.code
                    if (filterValues["start_date"] != null) filterValues.remove("start_date")
                    resetAndReload()
                }
            }
        }

        override fun getInputFields(): LiveData<InputFieldType?> = filterType
    }

    // Applies the chip selected in the breakdown filter bar and reloads the holder's breakdown
    fun createPrimaryChipListener() = object : ChipFiltersView.ChipFiltersViewModel {
        // Stores the chip code. Then, if a holder exists, paging resets to 0/10 and the holder
        // rows are cleared. The load runs without reset, so the existing breakdown cards are kept.
        override fun onChipFilterClick(codeName: CodeName, show: Boolean) {
            breakdownFilter.value?.let { filter ->
                filterValues[filter.code] = codeName.code
            }

            val holderCard =
                breakdownCards.value?.firstOrNull {
                    it.context.source == "key_metrics_breakdown_holder"
                }

            holderCard?.let { card ->
                skip = 0
                limit = 10
                CommonUtils.updateValue(holderCards, ArrayList())
                loadKeyMetrics(card, reset = false)
            }
        }

        override fun getInputFields(): LiveData<InputFieldType?> = breakdownFilter
    }

    /**
     * Uses buildMetricsParams, so user_id is the holder's group-by user or the logged-in user
     * instead of the filter value.
     */
    fun fetchAttributes(card: Card, invokable: (Attributes) -> Unit) {
        useCases.fetchAttributes(buildMetricsParams(card), invokable)
    }

    /**
     * On success the metrics are written into matching cards and passed on; on a String error
     * empty metrics are written and null is passed. breakdownLoading is cleared only after
     * invokable returns.
     */
    fun loadBreakdownMetrics(card: Card, invokable: (MetricsData?) -> Unit) {
        CommonUtils.updateValue(breakdownLoading, true)
        useCases.fetchSummaryCard(buildFilterParams(card)) {
            val result: MetricsData? = when (it) {
                is MetricsData -> {
                    updateMetricsData(it, card)
                    it
                }

                is String -> {
                    updateMetricsData(MetricsData(), card)
                    null
                }

                else -> null
            }
            invokable.invoke(result)
            CommonUtils.updateValue(breakdownLoading, false)
        }
    }

    /**
     * Rebuilds every breakdown card as a copy whose context keeps the source and carries the
     * merged response. For the holder it records the frequency and start date, resolves the user,
     * sets groupByKey to that user's code and name, and appends its rows. Graph cards keep their
     * user but lose their metrics data. The summary header is updated only when a holder user was
     * resolved.
     */
    private fun applyBreakdownData(response: MetricsData, card: Card) {
        var timePeriod = ""
        var timeframeStart = ""
        var chipCodeName: CodeName? = null

        val newList = breakdownCards.value?.map { existingCard ->
            Card(existingCard).apply {
                context = CardContext(
                    existingCard.context.source,
                    PerformanceCardUtils.mergeResultNotificationMeta(response)
                )

                if (context.source == "key_metrics_breakdown_holder") {
                    timePeriod = existingCard.frequency.orEmpty()
                    timeframeStart = existingCard.dateRange?.start?.toString() ?: ""

                    val user = useCases.resolveBreakdownUser(response, card)
                    user?.let {
                        // Only the first holder with a resolved user sets chipCodeName; its value
                        // is used only as a flag for the header update below.
                        if (chipCodeName == null) chipCodeName = CodeName(it.code, it.name)
                        context.user = it

                        context.metricsData?.result
                            ?.groupByKey = mapOf("code" to it.code, "name" to it.name)
                    }
                    appendHolderCard(this)
                }

                if (context.source?.contains("key_metrics_graph") == true) {
                    context.user = existingCard.context.user
                    context.metricsData = null
                }
            }
        }

        CommonUtils.updateValue(breakdownCards, newList)

        // Update summary header if a valid chipCodeName was found
        if (chipCodeName != null) {
            updateSummary(useCases.resolveBreakdownUser(response, card), timePeriod, timeframeStart)
        }
    }

    /**
     * For "yearly" this returns Calendar.MONTH (January is 0) of start_date in the device time
     * zone; any other frequency gives -1. A missing start_date means 0 millis, whose month depends
     * on that zone.
     */
    private fun getStartMonth(card: Card) =
        if (card.frequency == "yearly") {
            val startDateMillis = filterValues["start_date"]?.toLongOrNull() ?: 0L
            Calendar.getInstance().apply {
                timeInMillis = startDateMillis
            }.get(Calendar.MONTH)
        } else -1

    // ================= HELPERS & UTILS =================

    private fun buildDrillDownParams(card: Card): MutableMap<String, String> {
        // Drill-down group-by and meta are sent only when group-by is present, and skip and limit
        // only while a page remains. Without a frequency filter, the card's frequency and start
        // date are used in the filters; otherwise the raw filterValues are.
        val params = mutableMapOf<String, String>()
        if (!card.context.metricsData?.result?.drillDownGroupBy.isNullOrEmpty()) {
            params["drilldown_group_by"] = Gson.getInstance()
                .toJson(card.context.metricsData?.result?.drillDownGroupBy)
            params["drilldown_meta"] = Gson.getInstance()
                .toJson(card.context.metricsData?.result?.drillDownMeta)
        }
        if (skip != -1) {
            params["skip"] = skip.toString()
            params["limit"] = limit.toString()
        }
        if (TextUtils.isEmpty(filterValues["frequency"]))
            params.putAll(buildFilterParams(card))
        else
            params.putAll(buildCardBaseParams(card))
        return params
    }

    /**
     * Builds the same filters as buildFilterParams, but user_id is overwritten.
     */
    private fun buildMetricsParams(card: Card): MutableMap<String, String> {
        val filterParamsMap = mutableMapOf<String, String>()
        if (filterValues["user"] == null) {
            filterParamsMap.putAll(PerformanceCardUtils.passDownRequest.filters)
        }
        filterParamsMap.putAll(filterValues)
        filterParamsMap["frequency"] = card.frequency ?: "all"
        filterParamsMap["start_date"] = card.dateRange?.start?.toString() ?: ""

        // e.g. groupByKey {code: "u1"} gives "u1"; a null groupByKey or one without "code" falls
        // back to the logged-in user's code.
        val user = card.context.metricsData?.result?.groupByKey?.let {
            it["code"]
        } ?: useCases.loggedInUser.code

        filterParamsMap["user_id"] = user
        val params = buildCardBaseParams(card)
        val filterJson = Gson.getInstance().toJson(filterParamsMap)
        params["filters"] = filterJson
        return params
    }

    /**
     * Writes into the existing Card objects in place; no new list is published, so observers are
     * not notified by this method.
     */
    private fun updateMetricsData(metricsData: MetricsData?, card: Card) {
        if (drillDown) {
            breakdownCards.value?.firstOrNull()?.context?.metricsData = metricsData
        }
        cards.value?.forEach {
            if (PerformanceCardUtils.isSameCardDefinition(card, it))
                it.context.metricsData = metricsData
        }
    }

    /**
     * Pass-down filters (only without a "user" key), then filterValues, then the card's own
     * values: a card with no frequency and no dateRange gives frequency "all" and start_date "".
     * This replaces the base "filters".
     */
    private fun buildFilterParams(card: Card): MutableMap<String, String> {
        val filterParamsMap = mutableMapOf<String, String>()
        if (filterValues["user"] == null) {
            filterParamsMap.putAll(PerformanceCardUtils.passDownRequest.filters)
        }
        filterParamsMap.putAll(filterValues)
        filterParamsMap["frequency"] = card.frequency ?: "all"
        filterParamsMap["start_date"] = card.dateRange?.start?.toString() ?: ""
        val params = buildCardBaseParams(card)
        val filterJson = Gson.getInstance().toJson(filterParamsMap)
        params["filters"] = filterJson
        return params
    }

    /**
     * The base "filters" holds the raw filterValues and callers may overwrite it; requester is
     * added only when the card's extras contain it.
     */
    private fun buildCardBaseParams(card: Card): MutableMap<String, String> {
        val params = mutableMapOf<String, String>()
        params["goal_definition_code"] = card.goalDefinitionCode
        val filterJson = Gson.getInstance().toJson(filterValues)
        params["filters"] = filterJson
        card.extras?.get("requester")?.let {
            params["requester"] = it
        }
        return params
    }

    /**
     * drilldown_meta carries the context user's code. Only when no frequency filter is set are the
     * filters replaced by the card's frequency ("all" if null) and start date ("" if none).
     */
    private fun buildTrendParams(card: Card): Map<String, String> {
        val params = buildCardBaseParams(card)
        val contextUser = card.context.user
        val drillDownMeta = Gson.getInstance().toJson(mapOf("user_id" to contextUser?.code))
        params["drilldown_meta"] = drillDownMeta
        if (TextUtils.isEmpty(filterValues["frequency"])) {
            val filterJson = Gson.getInstance().toJson(
                mapOf("frequency" to (card.frequency
                    ?: "all"), "start_date" to (card.dateRange?.start?.toString()
                    ?: ""))
            )
            params["filters"] = filterJson
        }
        return params
    }

    /**
     * Default arguments are evaluated at each call, so they read the filterValues and filters
     * current at that moment.
     */
    private fun updateSummary(
        user: User?,
        frequency: String? = filterValues["frequency"]
            ?: PerformanceCardUtils.getFieldValueByCode(filters, "frequency"),
        rangeStart: String? = null
    ) {
        CommonUtils.updateValue(
            summaryText,
            useCases.getBuiltMetricsHeaderText(user, frequency, rangeStart)
        )
    }

    /**
     * holderCards starts as an empty list and is only assigned lists, which keeps the !! from
     * failing; this is called for each holder in applyBreakdownData and for each later page.
     */
    private fun appendHolderCard(holder: Card) {
        val newBreakdownCards = ArrayList(holderCards.value!!)
        newBreakdownCards.addAll(useCases.buildBreakdownCards(holder))
        CommonUtils.updateValue(holderCards, newBreakdownCards)
    }

    /**
     * The first existing breakdown card, or a copy of the given card, is the base; the pushed card
     * takes the base's fields but the new card's context. Both lists are cleared, the card is
     * pushed if not already on the stack, paging resets to 0/10, and the summary cards built from
     * it are published.
     */
    private fun prepareBreakdown(card: Card) {
        useCases.refresh()
        val list = breakdownCards.value
        val base = list?.firstOrNull() ?: Card(card)
        CommonUtils.updateValue(breakdownCards, ArrayList())
        CommonUtils.updateValue(holderCards, ArrayList())
        val cardInStack = Card(base).apply { context = card.context }
        if (!PerformanceCardUtils.containsCardWithSameCode(cardStack, cardInStack)) {
            cardStack.push(cardInStack)
        }
        skip = 0
        limit = 10
        CommonUtils.updateValue(breakdownCards, useCases.buildSummaryCards(cardInStack))
    }

    /**
     * Matches by substring of the source, so every drill-down card whose source contains s is
     * updated in place before the list is republished.
     */
    private fun updateCardsBySource(data: MetricsData, s: String) {
        val updatedList = drillDownCards.value?.map {
            it.apply {
                if (context.source?.contains(s) == true) {
                    context.metricsData = data
                }
            }

        }
        CommonUtils.updateValue(drillDownCards, updatedList)
    }

    /**
     * "trend" is chosen when the card's source contains it, otherwise "breakdown"; that string is
     * both the busy-flag key and the source substring the response updates. A String error writes
     * empty metrics.
     */
    fun loadTrend(card: Card) {
        val type = if (card.context.source?.contains("trend") == true) "trend" else "breakdown"
        val isBusy = fetchFlags[type] ?: false
        fetchFlags[type] = true
        useCases.fetchGraph(buildTrendParams(card), Pair(type, isBusy)) { response ->
            fetchFlags[type] = false
            when (response) {
                is MetricsData -> updateCardsBySource(response, type)
                is String -> {
                    updateCardsBySource(MetricsData(), type)
                }
            }
        }
    }

}
