package app.leads.usecase

import app.leads.LeadRepository
import app.result.Result2
import `in`.lansavik.android.core.models.leads.Lead
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Loads one lead through the repository: a notification opens it fresh, and the server is asked
 * only while online.
 */
class LeadDetailsUseCase(private val repository: LeadRepository) {

    fun getLeadDetails(
        lead: Lead?,
        code: String?,
        isOnline: Boolean,
        isNotificationFlow: Boolean
    ): Flow<Result2<Lead>> {
        // Without a code there is nothing to load, so the flow completes empty.
        val leadCode = code ?: lead?.code ?: return emptyFlow()
        return repository.fetchLead(lead, leadCode, isNotificationFlow, isOnline)
    }
}
