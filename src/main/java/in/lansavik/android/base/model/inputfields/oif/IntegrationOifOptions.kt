/*
 * Describes API-integration options for an OIF field: the params come from the integration
 * instance's request transformation config, and the URL is built from the client id and instance
 * code.
 */
package `in`.lansavik.android.base.model.inputfields.oif

import `in`.lansavik.android.base.model.inputfields.oif.action.ActionConfig
import `in`.lansavik.android.base.model.inputfields.oif.integration.IntegrationInstance
import `in`.lansavik.android.core.models.common.CodeName

data class IntegrationOifOptions(
    val integrationInstanceConfig: IntegrationInstance?,
    val integrationInstanceCode: String?,
    val responseTransformationConfig: Map<String, String>?,
    val actionConfig: ActionConfig?,
    val clientId: String?): OifOptions(OifOptionsType.API_INTEGRATION.toString()) {
    override fun getParams(): List<CodeName> = integrationInstanceConfig?.
                                               getCodeNameFromRequestTransformationConfig() ?: ArrayList()

    /**
     * Null when either part is null or empty; clientId "c1" with code "x" gives
     * "/integrations/oif/c1/x".
     */
    override fun getUrl(): String? =
            if(clientId.isNullOrEmpty() || integrationInstanceCode.isNullOrEmpty()) null
            else "/integrations/oif/$clientId/$integrationInstanceCode"

}
