/*
 * Declares the Retrofit endpoints for 360 cards. One call goes to a fixed path and returns an
 * RxJava Observable of Resource. The other four are suspend calls that return the raw Retrofit
 * Response, so callers must check success and the body themselves. Every method sends
 * Cache-Control:no-cache so responses are not served from an HTTP cache.
 */
package `in`.lansavik.android.base.vo360.service

import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.nudges.NudgesRequestBody
import `in`.lansavik.android.core.models.nudges.NudgesResponse
import `in`.lansavik.android.core.models.vo360.mapping.MappingCardResponse
import `in`.lansavik.android.core.models.vo360.mapping.MappingRequestBody
import `in`.lansavik.android.core.models.vo360.mapping.UpdateLeadRequestBody
import `in`.lansavik.android.core.models.vo360.mapping.UpdateMappingCardActionRequest
import `in`.lansavik.android.core.models.vo360.mapping.UpdateMappingCardActionResponse

import resource.Resource

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

import io.reactivex.Observable

interface Vo360ApiService{

    /**
     * Both query values are nullable, and Retrofit leaves a null query parameter out of the
     * request, so either code may be omitted.
     */
    @POST("/v1/360_cards/suggestions")
    @Headers("Cache-Control:no-cache")
    fun getVo360ActionNudges(
        @Query("tab_code") tabCode: String?,
        @Query("card_code") cardCode: String?,
        @Body requestBody: NudgesRequestBody
    ): Observable<Resource<NudgesResponse>>

    @POST
    @Headers("Cache-Control:no-cache")
    suspend fun fetchMappingCard(
        @Url url: String,
        @Body requestBody: MappingRequestBody
    ): Response<MappingCardResponse>

    @GET
    @Headers("Cache-Control:no-cache")
    suspend fun getLeadDetails(@Url url: String): Response<Lead>

    @POST
    @Headers("Cache-Control:no-cache")
    suspend fun updateLeadViaCta(
        @Url url: String,
        @Body requestBody: UpdateLeadRequestBody
    ): Response<Lead>

    @POST
    @Headers("Cache-Control:no-cache")
    suspend fun updateMappingCardAction(
        @Url url: String,
        @Body requestBody: UpdateMappingCardActionRequest
    ): Response<UpdateMappingCardActionResponse>

}
