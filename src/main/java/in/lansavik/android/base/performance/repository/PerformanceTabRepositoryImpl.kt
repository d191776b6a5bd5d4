/*
 * Fetches performance-tab data (cards, leaderboards, rankings, insights, breakdowns and key
 * metrics) from Retrofit APIs in two styles. The suspend methods run each call through safeApiCall
 * and return a Result2, and the Flow variants emit Loading before the result. The callback methods
 * wrap a PerformanceCardUtils.ResponseCallback in an ApiRequest, enqueue a Retrofit call and pass
 * failures, successes and thrown exceptions to the same onResponse. Several callback methods
 * record their request in pendingRequests under a type key, so a newer request can cancel an older
 * one and reset can cancel a fixed set of types.
 */
package `in`.lansavik.android.base.performance.repository

import android.content.Context
import app.network.RetrofitClient
import app.performance.PerformanceCardUtils
import app.result.Result2
import api.ApiRequest
import api.ResponseCallback
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.performance.PerformanceCardsResponse
import `in`.lansavik.android.core.models.performance.leaderboard.list.LeaderboardListApiRequest
import `in`.lansavik.android.core.models.performance.leaderboard.list.LeaderboardListApiResponse
import `in`.lansavik.android.core.models.performance.leaderboard.rankings.RankingsApiRequest
import `in`.lansavik.android.core.models.performance.leaderboard.rankings.RankingsApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Declared open, with open Flow methods, so subclasses can override the leaderboard and ranking
 * calls.
 */
open class PerformanceTabRepositoryImpl(
    override val context: Context
) : PerformanceTabRepository() {

    // region Retrofit API Service
    lateinit var performanceTabApiService: PerformanceTabApiService
    // endregion

    // region coroutine based methods

    override suspend fun getPerformanceCards(queryParams: Map<String, String>): Result2<PerformanceCardsResponse> {
        return safeApiCall {
            // Uses the client from RetrofitClient rather than performanceTabApiService, so this
            // method works even when that field was never set.
            RetrofitClient.getPerformanceTabApi().getPerformanceCards(queryParams)
        }
    }

    open suspend fun getLeaderboardList(
        request: LeaderboardListApiRequest
    ): Flow<Result2<LeaderboardListApiResponse>> {
        // The flow is cold: nothing is requested until it is collected, and each collection emits
        // Loading again and makes a new call.
        return flow {
            emit(Result2.Loading)
            emit(
                safeApiCall {
                    performanceTabApiService.getLeaderboardList(request)
                }
            )
        }
    }

    /**
     * Works the same way as getLeaderboardList, with a different request and response type.
     */
    open suspend fun getRankings(
        request: RankingsApiRequest
    ): Flow<Result2<RankingsApiResponse>> {
        return flow {
            emit(Result2.Loading)
            emit(
                safeApiCall {
                    performanceTabApiService.getRankings(request)
                }
            )
        }
    }

    // endregion

    // region callback based methods

    private val pendingRequests = mutableMapOf<String, ApiRequest>()

    /**
     * Both outcomes go to the same onResponse. A failure arrives as a String and a success as the
     * response body, so the listener has to tell them apart by type.
     */
    private fun wrapCallback(onResponseListener: PerformanceCardUtils.ResponseCallback): ApiRequest {
        return ApiRequest(object : ResponseCallback<Any> {
            override fun onFailure(response: String) {
                onResponseListener.onResponse(response)
            }

            override fun onSuccess(response: Any) {
                onResponseListener.onResponse(response)
            }
        })
    }

    override fun fetchKeyMetricsData(
        perfSnapShotCardsQueryParams: Map<String, String>,
        onResponseListener: PerformanceCardUtils.ResponseCallback
    ) {
        val apiRequest = wrapCallback(onResponseListener)
        try {
            // Unlike the other callback methods, this one sends its query map to the API as a JSON
            // string; for example, mapOf("period" to "week") becomes {"period":"week"}.
            apiRequest.enqueue(
                RetrofitClient.getPerformanceTabApi().getPerfSnapShotCards(Gson.getInstance().toJson(perfSnapShotCardsQueryParams))
            )
        } catch (e: Exception) {
            // An exception while building or enqueueing the call is reported as null. This is
            // different from the String that onFailure passes on.
            onResponseListener.onResponse(null)
        }
    }

    override fun fetchManagerCards(
        snapShotMetricDataQueryParams: Map<String, String>,
        onResponseListener: PerformanceCardUtils.ResponseCallback
    ) {
        val apiRequest = wrapCallback(onResponseListener)
        try {
            apiRequest.enqueue(RetrofitClient.getPerformanceTabApi().getPerfSnapShotMetricData(snapShotMetricDataQueryParams))
        } catch (e: Exception) {
            onResponseListener.onResponse(null)
        }
    }

    override fun fetchInsightsSummary(onResponseListener: PerformanceCardUtils.ResponseCallback) {
        val apiRequest = wrapCallback(onResponseListener)
        try {
            // The only callback method here that uses the goals API client instead of the
            // performance-tab client.
            apiRequest.enqueue(RetrofitClient.getGoalsApi().getReports(null))
        } catch (e: Exception) {
            onResponseListener.onResponse(null)
        }
    }

    override fun fetchEntitiesBreakdown(
        insightType: String,
        insightCode: String,
        map: Map<String, String>,
        typeToLoadingPair: Pair<Int, Boolean>,
        onResponseListener: PerformanceCardUtils.ResponseCallback
    ) {
        // The earlier request under this key is cancelled only when the Boolean is true. With (5,
        // false), the old request under "5" keeps running, and the next line replaces it in the
        // map, so it can no longer be cancelled through pendingRequests.
        if (typeToLoadingPair.second) pendingRequests[typeToLoadingPair.first.toString()]?.cancel()
        val apiRequest = wrapCallback(onResponseListener)
        // Int keys are stored as decimal strings, such as 5 becoming "5". They can only clash with
        // String keys that happen to be numeric.
        pendingRequests[typeToLoadingPair.first.toString()] = apiRequest
        try {
            apiRequest.enqueue(RetrofitClient.getPerformanceTabApi().getTeamInsightsBreakdown(insightType, insightCode, map))
        } catch (e: Exception) {
            onResponseListener.onResponse(null)
        }
    }

    override fun fetchEntitiesList(
        map: Map<String, String>,
        typeToLoadingPair: Pair<Int, Boolean>,
        onResponseListener: PerformanceCardUtils.ResponseCallback
    ) {
        // Uses the same cancel-then-record sequence as fetchEntitiesBreakdown and shares the same
        // key space, so equal type numbers cancel each other's requests across both methods.
        if (typeToLoadingPair.second) pendingRequests[typeToLoadingPair.first.toString()]?.cancel()
        val apiRequest = wrapCallback(onResponseListener)
        pendingRequests[typeToLoadingPair.first.toString()] = apiRequest
        try {
            apiRequest.enqueue(RetrofitClient.getPerformanceTabApi().getTeamInsightsSummary(map))
        } catch (e: Exception) {
            onResponseListener.onResponse(null)
        }
    }

    override fun fetchLeaderboard(
        map: Map<String, Any>,
        onResponseListener: PerformanceCardUtils.ResponseCallback
    ) {
        val apiRequest = wrapCallback(onResponseListener)
        try {
            apiRequest.enqueue(RetrofitClient.getPerformanceTabApi().getLeaderboard(map))
        } catch (e: Exception) {
            onResponseListener.onResponse(null)
        }
    }

    override fun reset() {
        // Only entries stored under these exact strings are cancelled. Int-keyed entries become
        // numeric strings and so never match; the String-keyed methods below are the only ones
        // that can store these names.
        val typesToCancel = arrayOf(
            "key_metrics_breakdown",
            "trend",
            "breakdown"
        )
        // Cancelled requests stay in the map, so a later reset calls cancel on them again.
        val iterator = pendingRequests.iterator()
        while (iterator.hasNext()) {
            val (type, request) = iterator.next()
            if (typesToCancel.contains(type)) {
                request.cancel()
            }
        }
    }

    override fun fetchTeamInsightsBreakdown(
        entityType: String,
        entityCode: String,
        map: Map<String, String>,
        typeToLoadingPair: Pair<Int, Boolean>,
        onResponseListener: PerformanceCardUtils.ResponseCallback
    ) {
        // Uses the same cancel-then-record key handling as fetchEntitiesBreakdown.
        if (typeToLoadingPair.second) pendingRequests[typeToLoadingPair.first.toString()]?.cancel()
        val apiRequest = wrapCallback(onResponseListener)
        pendingRequests[typeToLoadingPair.first.toString()] = apiRequest
        try {
            apiRequest.enqueue(RetrofitClient.getPerformanceTabApi().getEntitiesBreakdown(entityType, entityCode, map))
        } catch (e: Exception) {
            onResponseListener.onResponse(null)
        }
    }

    override fun fetchKeyMetricsGraph(
        entityType: String,
        map: Map<String, String>,
        typeToLoadingPair: Pair<Int, Boolean>,
        onResponseListener: PerformanceCardUtils.ResponseCallback
    ) {
        // Uses the same cancel-then-record key handling as fetchEntitiesBreakdown.
        if (typeToLoadingPair.second) pendingRequests[typeToLoadingPair.first.toString()]?.cancel()
        val apiRequest = wrapCallback(onResponseListener)
        pendingRequests[typeToLoadingPair.first.toString()] = apiRequest
        try {
            apiRequest.enqueue(RetrofitClient.getPerformanceTabApi().getEntitiesList(entityType, map))
        } catch (e: Exception) {
            onResponseListener.onResponse(null)
        }
    }

    /**
     * Fire-and-forget: the request is not tracked, so neither a newer request nor reset can cancel
     * it.
     */
    override fun fetchManagerMetrics(
        map: Map<String, String>,
        onResponseListener: PerformanceCardUtils.ResponseCallback
    ) {
        val apiRequest = wrapCallback(onResponseListener)
        try {
            apiRequest.enqueue(RetrofitClient.getPerformanceTabApi().getKeyMetricsAchievedByAttribute(map))
        } catch (e: Exception) {
            onResponseListener.onResponse(null)
        }
    }

    override fun fetchPerfSnapShotCards(
        map: Map<String, String>,
        typeToLoadingPair: Pair<String, Boolean>,
        onResponseListener: PerformanceCardUtils.ResponseCallback
    ) {
        // String keys are stored as given, so a caller passing "trend", "breakdown" or
        // "key_metrics_breakdown" makes the request cancellable by reset.
        if (typeToLoadingPair.second) pendingRequests[typeToLoadingPair.first]?.cancel()
        val apiRequest = wrapCallback(onResponseListener)
        pendingRequests[typeToLoadingPair.first] = apiRequest
        try {
            apiRequest.enqueue(RetrofitClient.getPerformanceTabApi().getKeyMetricsCards(map))
        } catch (e: Exception) {
            onResponseListener.onResponse(null)
        }
    }

    override fun fetchPerfSnapShotMetricData(
        map: Map<String, String>,
        typeToLoadingPair: Pair<String, Boolean>,
        onResponseListener: PerformanceCardUtils.ResponseCallback
    ) {
        // Uses the same String-keyed cancel-then-record handling as fetchPerfSnapShotCards.
        if (typeToLoadingPair.second) pendingRequests[typeToLoadingPair.first]?.cancel()
        val apiRequest = wrapCallback(onResponseListener)
        pendingRequests[typeToLoadingPair.first] = apiRequest
        try {
            apiRequest.enqueue(RetrofitClient.getPerformanceTabApi().getKeyMetricsData(map))
        } catch (e: Exception) {
            onResponseListener.onResponse(null)
        }
    }

    override fun fetchKeyMetricsAchievedByAttribute(
        map: Map<String, String>,
        typeToLoadingPair: Pair<String, Boolean>,
        onResponseListener: PerformanceCardUtils.ResponseCallback
    ) {
        if (typeToLoadingPair.second) pendingRequests[typeToLoadingPair.first]?.cancel()
        val apiRequest = wrapCallback(onResponseListener)
        pendingRequests[typeToLoadingPair.first] = apiRequest
        try {
            // The key string is used twice, as the pendingRequests key and as the first argument
            // of the API call, so one value both selects the data and tracks the request.
            apiRequest.enqueue(RetrofitClient.getPerformanceTabApi().getKeyMetricsGraph(typeToLoadingPair.first, map))
        } catch (e: Exception) {
            onResponseListener.onResponse(null)
        }
    }

    /**
     * Like fetchManagerMetrics, this request is not tracked in pendingRequests.
     */
    override fun fetchKeyMetricsCards(
        map: Map<String, String>,
        onResponseListener: PerformanceCardUtils.ResponseCallback
    ) {
        val apiRequest = wrapCallback(onResponseListener)
        try {
            apiRequest.enqueue(RetrofitClient.getPerformanceTabApi().getManagerMetrics(map))
        } catch (e: Exception) {
            onResponseListener.onResponse(null)
        }
    }

    // endregion
}
