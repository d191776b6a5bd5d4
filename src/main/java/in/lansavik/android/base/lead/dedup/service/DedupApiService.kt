/*
 * Retrofit GET on /v2/bulk/leads, where both arguments become the full_details and lead_ids query
 * parameters; Retrofit leaves out any that are null.
 */
package `in`.lansavik.android.base.lead.dedup.service

import `in`.lansavik.android.core.models.leads.Leads
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface DedupApiService {
    @GET("/v2/bulk/leads")
    suspend fun getDedupLeadList(
        @Query("full_details") fullDetails: Boolean?,
        @Query("lead_ids") leadIdsJoined: String?
    ): Response<Leads>
}
