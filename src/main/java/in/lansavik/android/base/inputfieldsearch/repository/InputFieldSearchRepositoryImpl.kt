/*
 * Fetches search leads from an endpoint URL with query parameters through a Retrofit service, and
 * passes the call to the base class's safeApiCall to get a Result2.
 */
package `in`.lansavik.android.base.inputfieldsearch.repository

import app.leads2.LeadsRepository
import app.network.RetrofitClient
import app.result.Result2

import `in`.lansavik.android.base.inputfieldsearch.service.InputFieldSearchApiService
import `in`.lansavik.android.core.models.leads.Leads
import `in`.lansavik.android.core.network.retrofit.coroutine.BaseRepository

class InputFieldSearchRepositoryImpl : BaseRepository(), LeadsRepository {

    /**
     * The service is created on the first fetch and then reused by this repository instance.
     */
    private val inputFiledSearchApiService: InputFieldSearchApiService by lazy {
        RetrofitClient.getInputFieldSearchApi()
    }

    override suspend fun fetchLeads(url: String, requestParams: Map<String, String>): Result2<Leads> {
        // The URL is passed through whole, so callers must build the full address.
        return safeApiCall { inputFiledSearchApiService.getInputFieldSearchApiCall(url, requestParams) }
    }

}
