/*
 * Holds one integration instance's settings, including request options and a transformation map
 * from request keys to configured values. Its one method turns that map into code/name pairs,
 * which IntegrationOifOptions.getParams hands back as the field's parameters.
 */
package `in`.lansavik.android.core.models.inputfields.oif.integration

import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.core.config.model.function.binding.input.value.Value
import `in`.lansavik.core.config.model.function.binding.input.value.context.deprecated.ContextValue
import `in`.lansavik.core.config.model.function.binding.input.value.context.deprecated.VOReferralContextValue

data class IntegrationInstance(
    val type: String?,
    val name: String?,
    val options: IntegrationRequestOptions?,
    val baseIntegrationCode: String,
    val code: String?,
    val deleted: Boolean?,
    val module: String?,
    val requestTransformationConfig: MutableMap<String?, Value?>?
) {

    // Maps form and referral entries to code/name pairs; other value types are skipped.
    fun getCodeNameFromRequestTransformationConfig(): List<CodeName> {
        val codeNameList = ArrayList<CodeName>()
        // A null map yields an empty list; entries are visited in the map's own iteration order.
        requestTransformationConfig?.forEach { entry ->
            var codeValue: CodeName? = null
            // Entries with a null or empty key are dropped whatever their value.
            if (!entry.key.isNullOrEmpty()) {
                when {
                    // Branches match on the value's valType string; a form entry pairs its key
                    // with the context value's attribute, e.g. key amount and attribute total give
                    // CodeName(amount, total).
                    entry.value?.valType == ValueDataType.form.toString() -> {
                        codeValue = (entry.value as? ContextValue)?.attribute.let {
                            CodeName(entry.key, it)
                        }
                    }
                    // Three referral-style types share this branch and use the referral value's
                    // field code as the name.
                    entry.value?.valType == ValueDataType.vo_referral.toString()
                            || entry.value?.valType == ValueDataType.task_vos.toString()
                            || entry.value?.valType == ValueDataType.bo_referral.toString() -> {
                        codeValue = (entry.value as? VOReferralContextValue)?.voFieldCode.let {
                            CodeName(entry.key, it)
                        }
                    }
                }
                codeValue?.let { codeNameList.add(it) }
            }
        }
        // A new list is built on each call, so callers can change it without touching the
        // instance.
        return codeNameList
    }
}
