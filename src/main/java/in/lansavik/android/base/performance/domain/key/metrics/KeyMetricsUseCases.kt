/*
 * Turns performance-tab repository responses into callback results and builds the derived card
 * lists for the key metrics screens. Each fetch method asks PerformanceTabRepository for data and
 * hands a ResponseCallback either the response body or an error string, so callers must handle
 * both kinds of value. Report loading keeps the first error-free Reports and reuses it for later
 * cards until refresh() clears it, which also resets the repository. The build methods copy a
 * parent Card into new cards that differ mainly in their CardContext layout id. buildGroups sorts
 * cards into goal groups and adds a trailing "other" group for cards that no group claimed.
 */
package `in`.lansavik.android.base.performance.domain.key.metrics

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan

import com.getvymo.android.R

import app.config.DataController
import app.offlinesync.UserHierarchySync
import app.performance.PerformanceCardUtils
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepository
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.core.models.bi.Reports
import `in`.lansavik.android.core.models.performance.key.metrics.Attributes
import `in`.lansavik.android.core.models.performance.key.metrics.Card
import `in`.lansavik.android.core.models.performance.key.metrics.CardContext
import `in`.lansavik.android.core.models.performance.key.metrics.GoalGroups
import `in`.lansavik.android.core.models.performance.key.metrics.Group
import `in`.lansavik.android.core.models.performance.key.metrics.KeyMetricsAchievedByAttributeApiResponse
import `in`.lansavik.android.core.models.performance.key.metrics.KeyMetricsApiResponse
import `in`.lansavik.android.core.models.performance.key.metrics.KeyMetricsCardsApiResponse
import `in`.lansavik.android.core.models.performance.key.metrics.KeyMetricsGraphApiResponse
import `in`.lansavik.android.core.models.performance.key.metrics.MetricsData
import `in`.lansavik.android.core.models.users.User

import java.util.Calendar

/**
 * Holds no UI state of its own apart from the lazily resolved user and the cached Reports, so one
 * instance can serve several cards in turn.
 */
class KeyMetricsUseCases(private val repository: PerformanceTabRepository) {

    /**
     * Resolved once at construction and used as the generic failure payload by the fetch methods.
     */
    private val errorMessage = repository.context.getString(R.string.error)

    /**
     * Kotlin lazy resolves this on first access and keeps the value for the life of this object,
     * so a later change of logged-in user is not seen here.
     */
    val loggedInUser: User by lazy { CommonUtils.getLoggedInUser() }
    private val context: Context = repository.context
    /**
     * Holds the first Reports the repository returns without an error, and reuses it for later
     * cards; refresh() clears it.
     */
    private var cachedReports: Reports? = null

    /**
     * Assigns cards to groups based on goal definition codes.
     * Cards whose goal definition code doesn't match any group go into "Other".
     */
    private fun assignCardsToGroups(groups: List<Group>?, cards: List<Card>?, assigned: MutableList<Card>) {
        // Groups are visited in list order, so the "other" group only sees cards claimed by groups
        // before it; buildGroups appends "other" last for this reason. A card whose code appears
        // in several groups is added to each of them.
        groups?.forEach { group ->
            val groupCards = mutableListOf<Card>()
            if (group.id == "other") {
                // Collect unassigned cards
                collectUnassignedCards(cards, assigned, groupCards)
            } else {
                cards.orEmpty().forEach { card ->
                    if (group.codes.contains(card.goalDefinitionCode)) {
                        groupCards.add(card)
                        assigned.add(card)
                    }
                }
            }
            // A group with no matches gets an empty list, which buildGroups uses to drop it.
            group.cards = groupCards
        }
    }

    /**
     * All three failure paths (an error in the Reports, no reports, no report whose name matches
     * the card's result report) send the same configured error string rather than a Reports item.
     */
    private fun loadReportForCard(card: Card, reports: Reports, callback: PerformanceCardUtils.ResponseCallback) {
        if (!reports.getError().isNullOrEmpty()) {
            callback.onResponse(CommonUtils.getConfigString(R.string.something_went_wrong_refresh))
        } else if (!reports.getReports().isNullOrEmpty()) {
            val metricsData = card.context.metricsData
            val matchingReport = reports.getReports()
                .firstOrNull { it.name == metricsData?.result?.report }

            if (matchingReport != null) {
                val reportFilters = matchingReport.filters
                val result = card.context.metricsData?.result

                // The filters are changed in place on the matched report object, which may be the
                // cached one, so values set for one card replace those left by the previous card.
                if (reportFilters != null) {
                    for (reportFilter in reportFilters) {
                        // Only these three filter codes are filled in; every other filter keeps
                        // the value it already had.
                        when (reportFilter.code) {
                            "user_id" -> reportFilter.value = result?.groupByKey?.get("code")
                            "startDate" -> reportFilter.setValue(card.dateRange?.start.toString())
                            "endDate" -> reportFilter.setValue(card.dateRange?.end.toString())
                        }
                    }
                }
                callback.onResponse(matchingReport)
            } else {
                callback.onResponse(CommonUtils.getConfigString(R.string.something_went_wrong_refresh))
            }
        } else {
            callback.onResponse(CommonUtils.getConfigString(R.string.something_went_wrong_refresh))
        }
    }

    /**
     * Membership is tested with List.contains, so it relies on Card equality and scans the
     * assigned list once per card.
     */
    private fun collectUnassignedCards(
        cards: List<Card>?,
        assigned: List<Card>,
        out: MutableList<Card>
    ) {
        cards.orEmpty().forEach { card ->
            if (!assigned.contains(card)) {
                out.add(card)
            }
        }
    }

    /**
     * Checks in order. With start_date "100", it returns "100". With only a frequency and a
     * non-empty card list, it returns the first card's range start. With a frequency and no cards,
     * it returns the current time aligned to that period, in milliseconds as text. With neither
     * key, it returns null. A key mapped to null counts as absent.
     */
    fun getStartDate(mapFilters: Map<String, String?>, cards: List<Card>): String? {
        return when {
            mapFilters["start_date"] != null -> mapFilters["start_date"]

            cards.isNotEmpty() && mapFilters["frequency"] != null -> cards.first().dateRange?.start?.toString()

            mapFilters["frequency"] != null -> {
                Calendar.getInstance().also {
                    PerformanceCardUtils.alignCalendarToPeriod(it, mapFilters["frequency"])
                }.timeInMillis.toString()
            }

            else -> null
        }
    }

    /**
     * Builds a list of breakdown cards, one per grouped record set.
     */
    fun buildBreakdownCards(card: Card): List<Card> {
        val breakdownCards = mutableListOf<Card>()
        // A parent without a result yields an empty list rather than null.
        val result = card.context.metricsData?.result ?: return breakdownCards

        result.groupedRecordSets?.forEach { recordSet ->
            val breakdownCard = Card(card).apply {
                title = recordSet.groupByKey?.get("name")
                val data = MetricsData(recordSet).apply {
                    // Every breakdown card shares the parent's progress settings, or gets an empty
                    // list when the parent has none.
                    progressTypeSettings = card.context.metricsData?.progressTypeSettings ?: emptyList()
                    notificationMeta = recordSet.notificationMeta
                }
                context = CardContext("key_metrics_breakdown", data)

                // Prefers the parent user's subordinate whose code matches the record set's code;
                // otherwise it builds a bare User holding only that code and name. If the record
                // set has no group key, the user set by the CardContext constructor is kept.
                recordSet.groupByKey?.let { key ->
                    val lookedUpUser =
                        card.context.user?.subordinates?.find { it.code == key["code"] }
                    context.user = lookedUpUser ?: User().also { u ->
                        u.code = key["code"]
                        u.name = key["name"]
                    }
                }
                // Writes onto the record set that belongs to the parent's result, so the parent's
                // data also changes.
                recordSet.drillDownGroupBy = card.context.metricsData?.result?.drillDownGroupBy
            }
            breakdownCards.add(breakdownCard)
        }
        return breakdownCards
    }

    /**
     * Resolves the user for a breakdown card from response metrics data, falling back
     * to the parent card's metrics data group key if the response does not include one.
     */
    fun resolveBreakdownUser(response: MetricsData, card: Card): User? {
        // The response's group key wins only when it carries a "name"; otherwise the parent card's
        // key is used.
        val groupByKey = if (response.result?.groupByKey?.get("name") != null) {
            response.result?.groupByKey
        } else {
            card.context.metricsData?.result?.groupByKey
        }

        var foundUser: User? = loggedInUser
        // Searches the logged-in user's subordinates only when the key is non-empty and its code
        // differs from the user's own code and, if a region is set, from that region. Otherwise
        // the logged-in user is returned.
        if (!groupByKey.isNullOrEmpty() && groupByKey["code"] != loggedInUser?.code && (loggedInUser?.region.isNullOrEmpty() || groupByKey["code"] != loggedInUser?.region)) {
            foundUser = PerformanceCardUtils.findSubordinateByCode(loggedInUser, groupByKey["code"] ?: "")
        }
        // If no subordinate matched, a User is built from the key's code and name (both null when
        // there is no key) and passed to buildSortedHierarchy.
        if (foundUser == null) {
            val userFromGroup = User().apply {
                code = groupByKey?.get("code")
                name = groupByKey?.get("name")
            }
            foundUser = UserHierarchySync.buildSortedHierarchy(userFromGroup)
        }
        return foundUser
    }

    /**
     * Resolves the user referenced by the `user_id` filter, defaulting to the logged-in
     * user.
     */
    fun resolveFilterUser(mapFilters: Map<String, String?>): User? {
        // With no user_id filter this reads the logged-in user again through CommonUtils rather
        // than using the lazily cached loggedInUser.
        return if (mapFilters["user_id"] != null)
            PerformanceCardUtils.findSubordinateByCode(loggedInUser, mapFilters["user_id"] ?: "")
        else
            CommonUtils.getLoggedInUser()
    }

    /**
     * After this, the next loadReports call fetches the reports again.
     */
    fun refresh() {
        cachedReports = null
        repository.reset()
    }

    /**
     * The callback runs only for a KeyMetricsAchievedByAttributeApiResponse with a non-null body;
     * any other response, including an error string, never reaches it.
     */
    fun fetchAttributes(queryParams: Map<String, String>, invokable: (Attributes) -> Unit) {
        repository.fetchManagerMetrics(queryParams) { apiResponse ->
            apiResponse.let {
                if (apiResponse is KeyMetricsAchievedByAttributeApiResponse) {
                    apiResponse.body?.let { body ->
                        invokable.invoke(body)
                    }
                }
            }
        }
    }

    /**
     * Success needs both a body and a status equal to "success" in any letter case. Strings from
     * the repository are passed on unchanged, and responses of any other type never reach the
     * callback.
     */
    fun fetchKeyMetrics(
        queryMap: Map<String, String>,
        typeToLoadingPair: Pair<String, Boolean>,
        callback: PerformanceCardUtils.ResponseCallback
    ) {
        repository.fetchPerfSnapShotMetricData(queryMap, typeToLoadingPair) { apiResponse ->
            when (apiResponse) {
                is KeyMetricsApiResponse -> {
                    if (apiResponse.body != null && "success".equals(apiResponse.status, ignoreCase = true)) {
                        callback.onResponse(apiResponse.body)
                    } else {
                        callback.onResponse(errorMessage)
                    }
                }
                is String -> {
                    callback.onResponse(apiResponse)
                }
            }
        }
    }

    /**
     * Same pattern as fetchKeyMetrics, applied to the cards response type.
     */
    fun fetchCards(
        queryMap: Map<String, String>,
        typeToLoadingPair: Pair<String, Boolean>,
        callback: PerformanceCardUtils.ResponseCallback
    ) {
        repository.fetchPerfSnapShotCards(queryMap, typeToLoadingPair) { apiResponse ->
            when (apiResponse) {
                is KeyMetricsCardsApiResponse -> {
                    if ("success".equals(apiResponse.status, ignoreCase = true) && apiResponse.body != null) {
                        callback.onResponse(apiResponse.body)
                    } else {
                        callback.onResponse(errorMessage)
                    }
                }
                is String -> {
                    callback.onResponse(apiResponse)
                }
            }
        }
    }

    /**
     * Unlike fetchKeyMetrics, there is no status check here, and a string response is replaced by
     * the generic error message. The loading pair is fixed to the summary card type with loading
     * set to false.
     */
    fun fetchSummaryCard(queryParams: Map<String, String>, callback: PerformanceCardUtils.ResponseCallback) {
        repository.fetchPerfSnapShotMetricData(queryParams, Pair("summary_card", false)) { apiResponse ->
            when (apiResponse) {
                is KeyMetricsApiResponse -> {
                    if (apiResponse.body != null) {
                        callback.onResponse(apiResponse.body)
                    } else {
                        callback.onResponse(errorMessage)
                    }
                }
                is String -> {
                    callback.onResponse(errorMessage)
                }
            }
        }
    }

    /**
     * Uses the achieved-by-attribute endpoint but expects a graph response. A missing body or a
     * string response both become the generic error message.
     */
    fun fetchGraph(queryParams: Map<String, String>, typeToLoadingPair: Pair<String, Boolean>,
                   callback: PerformanceCardUtils.ResponseCallback) {
        repository.fetchKeyMetricsAchievedByAttribute(queryParams, typeToLoadingPair) { apiResponse ->
            when (apiResponse) {
                is KeyMetricsGraphApiResponse -> {
                    if (apiResponse.body != null) {
                        callback.onResponse(apiResponse.body)
                    } else {
                        callback.onResponse(errorMessage)
                    }
                }
                is String -> {
                    callback.onResponse(errorMessage)
                }
            }
        }
    }

    /**
     * A cache hit answers at once. Otherwise the fetch result is cached only when it has no error,
     * so failures are retried on the next call. Responses that are not Reports never reach the
     * listener.
     */
    fun loadReports(card: Card, viewModelOnResponseListener: PerformanceCardUtils.ResponseCallback) {
        if (cachedReports != null) {
            loadReportForCard(card, cachedReports!!, viewModelOnResponseListener)
        } else {
            repository.fetchInsightsSummary { apiResponse ->
                when (apiResponse) {
                    is Reports -> {
                        if (apiResponse.getError().isNullOrEmpty()) cachedReports = apiResponse
                        loadReportForCard(card, apiResponse, viewModelOnResponseListener)
                    }
                }
            }
        }
    }

    /**
     * Builds the styled SpannableStringBuilder for the metrics header.
     */
    fun getBuiltMetricsHeaderText(
        user: User?,
        frequency: String?,
        timestamp: String?
    ): SpannableStringBuilder {
        val cal = Calendar.getInstance()
        // The timestamp is epoch milliseconds as text; toLong throws on non-numeric input. Without
        // a timestamp the period is taken from the current time.
        if (timestamp != null && !TextUtils.isEmpty(timestamp)) {
            cal.timeInMillis = timestamp.toLong()
        }
        val periodDescription = PerformanceCardUtils.formatDateForPeriod(frequency, cal)
        // Self is judged against DataController's user, not loggedInUser.
        val isSelf = user?.code != null && user.code == DataController.getUser()?.code
        val numSubordinates = user?.subordinates?.size ?: 0

        // Joins the "for" and "myself" phrases, but a user with at least one subordinate gets the
        // "my team" string instead.
        val headerString = (context.getString(R.string.perf_metrics_header_for)
                + " "
                + context.getString(R.string.perf_for_myself))
            .let { default ->
                if (numSubordinates > 0) context.getString(R.string.performance_my_team)
                else default
            }

        // The whole default header is bold, while the leading "viewing" text stays plain.
        val spannableHeader = SpannableString(headerString).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, headerString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val builtHeader = SpannableStringBuilder().apply {
            append(context.getString(R.string.perf_metrics_header_viewing) + " ")
            append(spannableHeader)
        }

        // There are four outcomes, from whether a period text exists and whether the user is
        // someone else. For example, another user with subordinates and a period gives "viewing",
        // the bold name, the team text, "for" and then the period.
        return if (!TextUtils.isEmpty(periodDescription)) {
            if (!isSelf) {
                SpannableStringBuilder().apply {
                    val str = user?.name ?: ""
                    val username = SpannableString(str).apply {
                        setSpan(StyleSpan(Typeface.BOLD), 0, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    append(context.getString(R.string.perf_metrics_header_viewing))
                    if (numSubordinates > 0) {
                        append(" ")
                        append(username)
                        append(
                            context.getString(R.string.team_performance)
                                    + " "
                                    + context.getString(R.string.perf_metrics_header_for)
                                    + " "
                                    + periodDescription
                        )
                    } else {
                        append(" ")
                        append(
                            context.getString(R.string.perf_metrics_header_for)
                                    + " " + username + " "
                                    + context.getString(R.string.perf_metrics_header_for)
                                    + " " + periodDescription
                        )
                    }
                }
            } else {
                // Appends to builtHeader itself, which is then returned.
                builtHeader.apply {
                    append(
                        " " + context.getString(R.string.perf_metrics_header_for)
                                + " " + periodDescription
                    )
                }
            }
        } else {
            // Without a period, another user's header ends with the bold name after "viewing for".
            if (!isSelf) {
                SpannableStringBuilder().apply {
                    val str = user?.name ?: ""
                    val username = SpannableString(str).apply {
                        setSpan(StyleSpan(Typeface.BOLD), 0, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    append(context.getString(R.string.perf_metrics_header_viewing) + " "
                                + context.getString(R.string.perf_metrics_header_for)
                                + " "
                    )
                    append(username)
                }
            } else {
                builtHeader
            }
        }
    }

    /**
     * Always builds six placeholder cards. Codes such as key_metrics_shimmer_1_summary_card keep
     * each position distinct and tell summary placeholders apart from list placeholders.
     */
    fun createShimmerCards(summary: Boolean): List<Card> {
        val layoutId = if (summary) "summary_card" else "key_metrics_list"
        val cards = mutableListOf<Card>()
        for (i in 1..6) {
            cards.add(Card(goalDefinitionCode = "key_metrics_shimmer_${i}_$layoutId").apply {
                context = CardContext("key_metrics_shimmer")
            })
        }
        return cards
    }

    fun buildGroups(groups: GoalGroups?, cards: List<Card>?): List<Group> {
        val newGroups = mutableListOf<Group>()
        // No group data at all gives an empty result, even if there are cards.
        if (!groups?.data.isNullOrEmpty()) {
            newGroups.addAll(groups?.data.orEmpty())
            newGroups.add(
                Group(
                    "other",
                    repository.context.getString(R.string.other)
                )
            )
            // A fresh assigned list on each call means earlier builds do not affect which cards
            // end up in "other". The groups from the input are changed in place because their
            // cards are replaced.
            assignCardsToGroups(newGroups, cards, mutableListOf())
            // Groups left without cards, including an empty "other", are dropped.
            return newGroups.filter { group -> group.cards.isNotEmpty() }
        }
        return mutableListOf()
    }

    /**
     * Always returns a trend graph card. A breakdown graph card is added unless the frequency is
     * "daily" in any letter case, giving one or two cards.
     */
    fun buildGraphCards(card: Card): List<Card> {
        val graphCards = mutableListOf<Card>()
        Card(card).apply {
            context = CardContext("key_metrics_graph trend", user = card.context.user)
        }.also {
            graphCards.add(it)
        }
        // no breakdown graph for daily frequency
        if (!card.frequency.equals("daily", ignoreCase = true)) {
            Card(card).apply {
                context = CardContext("key_metrics_graph breakdown", user = card.context.user)
            }.also {
                graphCards.add(it)
            }
        }
        return graphCards
    }

    /**
     * Always returns three cards in this order: a breakdown card carrying the parent's metrics
     * data, a graph card and a breakdown holder.
     */
    fun buildSummaryCards(card: Card): List<Card> {
        val summaryCards = mutableListOf<Card>()

        Card(card).apply {
            context = CardContext("key_metrics_breakdown", card.context.metricsData)
        }.also { summaryCards.add(it) }

        Card(card).apply {
            // Daily frequency uses the trend graph layout; every other frequency uses the other
            // graph layout id.
            val layoutId = if (card.frequency.equals("daily", true)) {
                "key_metrics_graph trend"
            } else {
                "key_metrics_graph 37"
            }
            val graphUser = User().apply {
                // The graph user carries only a code, taken from the parent's group key or else
                // from the logged-in user.
                code = card.context?.metricsData?.result?.groupByKey?.get("code") ?: loggedInUser.code
            }
            context = CardContext(layoutId, user = graphUser)
        }.also { summaryCards.add(it) }

        Card(card).apply {
            context = CardContext("key_metrics_breakdown_holder")
        }.also { summaryCards.add(it) }

        // Date ranges are applied only after all three cards exist, so each one gets the same
        // treatment.
        summaryCards.indices.forEach { PerformanceCardUtils.applyDateRangeFromExtras(summaryCards[it]) }
        return summaryCards
    }
}
