/*
 * Declares the data-access contract that a concrete performance tab repository implements on top
 * of BaseRepository. Most fetches deliver their results through a ResponseCallback instead of
 * returning them, while getPerformanceCards is a suspend function that returns a Result2. Several
 * methods take an option pair alongside the query params, and its meaning is left to the
 * implementation. Subclasses must also supply a Context and may override reset.
 */
package `in`.lansavik.android.base.performance.repository

import android.content.Context
import app.performance.PerformanceCardUtils.ResponseCallback
import app.result.Result2
import `in`.lansavik.android.core.models.performance.PerformanceCardsResponse
import `in`.lansavik.android.core.network.retrofit.coroutine.BaseRepository

/**
 * Base repository for performance tab data operations.
 * Defines the contract for all performance-related data access methods.
 */
abstract class PerformanceTabRepository : BaseRepository() {
    
    /**
     * The empty companion object lets other code declare extension members on
     * PerformanceTabRepository.Companion.
     */
    companion object {}
    
    // Key Metrics APIs
    abstract fun fetchKeyMetricsData(params: Map<String, String>, callback: ResponseCallback)
    
    // Cards and Manager Data APIs  
    abstract fun fetchManagerCards(params: Map<String, String>, callback: ResponseCallback)
    
    // Performance Cards API
    abstract suspend fun getPerformanceCards(params: Map<String, String>): Result2<PerformanceCardsResponse>
    
    // Insights and Analytics APIs
    abstract fun fetchInsightsSummary(callback: ResponseCallback)
    
    /**
     * The option here is Pair<Int, Boolean>, as in the list, team-breakdown and graph fetches,
     * while the snapshot and achieved-by fetches take Pair<String, Boolean>, so the two kinds are
     * not interchangeable.
     */
    abstract fun fetchEntitiesBreakdown(
        entityType: String,
        entityCode: String,
        params: Map<String, String>,
        option: Pair<Int, Boolean>,
        callback: ResponseCallback
    )
    
    abstract fun fetchEntitiesList(
        params: Map<String, String>,
        option: Pair<Int, Boolean>,
        callback: ResponseCallback
    )
    
    // Leaderboard APIs
    abstract fun fetchLeaderboard(params: Map<String, Any>, callback: ResponseCallback)
    
    abstract fun fetchTeamInsightsBreakdown(
        insightType: String,
        insightCode: String,
        params: Map<String, String>,
        option: Pair<Int, Boolean>,
        callback: ResponseCallback
    )
    
    // Metrics and Graph APIs
    abstract fun fetchKeyMetricsGraph(
        type: String,
        params: Map<String, String>,
        option: Pair<Int, Boolean>,
        callback: ResponseCallback
    )
    
    /**
     * Takes plain string params, matching the String-valued query map of the manager metrics
     * endpoint.
     */
    abstract fun fetchManagerMetrics(params: Map<String, String>, callback: ResponseCallback)
    
    // Snapshot APIs
    abstract fun fetchPerfSnapShotCards(
        params: Map<String, String>,
        option: Pair<String, Boolean>,
        callback: ResponseCallback
    )
    
    abstract fun fetchPerfSnapShotMetricData(
        params: Map<String, String>,
        option: Pair<String, Boolean>,
        callback: ResponseCallback
    )
    
    // Additional APIs for achievedby and cards
    abstract fun fetchKeyMetricsAchievedByAttribute(
        params: Map<String, String>,
        option: Pair<String, Boolean>,
        callback: ResponseCallback
    )
    
    /**
     * Unlike the achieved-by fetch, this one takes no option pair.
     */
    abstract fun fetchKeyMetricsCards(
        params: Map<String, String>, 
        callback: ResponseCallback
    )
    
    /**
     * The default body does nothing, so calling reset on a subclass that does not override it has
     * no effect.
     */
    open fun reset() {}
    
    /**
     * Abstract so that each implementation supplies its own Context; this class holds none itself.
     */
    abstract val context: Context
}
