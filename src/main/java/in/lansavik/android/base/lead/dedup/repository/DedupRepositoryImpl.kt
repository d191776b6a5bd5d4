/*
 * Implements DedupLeadsService by calling DedupApiService inside BaseRepository's safeApiCall,
 * which produces the Result2 handed back to callers.
 */
package `in`.lansavik.android.base.lead.dedup.repository

import app.leads3.DedupLeadsService
import `in`.lansavik.android.base.lead.dedup.service.DedupApiService
import `in`.lansavik.android.core.models.leads.Leads
import `in`.lansavik.android.core.network.retrofit.coroutine.BaseRepository
import app.network.RetrofitClient
import app.result.Result2

class DedupRepositoryImpl : BaseRepository(), DedupLeadsService {


    /**
     * Created on the first request rather than at construction.
     */
    private val apiService: DedupApiService by lazy {
        RetrofitClient.getDedupApi()
    }

    override suspend fun getDedupLeadList(
        fullDetails: Boolean?,
        leadIds: String
    ): Result2<Leads> {
        return safeApiCall { apiService.getDedupLeadList(fullDetails, leadIds) }
    }

}
