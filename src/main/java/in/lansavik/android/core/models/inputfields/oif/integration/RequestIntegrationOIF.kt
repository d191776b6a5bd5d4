/*
 * Bundles a request id, an input-field code, integration options and a data map that allows null
 * values.
 */
package `in`.lansavik.android.core.models.inputfields.oif.integration

import `in`.lansavik.android.core.models.inputfields.oif.IntegrationOifOptions

data class RequestIntegrationOIF(val reqId: String, val inputFieldCode: String, val oifOptions: IntegrationOifOptions, val data: Map<String, Any?>) {

}
