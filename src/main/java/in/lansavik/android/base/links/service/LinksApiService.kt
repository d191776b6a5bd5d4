/*
 * Retrofit interface with one POST request. Its full target comes from the @Url argument, so each
 * call goes to the item's lmsUrl rather than a fixed path.
 */
package `in`.lansavik.android.base.links.service

import `in`.lansavik.android.core.models.links.models.LinksLmsUrlRequestBody
import `in`.lansavik.android.core.models.links.models.LinksLmsUrlResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface LinksApiService {

    @POST
    suspend fun getLinksLmsResponse(
        @Url url: String,
        @Body body: LinksLmsUrlRequestBody
    ): Response<LinksLmsUrlResponse>

}
