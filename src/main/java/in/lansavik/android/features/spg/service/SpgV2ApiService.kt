/*
 * Declares Retrofit suspend calls that take their whole endpoint from the caller via @Url and
 * return the raw Response, so callers must check the HTTP status themselves.
 */
package `in`.lansavik.android.features.spg.service

import `in`.lansavik.android.core.models.spg.RequestBody
import `in`.lansavik.android.core.models.spg.WidgetResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface SpgV2ApiService {

    @GET
    suspend fun getTileList(@Url endpoint:String): Response<WidgetResponse>

    /**
     * The body is sent through whichever converter the Retrofit instance was built with.
     */
    @POST
    suspend fun getTileAction(@Url endpoint:String, @Body body: RequestBody): Response<WidgetResponse>
}
