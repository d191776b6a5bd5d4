/*
 * Declares the Retrofit endpoint for lead deletion, a GET to /leads/{code}/delete with the lead
 * code placed in the path.
 */
package `in`.lansavik.android.base.brileno.service

import `in`.lansavik.android.core.models.leads.BrileNoModelClass
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface BrileNoApiService {
    @GET("/leads/{code}/delete")
    suspend fun invokeBrileNoApi(@Path("code") code: String): Response<BrileNoModelClass>
}
