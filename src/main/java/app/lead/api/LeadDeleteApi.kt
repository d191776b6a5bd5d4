package app.lead.api

import app.result.Result2
import `in`.lansavik.android.core.models.leads.BrileNoModelClass

/**
 * Contract for deleting a lead
 */
interface LeadDeleteApi {

    /**
     * api to delete the lead with leadCode
     *
     * @param leadCode referring to lead
     * @return result2 of the delete call
     */
    suspend fun deleteLead(leadCode: String): Result2<BrileNoModelClass>
}
