/*
 * Flattens list-typed field values into a KeyedSetCache, so that each item's code and name, and
 * for referrals its input values too, are stored under the field's code. collect picks the item
 * shape from the type string via classFor, then routes each element to addCodeName or addLead.
 * isListType tells callers which field types carry such lists.
 */
package app.cache

import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.common.ICodeName
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.leads.Lead

object ValueCollector {

    /**
     * Only the type referral, in any case, selects Lead; any other type, including null, falls
     * back to CodeName.
     */
    private fun classFor(type: String?): Class<*> {
        return when {
            "referral".equals(type, ignoreCase = true) -> Lead::class.java
            else -> CodeName::class.java
        }
    }

    /**
     * Whether the type of [type] is one of the list-bearing field types.
     */
    @JvmStatic
    fun isListType(type: InputFieldType?): Boolean {
        val known: Array<String?> = arrayOf<String?>(
            "spinner",
            "code_name_spinner",
            "multi_select_auto_complete",
            "multi_select_vo",
            "user_select_vo",
            "multi_select_check_box",
            "content",
            "selection",
            "assignee_group_field",
            "external_entity",
            "referral",
            "sifg",
            "aif"
        )
        // A null field, or a field whose type string is null, matches nothing and yields false.
        for (t: String? in known) {
            if (t.equals(type?.type, ignoreCase = true)) return true
        }
        return false
    }

    private fun addCodeName(context: KeyedSetCache, inputCode: String?, entry: CodeName) {
        context.addValue(inputCode, entry.code)
        context.addValue(inputCode, entry.name)
    }

    private fun addLead(context: KeyedSetCache, inputCode: String?, lead: Lead) {
        context.addValue(inputCode, lead.code)
        context.addValue(inputCode, lead.name)
        // Requires the lead to have an inputs map; each of its values is added under the same
        // input code as the lead's code and name.
        lead.inputsMap!!.forEach { inputMap ->
            context.addValue(inputCode, inputMap.value)
        }
    }

    fun collect(context: KeyedSetCache, inputCode: String, inputValue: Any, type: String) {
        @Suppress("UNCHECKED_CAST")
        val list = (inputValue as ArrayList<ICodeName>)
        val cls = classFor(type)
        list.forEach { entry ->
            if (cls == Lead::class.java) {
                // Referral entries are replaced by the cached Lead with the same code, so the
                // cached lead's data, not the list entry's, is what gets added.
                val lead: Lead = Util.getReferralsFromCacheByCode(entry.code)
                addLead(context, inputCode, lead)
            } else if (cls == CodeName::class.java) {
                addCodeName(context, inputCode, entry as CodeName)
            }
        }
    }
}
