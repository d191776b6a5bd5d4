/*
 * Implements LeadDeleteApi by calling the Retrofit service inside BaseRepository's safeApiCall,
 * which hands the view model a Result2 instead of a raw Response.
 */
package `in`.lansavik.android.base.brileno.repository

import app.lead.api.LeadDeleteApi
import app.result.Result2
import `in`.lansavik.android.base.brileno.service.BrileNoApiService
import `in`.lansavik.android.core.models.leads.BrileNoModelClass
import `in`.lansavik.android.core.network.retrofit.coroutine.BaseRepository

class BrileNoRepositoryImpl(private val brileNoApiService: BrileNoApiService) : BaseRepository(),
    LeadDeleteApi {

    override suspend fun deleteLead(code: String): Result2<BrileNoModelClass> = safeApiCall {
        brileNoApiService.invokeBrileNoApi(code)
    }
}
