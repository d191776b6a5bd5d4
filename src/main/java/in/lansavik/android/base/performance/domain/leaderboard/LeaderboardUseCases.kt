/*
 * Wraps two repository queries, a leaderboard list and rankings, as flows that carry only their
 * result payloads. Each method turns the optional filter map into a string with toJson, builds a
 * request object and gets a flow from the repository straight away. The returned flow does nothing
 * until it is collected. It then re-emits each upstream state, unwrapping the response's result on
 * Success and passing Failed, Loading and Empty through as they are.
 */
package `in`.lansavik.android.base.performance.domain.leaderboard

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.result.Result2
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepositoryImpl
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.performance.leaderboard.list.LeaderboardListApiRequest
import `in`.lansavik.android.core.models.performance.leaderboard.list.LeaderboardListApiResponse
import `in`.lansavik.android.core.models.performance.leaderboard.list.LeaderboardResult
import `in`.lansavik.android.core.models.performance.leaderboard.rankings.RankingsApiRequest
import `in`.lansavik.android.core.models.performance.leaderboard.rankings.RankingsApiResponse
import `in`.lansavik.android.core.models.performance.leaderboard.rankings.RankingsResult

class LeaderboardUseCases(
    performanceRepositoryImpl: PerformanceTabRepositoryImpl
) {
    private val repository = performanceRepositoryImpl

    suspend fun getLeaderboardList(
        dashboardId: String?,
        selectedFiltersMap: Map<String, String?>?
    ): Flow<Result2<LeaderboardResult?>> {

        // A null map leaves reqfilter null, so the request carries no filter string rather than an
        // empty one.
        val reqfilter = selectedFiltersMap?.let {
            Gson.getInstance().toJson(it)
        }

        val leaderboardListApiRequest = LeaderboardListApiRequest(dashboardId, reqfilter)
        // The repository is called as soon as getLeaderboardList runs, and only the collection of
        // the returned flow waits.
        val result = repository.getLeaderboardList(leaderboardListApiRequest)

        return flow {
            result.collect {

                when (it) {
                    is Result2.Success -> {
                        // The cast is not checked at compile time. Null data gives Success(null),
                        // and data of another type throws ClassCastException when this flow is
                        // collected.
                        val data = it.data as LeaderboardListApiResponse?
                        emit(Result2.Success(data?.result))
                    }

                    else -> {
                        // Non-success states are passed through unchanged
                        val emptyResult = LeaderboardResult()
                        // This branch is reached only for Failed, Loading and Empty, so the same
                        // instance is emitted again. The Success arm is never reached here, but it
                        // keeps this when expression exhaustive over Result2.
                        emit(
                            when (it) {
                                is Result2.Failed -> it
                                is Result2.Loading -> it
                                is Result2.Empty -> it
                                is Result2.Success -> Result2.Success(emptyResult)
                            }
                        )
                    }
                }

            }
        }
    }

    suspend fun getRankingsList(
        dashboardId: String?,
        timelineType: String?,
        timelineValue: String?,
        timelineParams: Map<String, Any>?,
        selectedFiltersMap: Map<String, String>?,
        contextParams: Map<String, String?>?,
        remote: Boolean?
        ): Flow<Result2<RankingsResult?>> {

        // Only the filter map is serialized here. The timeline and context parameters and the
        // remote flag go into the request as given.
        val reqfilter = selectedFiltersMap?.let {
            Gson.getInstance().toJson(it)
        }

        val rankingsApiRequest = RankingsApiRequest(dashboardId, timelineType, timelineValue, timelineParams,
            reqfilter, contextParams, remote)
        val result = repository.getRankings(rankingsApiRequest)

        return flow {
            result.collect {

                when (it) {
                    is Result2.Success -> {
                        // Same unwrapping as in getLeaderboardList: null data or a null result
                        // field yields Success(null).
                        val data = it.data as RankingsApiResponse?
                        emit(Result2.Success(data?.result))
                    }

                    else -> {
                        // Non-success states are passed through unchanged
                        val emptyResult = RankingsResult()
                        emit(
                            when (it) {
                                is Result2.Failed -> it
                                is Result2.Loading -> it
                                is Result2.Empty -> it
                                is Result2.Success -> Result2.Success(emptyResult)
                            }
                        )
                    }
                }

            }
        }
    }
}
