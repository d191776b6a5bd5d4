/*
 * Fetches team-insight breakdowns and entity lists through the repository, turns successful
 * response bodies into InsightsCard rows, and routes row clicks and chip-filter clicks to a
 * UseCasesCallback. The two load methods build one request map from the screen data, and their
 * repository callbacks hand the caller's ResponseCallback a body, an empty string or a refresh
 * error string. The merge methods take such a body and fold it into the given card, or into a new
 * one when none is given. Both merge methods also publish the response's chip filter field into
 * filterType, which chipFiltersListener exposes to the chip view and reads when a chip is clicked.
 */
package app.insights

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.insights2.EntityRow
import app.insights2.InsightRow
import app.insights2.InsightsCard
import app.insights2.TeamInsightsScreenViewData
import app.performance.PerformanceCardUtils
import app.performance.PerformanceInsightsHelper
import app.performance.PerformanceTracker
import app.performance.ui.PerformanceUserActionData
import com.getvymo.android.R
import com.google.gson.internal.LinkedTreeMap
import `in`.lansavik.android.base.list.ChipFiltersView
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepository
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.goals.GoalCardContext
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.performance.insights.EntitiesBreakdownResponse
import `in`.lansavik.android.core.models.performance.insights.EntitiesBreakdownResponseBody
import `in`.lansavik.android.core.models.performance.insights.EntitiesListResponse
import `in`.lansavik.android.core.models.performance.insights.EntitiesListResponseBody
import `in`.lansavik.android.core.models.performance.insights.Entity
import `in`.lansavik.android.core.models.performance.insights.InsightBreakdown
import `in`.lansavik.android.core.models.performance.key.metrics.Card
import `in`.lansavik.android.core.models.performance.key.metrics.CardContext
import `in`.lansavik.android.core.models.performance.key.metrics.MetricsData
import `in`.lansavik.android.core.models.performance.key.metrics.Result
import `in`.lansavik.android.core.models.users.User

class EntitiesPresenter(private val repository: PerformanceTabRepository, private val useCasesCallBackFlow: UseCasesCallback) {

    private val context: Context = repository.context

    /**
     * Holds the chip filter field from the latest merged response; it starts null, so chip clicks
     * do nothing until a response with a chip field has been merged.
     */
    private val filterType = MutableLiveData<InputFieldType?>(null)

    fun loadBreakdown( params: TeamInsightsScreenViewData?, typeToLoadingPair: Pair<Int, Boolean>, callback: PerformanceCardUtils.ResponseCallback ) {
        val data = buildRequestParams(params)
        // Falls back to "users" when params or its perspective is missing.
        val entityType = params?.perspective?.entityType ?: "users"
        val gop = params?.user?.code ?: ""

        // handleBreakdownResponse turns the repository's raw result into one of three callback
        // payloads.
        repository.fetchTeamInsightsBreakdown(entityType, gop, data, typeToLoadingPair) { response ->
            handleBreakdownResponse(callback, response)
        }
    }

    fun loadEntities( params: TeamInsightsScreenViewData?, typeToLoadingPair: Pair<Int, Boolean>, callback: PerformanceCardUtils.ResponseCallback ) {
        val data = buildRequestParams(params)
        val entityType = params?.perspective?.entityType ?: "users"

        // Unlike loadBreakdown, no separate user code argument is passed; the user travels only
        // inside the request map as user_code.
        repository.fetchKeyMetricsGraph(entityType, data, typeToLoadingPair) { response ->
            handleEntitiesResponse(callback, response)
        }
    }

    /**
     * Supports paging: with append true the new rows go after the existing ones, otherwise they
     * replace them.
     */
    fun mergeBreakdownResponse( current: InsightsCard?, response: EntitiesBreakdownResponseBody, append: Boolean) : InsightsCard {
        val result = current ?: InsightsCard(106)

        val chipType = PerformanceCardUtils.findChipField(response.filters)
        chipType?.let { CommonUtils.updateValue(filterType, it) }

        val nextSkip = response.next.get("skip") as Int?
        val newSkip = nextSkip ?: -1

        // These values drive buildRequestParams on the next load, where -1 keeps the skip and
        // limit parameters out of the request.
        result.teamInsightsScreenViewData?.skip = response.next.get("skip") as Int? ?: -1
        result.teamInsightsScreenViewData?.limit = response.next.get("limit") as Int? ?: -1

        // When rows are already loaded, an empty page leaves both the list and the error message
        // untouched.
        if (response.insights.isEmpty()) {
            val existing = result.teamInsightsScreenViewData?.insightCards
            val hasExisting = existing != null && existing.isNotEmpty()

            // Show the empty state only when nothing is loaded yet and there is no further page
            if (!hasExisting && newSkip == -1) {
                result.teamInsightsScreenViewData?.insightCards = ArrayList()
                result.errorMessage = PerformanceInsightsHelper.getEmptyMessage(result.teamInsightsScreenViewData?.perspective, context, true)
            }
        } else if (response.insights.isNotEmpty()) {
            result.errorMessage = null
            // The user comes from current, not result, so a null current makes toBreakdownItems
            // fall back to the logged-in user.
            val items = toBreakdownItems(response.insights, current?.teamInsightsScreenViewData?.user)

            if (append) {
                result.teamInsightsScreenViewData?.insightCards?.addAll(items)
            } else {
                result.teamInsightsScreenViewData?.insightCards = items.toMutableList()
            }
        }

        // The header text is rebuilt on every merge, including empty pages.
        result.teamInsightsScreenViewData?.membersText = PerformanceInsightsHelper.buildHeaderText(result.teamInsightsScreenViewData, 106, context)

        return result
    }

    /**
     * Has no paging: each response replaces the whole entity list, and an empty response sets the
     * empty message and an empty list.
     */
    fun mergeEntitiesResponse(current: InsightsCard?, response: EntitiesListResponseBody): InsightsCard {
        val result = current ?: InsightsCard(103)

        val chipType = PerformanceCardUtils.findChipField(response.filters)
        chipType?.let { CommonUtils.updateValue(filterType, it) }

        if (response.entities.isEmpty()) {
            result.errorMessage = PerformanceInsightsHelper.getEmptyMessage(result.teamInsightsScreenViewData?.perspective, context)
            result.teamInsightsScreenViewData?.entityCards = emptyList()
        } else {
            result.errorMessage = null
            result.teamInsightsScreenViewData?.entityCards = toEntityItems(response.entities, current?.teamInsightsScreenViewData?.user)
        }
        result.teamInsightsScreenViewData?.membersText = PerformanceInsightsHelper.buildHeaderText(result.teamInsightsScreenViewData, 103, context)

        return result
    }

    /**
     * A success status with a body passes the body on, and any other EntitiesBreakdownResponse
     * passes an empty string. A String result passes the localized refresh error. Any other value,
     * including null, triggers no callback at all.
     */
    private fun handleBreakdownResponse(callback: PerformanceCardUtils.ResponseCallback, o: Any?) {
        when (o) {
            is EntitiesBreakdownResponse -> {
                val response = o
                val body = response.body
                // Calling equals on the literal means a null status compares false instead of
                // throwing.
                if ("success".equals(response.status, ignoreCase = true) && body != null) {
                    callback.onResponse(body)
                } else {
                    callback.onResponse("")
                }
            }
            is String -> callback.onResponse(CommonUtils.getConfigString(R.string.something_went_wrong_refresh))
        }
    }

    /**
     * Uses the same three-way mapping as handleBreakdownResponse, applied to EntitiesListResponse.
     */
    private fun handleEntitiesResponse(callback: PerformanceCardUtils.ResponseCallback, o: Any?) {
        when (o) {
            is EntitiesListResponse -> {
                val response = o
                val body = response.body
                if ("success".equals(response.status, ignoreCase = true) && body != null) {
                    callback.onResponse(body)
                } else {
                    callback.onResponse("")
                }
            }
            is String -> callback.onResponse(CommonUtils.getConfigString(R.string.something_went_wrong_refresh))
        }
    }

    /**
     * Returns an empty map when params is null. LinkedHashMap keeps insertion order. For example,
     * a user with code "u1", skip 20 and limit 10 yields user_code, filters, filter_cards, skip
     * "20" and limit "10", with perspective_info first when present.
     */
    private fun buildRequestParams(params: TeamInsightsScreenViewData?): Map<String, String> {
        val data: MutableMap<String, String> = LinkedHashMap()

        params?.let {
            it.perspective?.let { perspective ->
                perspective.perspectiveInfo?.let { info ->
                    data["perspective_info"] = Gson.getInstance().toJson(info)
                }
            }
            it.user?.let { user ->
                data["user_code"] = user.code
            }
            // Sent whenever params is present, whatever filterValues holds.
            data["filters"] = Gson.getInstance().toJson(it.filterValues)
            // Read from shared passDownRequest state, not from params.
            data["filter_cards"] = PerformanceCardUtils.passDownRequest.filterCards.toString()

            // Paging parameters are only sent when a next page is known
            if (it.skip != -1) {
                data["skip"] = it.skip.toString()
                data["limit"] = it.limit.toString()
            }
        }
        return data
    }

    /**
     * The listener dispatches on the clicked view's id, so one listener can serve both the row and
     * its action buttons.
     */
    private fun createUserClickListener(user: User?): View.OnClickListener {
        return View.OnClickListener { view: View -> onUserClick(user, view) }
    }

    private fun onUserClick(user: User?, view: View) {
        // Clicks on any view id not listed here are ignored.
        when (view.getId()) {
            R.id.user_name_tv, R.id.user_initial_container -> {
                // Opening the profile needs an Activity; when context does not resolve to one, the
                // click is dropped.
                val activity = CommonUtils.getActivity(context)
                if (activity != null) {
                    val goalCardContext = GoalCardContext()
                    goalCardContext.user = user
                    PerformanceCardUtils.openGoalUserProfile(goalCardContext, activity)
                }
            }
            R.id.rl_container -> useCasesCallBackFlow.onUserOpen(user)
            R.id.user_subordinate -> useCasesCallBackFlow.onSubordinateOpen(user)
            // The call is placed only when both an activity and a user exist, but the tracking
            // below runs either way.
            R.id.user_call -> {
                val activityPhone = CommonUtils.getActivity(context)
                if (activityPhone != null && user != null) {
                    CommonUtils.placePhoneCall(user, activityPhone)
                }
                PerformanceTracker.setScreenName("entities_list")
                PerformanceTracker.trackUserCallClicked()
            }
        }
    }

    /**
     * Produces one card of type 107 per breakdown, keyed by the breakdown code and kept in input
     * order.
     */
    private fun toBreakdownItems(insights: List<InsightBreakdown>, user: User?): List<InsightsCard> {
        val list: MutableList<InsightsCard> = ArrayList()

        val contextUser = user ?: CommonUtils.getLoggedInUser()
        for (breakdown in insights) {
            val id = breakdown.code
            val row = InsightRow()
            row.metricCard = toCard(breakdown, contextUser)
            list.add(InsightsCard(107, id, insightRow = row))
        }

        return list
    }

    /**
     * Builds a terminal Result grouped by the given user's code and name, wrapped in a
     * key_metrics_list context with cardsFrequency "all".
     */
    private fun toCard(breakdown: InsightBreakdown, user: User): Card {
        val goalDefinitionCode = breakdown.insight?.metric?.goalDefinitionCode ?: ""
        val data = Card(breakdown.name, goalDefinitionCode = goalDefinitionCode, frequency = breakdown.frequency)

        // The date range is applied only when the breakdown has a start date.
        breakdown.startDate?.let {
            PerformanceCardUtils.applyDateRange(data, it.toLong())
        }

        val dimension = LinkedTreeMap<String, String>()
        dimension["code"] = user.code
        dimension["name"] = user.name

        // The groupByKey dimension ties every breakdown card to one user rather than to the
        // breakdown itself.
        val result = Result(
                "terminal",
                metric = breakdown.insight?.metric,
                groupByKey = dimension,
                drillDownGroupBy = breakdown.drillDownGroupBy,
                drillDownMeta = breakdown.drillDownMeta
        )

        data.context = CardContext("key_metrics_list", MetricsData(result, progressTypeSettings = breakdown.progressTypeSettings), cardsFrequency = "all")

        return data
    }

    /**
     * Each entity is looked up by code among the context user's subordinates. When none matches,
     * the subordinate count is 0, the phone action is hidden, and the listeners receive a null
     * user.
     */
    private fun toEntityItems(entities: List<Entity>, user: User?): List<InsightsCard> {
        val list: MutableList<InsightsCard> = ArrayList()

        val contextUser = user ?: CommonUtils.getLoggedInUser()
        for (entity in entities) {
            val subordinate = PerformanceCardUtils.findSubordinateByCode(contextUser, entity.code)

            val id = entity.code
            val uad = PerformanceUserActionData(
                    subordinateCount = subordinate?.subordinates?.size ?: 0,
                    phoneVisible = !TextUtils.isEmpty(subordinate?.phone)
            )
            val row = EntityRow(entity, uad)
            row.onClickListener = createUserClickListener(subordinate)
            // The row and its action area get separate listeners for the same subordinate, and
            // onUserClick tells them apart by view id.
            row.userActionData?.onClickListener = createUserClickListener(subordinate)

            // Each card is keyed by the entity code, in input order.
            list.add(InsightsCard(104, id, entityRow = row))
        }

        return list
    }

    /**
     * Exposes filterType to the chip view. A chip click forwards the chip's code together with the
     * filter field's code, and is ignored while filterType is null.
     */
    val chipFiltersListener: ChipFiltersView.ChipFiltersViewModel = object : ChipFiltersView.ChipFiltersViewModel {
        override fun getInputFields(): LiveData<InputFieldType?> = filterType
        override fun onChipFilterClick(codeName: CodeName, isSelected: Boolean) {
            filterType.value?.let { planInputFiled -> useCasesCallBackFlow.onFilterSelected(codeName.code, planInputFiled.code) }
        }
    }
}
