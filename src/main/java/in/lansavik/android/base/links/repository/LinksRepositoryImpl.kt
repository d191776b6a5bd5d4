/*
 * Sends the LMS link request to the given URL through the API service. It wraps the call so that
 * callers get a Result2 instead of a raw Retrofit response.
 */
package `in`.lansavik.android.base.links.repository

import app.result.Result2
import `in`.lansavik.android.base.links.service.LinksApiService
import `in`.lansavik.android.core.models.links.models.LinksLmsUrlRequestBody
import `in`.lansavik.android.core.models.links.models.LinksLmsUrlResponse
import `in`.lansavik.android.core.network.retrofit.coroutine.BaseRepository

class LinksRepositoryImpl(
    private val linksApiService: LinksApiService
) : BaseRepository() {

    suspend fun requestLinkLmsUrl(
        lmsUrl: String,
        requestData: LinksLmsUrlRequestBody
    ): Result2<LinksLmsUrlResponse> {
        // safeApiCall from BaseRepository runs the lambda and produces the Result2 that the use
        // case branches on.
        return safeApiCall(apiCall = {
            linksApiService.getLinksLmsResponse(lmsUrl, requestData)
        })
    }

}
