/*
 * Declares the Retrofit call that posts a string map to a URL supplied per call and returns leads.
 */
package `in`.lansavik.android.base.inputfieldsearch.service

import `in`.lansavik.android.core.models.leads.Leads
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface InputFieldSearchApiService {

    @POST
    suspend fun getInputFieldSearchApiCall(
        @Url url: String,
        @Body body: Map<String, String>
    ): Response<Leads>
}
