/*
 * Fetches a lead as a flow of Result2 values, with flags for pull-forward and forcing a network
 * call.
 */
package app.leads

import kotlinx.coroutines.flow.Flow
import app.result.Result2
import `in`.lansavik.android.core.models.leads.Lead

interface LeadRepository {
    fun fetchLead(
        lead: Lead?,
        leadId: String,
        pullForward: Boolean,
        forceNetworkCall: Boolean
    ): Flow<Result2<Lead>>
}
