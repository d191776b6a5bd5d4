/*
 * Answers an attribute lookup with that attribute's non-null values from every lead stored under
 * any VO id, flattened into one list in HashMap iteration order; the path arguments are ignored.
 * putLeads replaces any list already stored for an id, and getAllKeys returns null.
 */
package app.leads.context

import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.core.eval.IContext

class LeadAttributeContext : IContext {
    private val leadsByVoId: MutableMap<String, List<Lead>> = HashMap()
    fun putLeads(voId: String, vos: List<Lead>) {
        leadsByVoId[voId] = vos
    }

    fun removeLeads(voId: String) {
        leadsByVoId.remove(voId)
    }

    override fun get(attribute: String, vararg path: String): Any? {
        val values: MutableList<Any> = ArrayList()
        for ((_, entry) in leadsByVoId) {
            if (!Util.isListEmpty(entry)) {
                for (lead in entry) {
                    val value = lead[attribute]
                    if (value != null) {
                        values.add(value)
                    }
                }
            }
        }
        return values
    }

    override fun getAllKeys(): List<String>? {
        return null
    }
}
