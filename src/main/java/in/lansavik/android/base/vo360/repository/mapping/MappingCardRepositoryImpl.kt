package `in`.lansavik.android.base.vo360.repository.mapping

import `in`.lansavik.android.base.util.BaseUrls
import `in`.lansavik.android.base.vo360.service.Vo360ApiService
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.vo360.mapping.MappingCardResponse
import `in`.lansavik.android.core.models.vo360.mapping.MappingRequestBody
import `in`.lansavik.android.core.models.vo360.mapping.UpdateLeadRequestBody
import `in`.lansavik.android.core.models.vo360.mapping.UpdateMappingCardActionRequest
import `in`.lansavik.android.core.models.vo360.mapping.UpdateMappingCardActionResponse
import `in`.lansavik.android.core.network.task.http.JsonHttpTask
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.network.RetrofitClient
import app.vo360.mapping.MappingRepository
import request.ApiRequest
import app.result.Result2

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
        // is returned. After that, url is smart-cast to non-null inside the lambda.
        val url = BaseUrls.getMappingCardUrl(cardCode, source)

        return ApiRequest(
            MappingCardResponse::class.java,
            url!!,
            JsonHttpTask.Method.POST
        ).execute { vo360ApiService.fetchMappingCard(url,mappingRequest) }
    }

    /**
     * Updates the lead via CTA interaction.
     */
    override fun updateLeadViaCta(request: UpdateLeadRequestBody): Flow<Result2<Lead>> {
        val url = BaseUrls.getEditLeadUrl()

        return ApiRequest(
            Lead::class.java,
            url!!,
            JsonHttpTask.Method.POST
        ).execute { vo360ApiService.updateLeadViaCta(url, request) }
    }

    override fun updateMappingCardAction(request: UpdateMappingCardActionRequest): Flow<Result2<UpdateMappingCardActionResponse>> {
        val url = BaseUrls.getMappingUpdateActionUrl()
        // ApiRequest is built eagerly, so a null URL throws here, outside the flow.
        val apiRequest = ApiRequest(UpdateMappingCardActionResponse::class.java, url!!, JsonHttpTask.Method.POST)
        // The flow is cold, so each collection sends the request again and emits exactly one
        // result.
        return flow {
            val response = apiRequest.executeRequest { vo360ApiService.updateMappingCardAction(url, request) }
            emit(response)
        }
    }
}
