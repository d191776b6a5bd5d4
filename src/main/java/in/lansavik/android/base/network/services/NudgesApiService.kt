/*
 * Declares the Retrofit calls for nudges: a paged POST listing, a POST that records an action on
 * one nudge, and a GET for the broadcast message of a user and client.
 */
package `in`.lansavik.android.base.network.services

import `in`.lansavik.android.core.models.nudges.BroadcastMessageResponse
import `in`.lansavik.android.core.models.nudges.InteractionResponse
import `in`.lansavik.android.core.models.nudges.NudgesRequestBody
import `in`.lansavik.android.core.models.nudges.NudgesResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import io.reactivex.Observable

interface NudgesApiService {

    @POST("/v3/nudges")
    fun getNudges(@Body body: NudgesRequestBody, @Query("skip") skip: Int?, @Query("limit") limit: Int?): Observable<Response<NudgesResponse?>?>?

    @POST("/v3/nudges/actions/{action}/{nudgeId}")
    fun postAction(@Path("action") action: String?, @Body body: NudgesRequestBody?, @Path("nudgeId") nudgeId: String?): Observable<Response<InteractionResponse>>

    @GET("v1/broadcast")
    fun getBroadcastMessage(@Query("userId") userId: String, @Query("clientId") clientId: String): Observable<Response<BroadcastMessageResponse>>
}
