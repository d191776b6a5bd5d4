/*
 * Declares a suspending call that returns a Result2 of Leads for a request id.
 */
package app.leads3

import app.result.Result2
import `in`.lansavik.android.core.models.leads.Leads

interface DedupLeadsService {

    suspend fun getDedupLeadList(enableCache: Boolean?, requestId: String): Result2<out Leads>

}
