/*
 * Implements UserDataApi by forwarding each request to a lazily created users API service. Every
 * call is wrapped in safeApiCall from BaseRepository, which returns the outcome as a Result
 * instead of a raw response.
 */
package `in`.lansavik.android.base.user360.repository

import app.network.RetrofitClient
import app.result.Result2 as Result
import `in`.lansavik.android.base.user360.service.UsersApiService
import `in`.lansavik.android.core.models.calendar.CalendarItems
import `in`.lansavik.android.core.models.manager.UserInfoResponse
import `in`.lansavik.android.core.models.user360.SummaryCardRequestBody
import `in`.lansavik.android.core.models.user360.UserSummaryCardResponse
import `in`.lansavik.android.core.network.retrofit.coroutine.BaseRepository
import user.api.UserDataApi

class User360RepositoryImpl : BaseRepository(), UserDataApi {

    /**
     * The service is created on first use and then reused by all three methods.
     */
    private val usersApiService by lazy {
        RetrofitClient.getUsersApi()
    }

    override suspend fun fetchCalendarItems(
        userId: String,
        pageNumber: Int,
        pageSize: Int,
        futureActivities: Boolean,
        sortKey: String,
        sortAsc: Boolean
    ): Result<CalendarItems> {
        // The parameters are passed under different names. pageNumber goes to skip, pageSize to
        // limit, futureActivities to listLimit, sortKey to calendarType and sortAsc to
        // userEgagement, and source is always "app".
        return safeApiCall {
            usersApiService.getUserPendingActivities(
                skip = pageNumber,
                limit = pageSize,
                listLimit = futureActivities,
                source = "app",
                calendarType = sortKey,
                user_id = userId,
                userEgagement = sortAsc
            )
        }
    }

    override suspend fun getSummaryCardResponse(
        userCode: String,
        startDate: String,
        endDate: String,
        body: SummaryCardRequestBody
    ): Result<UserSummaryCardResponse> {
        return safeApiCall {
            usersApiService.getSummaryCardResponse(userCode, startDate, endDate, body)
        }
    }

    override suspend fun getUsersInfo(userCode: String): Result<UserInfoResponse> {
        return safeApiCall {
            usersApiService.getUsersInfo(userCode)
        }
    }


}
