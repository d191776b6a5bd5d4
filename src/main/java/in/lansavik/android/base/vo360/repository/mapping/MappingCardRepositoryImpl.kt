package `in`.lansavik.android.base.vo360.repository.mapping

import `in`.lansavik.android.base.util.BaseUrls
import `in`.lansavik.android.base.vo360.service.Vo360ApiService
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.vo360.mapping.MappingCardResponse
import `in`.lansavik.android.core.models.vo360.mapping.MappingRequestBody
import `in`.lansavik.android.core.models.vo360.mapping.UpdateLeadRequestBody
import `in`.lansavik.android.core.models.vo360.mapping.UpdateMappingCardActionRequest
import `in`.lansavik.android.core.models.vo360.mapping.UpdateMappingCardActionResponse
import io.reactivex.Observable
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.runBlocking
import app.network.RetrofitClient
import app.vo360.mapping.MappingRepository
import api.ApiRequest
import api.ResponseCallback
import app.result.Result2
import retrofit2.Response

class MappingCardRepositoryImpl : MappingRepository {

    // Initialize the service lazily
    private val vo360ApiService: Vo360ApiService by lazy {
        // Runs on first use, inside a request lambda, not when the repository is constructed.
        RetrofitClient.getVo360Api()
    }

    /**
     * Fetches mapping card details based on card code and optional source.
     * Uses ApiRequest for network execution.
     */
    override fun fetchMappingCard(
        cardCode: String,
        source: String?,
        mappingRequest: MappingRequestBody
    ): Flow<Result2<MappingCardResponse>> {

        // A null URL makes the !! below throw NullPointerException at call time, before any Flow
        // is returned.
        val url = BaseUrls.getMappingCardUrl(cardCode, source)!!

        return send { vo360ApiService.fetchMappingCard(url,mappingRequest) }
    }

    /**
     * Updates the lead via CTA interaction.
     */
    override fun updateLeadViaCta(request: UpdateLeadRequestBody): Flow<Result2<Lead>> {
        val url = BaseUrls.getEditLeadUrl()!!

        return send { vo360ApiService.updateLeadViaCta(url, request) }
    }

    override fun updateMappingCardAction(request: UpdateMappingCardActionRequest): Flow<Result2<UpdateMappingCardActionResponse>> {
        // A null URL throws here, outside the flow.
        val url = BaseUrls.getMappingUpdateActionUrl()!!
        // The flow is cold, so each collection sends the request again and emits exactly one
        // result.
        return send { vo360ApiService.updateMappingCardAction(url, request) }
    }

    /** Sends the call through ApiRequest; the flow emits its one result and ends. */
    private fun <T : Any> send(call: suspend () -> Response<T>): Flow<Result2<T>> = callbackFlow {
        val apiRequest = ApiRequest(object : ResponseCallback<T> {
            override fun onSuccess(response: T) {
                trySend(Result2.Success(response))
            }

            override fun onFailure(error: String) {
                trySend(Result2.Failed(error))
            }

            override fun onTaskEnd() {
                close()
            }
        })
        apiRequest.execute(Observable.fromCallable { runBlocking { call() } })
        awaitClose { apiRequest.cancel() }
    }
}
