/*
 * Declares suspend calls that fetch a user's info, a user's summary card under given filters, and
 * calendar items for a lead paged by start and count. Each call wraps its response in Result2.
 */
package user.api

import app.result.Result2
import `in`.lansavik.android.core.models.calendar.CalendarItems
import `in`.lansavik.android.core.models.manager.UserInfoResponse
import `in`.lansavik.android.core.models.user360.SummaryCardRequestBody
import `in`.lansavik.android.core.models.user360.UserSummaryCardResponse

interface UserDataApi {
    suspend fun getUsersInfo(userId:String): Result2<UserInfoResponse>
    suspend fun getSummaryCardResponse(
        lspId: String,
        userId: String,
        leadId: String,
        userSummaryFilters: SummaryCardRequestBody
    ): Result2<UserSummaryCardResponse>

    suspend fun fetchCalendarItems(
        leadCode:String,
        start: Int,
        count: Int,
        upcoming: Boolean,
        userId: String,
        isRefresh:Boolean
    ): Result2<CalendarItems>
}
