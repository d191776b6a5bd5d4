/*
 * Declares the Retrofit endpoints for the performance tab; Retrofit generates the implementation,
 * so each method maps one HTTP call to a typed response model. Two calling styles coexist: suspend
 * functions return a raw Response, and RxJava Observable methods wrap their result in Resource,
 * which relies on a call adapter registered on the Retrofit instance. Most GET methods take a
 * query map built by the caller, and path segments come from @Path arguments. Paths starting with
 * '/' resolve from the host root of the base URL, while the others are appended to the base URL's
 * own path.
 */
package `in`.lansavik.android.base.performance.repository

import `in`.lansavik.android.core.models.manager.cards.ManagerCardsResponse
import `in`.lansavik.android.core.models.manager.metrics.MetricsResponse
import `in`.lansavik.android.core.models.performance.PerformanceCardsResponse
import `in`.lansavik.android.core.models.performance.insights.EntitiesBreakdownResponse
import `in`.lansavik.android.core.models.performance.insights.EntitiesListResponse
import `in`.lansavik.android.core.models.performance.insights.InsightsSummaryResponse
import `in`.lansavik.android.core.models.performance.key.metrics.KeyMetricsAchievedByAttributeApiResponse
import `in`.lansavik.android.core.models.performance.key.metrics.KeyMetricsApiResponse
import `in`.lansavik.android.core.models.performance.key.metrics.KeyMetricsCardsApiResponse
import `in`.lansavik.android.core.models.performance.key.metrics.KeyMetricsGraphApiResponse
import `in`.lansavik.android.core.models.performance.leaderboard.LeaderboardApiResponse
import `in`.lansavik.android.core.models.performance.leaderboard.list.LeaderboardListApiRequest
import `in`.lansavik.android.core.models.performance.leaderboard.list.LeaderboardListApiResponse
import `in`.lansavik.android.core.models.performance.leaderboard.rankings.RankingsApiRequest
import `in`.lansavik.android.core.models.performance.leaderboard.rankings.RankingsApiResponse
import `in`.lansavik.android.core.models.performance.snapshot.PerfSnapShotCards
import `in`.lansavik.android.core.models.performance.snapshot.PerfSnapShotMetricData
import resource.Resource
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import io.reactivex.Observable

/**
 * API service interface for performance tab endpoints.
 */
interface PerformanceTabApiService {
    
    /**
     * The coroutine resumes with the Response even for non-2xx statuses, so the caller must check
     * isSuccessful and a possibly null body itself.
     */
    @GET("performance/v1/cards")
    @JvmSuppressWildcards
    suspend fun getPerformanceCards(
        @QueryMap queryMap: Map<String, String>
    ): Response<PerformanceCardsResponse>
    
    @GET("performance/v1/users/metrics")
    @JvmSuppressWildcards
    fun getKeyMetricsData(
        @QueryMap queryMap: Map<String, String>
    ): Observable<Resource<KeyMetricsApiResponse>>
    
    @GET("v1/manager/cards")
    @JvmSuppressWildcards
    fun getManagerCards(
        @QueryMap queryMap: Map<String, String>
    ): Observable<Resource<ManagerCardsResponse>>
    
    @GET("performance/v1/users/insights/summary")
    @JvmSuppressWildcards
    fun getTeamInsightsSummary(
        @QueryMap queryMap: Map<String, String>
    ): Observable<Resource<InsightsSummaryResponse>>
    
    /**
     * Both path values are URL-encoded by Retrofit before substitution, so a code containing '/'
     * does not create extra path segments.
     */
    @GET("performance/v1/insights/entities/{entityType}/{entityCode}/breakdown")
    fun getEntitiesBreakdown(
        @Path("entityType") entityType: String,
        @Path("entityCode") entityCode: String,
        @QueryMap queryMap: Map<String, String>
    ): Observable<Resource<EntitiesBreakdownResponse>>
    
    /**
     * Only the entity type is in the path here; list filtering comes entirely from the query map.
     */
    @GET("performance/v1/insights/entities/{entityType}/list")
    fun getEntitiesList(
        @Path("entityType") entityType: String,
        @QueryMap queryMap: Map<String, String>
    ): Observable<Resource<EntitiesListResponse>>
    
    // Leaderboard endpoints
    
    @GET("/v2/bulk/report/leader-board?json=true&source=app")
    @JvmSuppressWildcards
    fun getLeaderboard(
        @QueryMap queryMap: Map<String, Any>
    ): Observable<Resource<LeaderboardApiResponse>>
    
    /**
     * The request object is serialized as the body by the converter registered on Retrofit, so any
     * field the backend needs must live on LeaderboardListApiRequest rather than in a query map.
     */
    @POST("performance/v1/leaderboard/list")
    suspend fun getLeaderboardList(
        @Body request: LeaderboardListApiRequest
    ): Response<LeaderboardListApiResponse>
    
    @POST("performance/v1/leaderboard/rankings")
    suspend fun getRankings(
        @Body request: RankingsApiRequest
    ): Response<RankingsApiResponse>
    
    /**
     * Uses KeyMetricsApiResponse as its response type, as getKeyMetricsData does, so a change to
     * that model affects both endpoints.
     */
    @GET("performance/v1/insights/{insightType}/{insightCode}/breakdown")
    fun getTeamInsightsBreakdown(
        @Path("insightType") insightType: String,
        @Path("insightCode") insightCode: String,
        @QueryMap queryMap: Map<String, String>
    ): Observable<Resource<KeyMetricsApiResponse>>
    
    /**
     * The type argument fills the path segment just before /graph; other parameters travel in the
     * query map.
     */
    @GET("performance/v1/users/metrics/{type}/graph")
    fun getKeyMetricsGraph(
        @Path("type") type: String,
        @QueryMap queryMap: Map<String, String>
    ): Observable<Resource<KeyMetricsGraphApiResponse>>
    
    /**
     * Query map entries are appended to this path as query parameters.
     */
    @GET("v1/manager/metrics?")
    @JvmSuppressWildcards
    fun getManagerMetrics(
        @QueryMap queryMap: Map<String, String>
    ): Observable<Resource<MetricsResponse>>
    
    /**
     * The single argument is sent as the filters query parameter despite its name.
     */
    @GET("/v1/snapshot/cards")
    fun getPerfSnapShotCards(@Query("filters") regionCode: String): Observable<Resource<PerfSnapShotCards>>
    
    /**
     * Like the snapshot cards call, this path starts with '/', so it resolves from the host root.
     */
    @GET("/v1/snapshot/data")
    fun getPerfSnapShotMetricData(
        @QueryMap queryMap: Map<String, String>
    ): Observable<Resource<PerfSnapShotMetricData>>
    
    @GET("performance/v1/users/metrics/achievedby")
    @JvmSuppressWildcards
    fun getKeyMetricsAchievedByAttribute(
        @QueryMap queryMap: Map<String, String>
    ): Observable<Resource<KeyMetricsAchievedByAttributeApiResponse>>
    
    @GET("performance/v1/users/cards")
    @JvmSuppressWildcards
    fun getKeyMetricsCards(
        @QueryMap queryMap: Map<String, String>
    ): Observable<Resource<KeyMetricsCardsApiResponse>>
}
