/*
 * Declares the Retrofit endpoints for the user 360 screen: a profile lookup, a paged
 * calendar-items query and a summary-card mapping request. Each is a suspend function returning
 * the raw Response, so callers must check the HTTP status and body themselves.
 */
package `in`.lansavik.android.base.user360.service

import `in`.lansavik.android.core.models.calendar.CalendarItems
import `in`.lansavik.android.core.models.manager.UserInfoResponse
import `in`.lansavik.android.core.models.user360.SummaryCardRequestBody
import `in`.lansavik.android.core.models.user360.UserSummaryCardResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface UsersApiService {
    /**
     * Retrofit URL-encodes userId before placing it in the path segment.
     */
    @GET("users/profile/{userID}")
    suspend fun getUsersInfo(@Path("userID") userId: String): Response<UserInfoResponse>

    @GET("cs/calendar-items")
    suspend fun getUserPendingActivities(
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("list_limit") listLimit: Boolean,
        @Query("source") source: String,
        @Query("calendar_type") calendarType: String,
        @Query("user_id") user_id: String,
        @Query("user_engagement") userEgagement: Boolean,
    ): Response<CalendarItems>

    /**
     * Card, tab and user codes travel as query parameters, while the body is serialized by the
     * Retrofit instance's converter.
     */
    @POST("v1/user_360_cards/mappings")
    suspend fun getSummaryCardResponse(
        @Query("card_code") cardCode: String,
        @Query("tab_code") tabCode: String,
        @Query("user_code") userCode: String,
        @Body data: SummaryCardRequestBody
    ): Response<UserSummaryCardResponse>
}
