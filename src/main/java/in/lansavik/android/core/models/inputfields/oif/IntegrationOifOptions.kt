/*
 * Option input field settings backed by an API integration, tagged with the api-integration type,
 * which derive their parameters and endpoint path from the integration instance and identifiers.
 */
package `in`.lansavik.android.core.models.inputfields.oif

import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.inputfields.oif.action.ActionConfig
import `in`.lansavik.android.core.models.inputfields.oif.integration.IntegrationInstance

data class IntegrationOifOptions(
    val integrationInstanceConfig: IntegrationInstance?,
    val integrationInstanceCode: String?,
    val responseTransformationConfig: Map<String, String>?,
    val actionConfig: ActionConfig?,
    val clientId: String?
) : OifOptions(OifOptionsType.API_INTEGRATION.toString()) {

    /**
     * Delegates to the instance's request mapping; with no instance it returns an empty list,
     * never null.
     */
    override fun getParams(): List<CodeName> {
        return integrationInstanceConfig?.getCodeNameFromRequestTransformationConfig() ?: ArrayList()
    }

    override fun getUrl(): String? {
        // No path without both identifiers, e.g. clientId c1 and code x give
        // /integrations/oif/c1/x.
        if (clientId.isNullOrEmpty() || integrationInstanceCode.isNullOrEmpty()) {
            return null
        }
        return "/integrations/oif/${clientId}/${integrationInstanceCode}"
    }
}
