package app.leads2

import app.result.Result2
import `in`.lansavik.android.core.models.leads.Leads

/**
 * The interface Leads repository.
 */
interface LeadsRepository {
  /**
   * Fetch leads.
   *
   * @param scope the scope
   * @param params the extra params.
   * @return the result 2
   */
  suspend fun fetchLeads(scope: String, params:Map<String,String>):Result2<Leads>
}
