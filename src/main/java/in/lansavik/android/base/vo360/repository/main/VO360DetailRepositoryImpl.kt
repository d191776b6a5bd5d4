/*
 * Fetches a lead's details as a Flow of Result2 and picks the cache policy from what is already
 * known about the lead. The supplied lead, or else the cached one for the code, decides between a
 * cache-only request and a policy derived from updateFromServer.
 */
package `in`.lansavik.android.base.vo360.repository.main

import request.JsonRequest
import kotlinx.coroutines.flow.Flow
import app.network.RetrofitClient
import app.leads.LeadRepository
import app.result.Result2
import `in`.lansavik.android.base.lead.LeadUtil
import `in`.lansavik.android.base.util.BaseUrls
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.vo360.service.Vo360ApiService
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.network.helper.JsonHttpTaskPolicy
import `in`.lansavik.android.core.network.task.http.JsonHttpTask

class VO360DetailRepositoryImpl : LeadRepository {

    companion object {

        private val TAG = VO360DetailRepositoryImpl::class.java.simpleName
    }

    /**
     * Created on the first fetch, not when the repository is built.
     */
    private val vo360ApiService: Vo360ApiService by lazy { RetrofitClient.getVo360Api() }

    override fun fetchLead(
        lead: Lead?,
        code: String,
        refresh: Boolean,
        updateFromServer: Boolean
    ): Flow<Result2<Lead>> {
        // When neither a supplied nor a cached lead exists, the check below is false and the
        // second branch is taken.
        val leadMetaData = lead ?: LeadUtil.getCachedLead(code)

        // Leads from an external source are only served from the cache.
        val task = if (leadMetaData?.isExternalSource() == true) {
            JsonRequest(
                Lead::class.java, BaseUrls.getLeadDetailsUrl(code), JsonHttpTask.Method.GET,
                key = code,
                refresh = refresh,
                policy = JsonHttpTaskPolicy.SERVE_FROM_CACHE
            )
        } else {
            JsonRequest(
                Lead::class.java, BaseUrls.getLeadDetailsUrl(code), JsonHttpTask.Method.GET,
                key = code, refresh = refresh,
                policy = Util.getJsonHttpTaskPolicy(
                    updateFromServer,
                    JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER_NO_FAILURE
                )
            )
        }

        // The lambda calls the API with the request's own URL, so both branches reach the same
        // lead-details endpoint.
        return task.toFlow { vo360ApiService.getLeadDetails(task.getUrl()) }
    }

}
