/*
 * Retrofit interface for one POST that sends a Play Integrity request body to
 * /fetchIntegrityVerdict with an app access key query parameter, returning an Observable of the
 * raw Response.
 */
package `in`.lansavik.android.base.playintegrity

import `in`.lansavik.android.core.models.playintegrity.PlayIntegrityApiRequest
import `in`.lansavik.android.core.models.playintegrity.PlayIntegrityApiResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import io.reactivex.Observable

interface PlayIntegrityApiService {

    /**
     * The no-cache header asks intermediaries not to reuse a stored verdict.
     */
    @Headers("Cache-Control: no-cache")
    @POST("/fetchIntegrityVerdict")
    fun parsePlayIntegrityTokenToPayload(
        @Query("app_access_key") appAccessKey: String,
        @Body apiRequest: PlayIntegrityApiRequest
    ): Observable<Response<PlayIntegrityApiResponse>>
}
