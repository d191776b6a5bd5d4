package app.vo360.mapping

import app.result.Result2
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.vo360.mapping.MappingCardResponse
import `in`.lansavik.android.core.models.vo360.mapping.MappingRequestBody
import `in`.lansavik.android.core.models.vo360.mapping.UpdateLeadRequestBody
import `in`.lansavik.android.core.models.vo360.mapping.UpdateMappingCardActionRequest
import `in`.lansavik.android.core.models.vo360.mapping.UpdateMappingCardActionResponse
import kotlinx.coroutines.flow.Flow

/**
 * Mapping card calls; each flow emits the server's answer as one Result2.
 */
interface MappingRepository {
    fun fetchMappingCard(
        cardCode: String,
        source: String?,
        mappingRequest: MappingRequestBody
    ): Flow<Result2<MappingCardResponse>>

    fun updateLeadViaCta(request: UpdateLeadRequestBody): Flow<Result2<Lead>>

    fun updateMappingCardAction(request: UpdateMappingCardActionRequest): Flow<Result2<UpdateMappingCardActionResponse>>
}
