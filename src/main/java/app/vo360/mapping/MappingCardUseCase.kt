/*
 * Sits between callers and MappingRepository for mapping cards and lead updates: each method
 * returns the repository's Flow of Result2-wrapped responses as is, apart from the null tabName
 * case in fetchMappingCards.
 */
package app.vo360.mapping

import app.result.Result2 as Resource
import app.vo360.mapping.MappingRepository
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.vo360.mapping.MappingCardResponse
import `in`.lansavik.android.core.models.vo360.mapping.MappingRequestBody
import `in`.lansavik.android.core.models.vo360.mapping.UpdateLeadRequestBody
import `in`.lansavik.android.core.models.vo360.mapping.UpdateMappingCardActionRequest
import `in`.lansavik.android.core.models.vo360.mapping.UpdateMappingCardActionResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

class MappingCardUseCase(private val repository: MappingRepository) {

    fun fetchMappingCards(
        tabName: String?,
        identifier: String?,
        mappingRequest: MappingRequestBody
    ): Flow<Resource<MappingCardResponse>> {
        // With a null tabName the repository is never called and an empty Flow is returned, which
        // completes without emitting, so collectors see neither a success nor an error; identifier
        // may still be null.
        return tabName?.let {
            repository.fetchMappingCard(tabName, identifier, mappingRequest)
        } ?: emptyFlow()
    }

    fun updateLead(reqBody: UpdateLeadRequestBody): Flow<Resource<Lead>> {
        return repository.updateLeadViaCta(reqBody)
    }

        fun updateMappingCardAction(
        mappingRequest: UpdateMappingCardActionRequest
    ): Flow<Resource<UpdateMappingCardActionResponse>> {
        return repository.updateMappingCardAction(mappingRequest)
    }
}
