/*
 * Retrofit declarations for the nudge endpoints: fetch nudges, fetch broadcast messages for a user
 * and client, and post an action on one nudge. Each call returns an RxJava Single wrapping the raw
 * Retrofit Response, so callers see the HTTP status as well as the parsed body.
 */
package `in`.lansavik.android.base.model.nudges

import `in`.lansavik.android.core.models.nudges.BroadcastMessageResponse
import `in`.lansavik.android.core.models.nudges.InteractionResponse
import `in`.lansavik.android.core.models.nudges.NudgesRequestBody
import `in`.lansavik.android.core.models.nudges.NudgesResponse
import retrofit2.Response as ApiResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface NudgesApiService {

    @POST("/v3/nudges")
    fun getNudges(@Body body: NudgesRequestBody): Single<ApiResponse<NudgesResponse>>

    /**
     * With no leading slash, Retrofit resolves this path against the base URL; the leading-slash
     * paths resolve from the host root.
     */
    @GET("v1/broadcast")
    fun getBroadcastMessage(@Query("userId") userId: String,
                            @Query("clientId") clientId : String):Single<ApiResponse<BroadcastMessageResponse>>


    /**
     * The action name and nudgeId fill the two path segments, and the body is sent alongside them.
     */
    @POST("/v3/nudges/actions/{action}/{nudgeId}")
    fun postAction(@Path("action") action: String,
                   @Body body: NudgesRequestBody,
                   @Path("nudgeId") nudgeId: String) : Single<ApiResponse<InteractionResponse>>

}
