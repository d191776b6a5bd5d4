/*
 * Passes user queries straight to UserDataApi and returns its Result2 unchanged. The service adds
 * no mapping; its only logic is the fixed arguments it gives for pending activities.
 */
package app.user.service

import app.result.Result2
import `in`.lansavik.android.core.models.calendar.CalendarItems
import `in`.lansavik.android.core.models.manager.UserInfoResponse
import `in`.lansavik.android.core.models.user360.SummaryCardRequestBody
import `in`.lansavik.android.core.models.user360.UserSummaryCardResponse
import user.api.UserDataApi

class UserDataService(private val repository: UserDataApi) {

    suspend fun getPendingActivities(userId: String) : Result2<CalendarItems> {
        // The fixed arguments are 0, 3, the "pending_activity" type and two true flags;
        // fetchCalendarItems decides what they mean.
        return repository.fetchCalendarItems(userId, 0, 3, true , "pending_activity",true )
    }

    suspend fun getUserInfo(userId: String): Result2<UserInfoResponse> {
        return repository.getUsersInfo(userId)
    }

    suspend fun getSummaryCard(userId:String,tenantId: String,locale:String,body: SummaryCardRequestBody): Result2<UserSummaryCardResponse?> {
        return repository.getSummaryCardResponse(userId, tenantId, locale,body)
    }
}
