/*
 * Supplies the BrileNo API service and wraps a given service in BrileNoRepositoryImpl, handed out
 * as a LeadDeleteApi.
 */
package brileno

import app.lead.api.LeadDeleteApi
import app.network.RetrofitClient
import `in`.lansavik.android.base.brileno.repository.BrileNoRepositoryImpl
import `in`.lansavik.android.base.brileno.service.BrileNoApiService

object BrileNoRepositoryProvider {
     /**
      * This is a custom getter, so RetrofitClient.getBrileNoApi() runs on every read and nothing
      * is stored here.
      */
     val brileNoApiService2: BrileNoApiService
        get() = RetrofitClient.getBrileNoApi()

    fun createRepository(brileNoApiService: BrileNoApiService): LeadDeleteApi {
        return BrileNoRepositoryImpl(brileNoApiService)
    }
}
