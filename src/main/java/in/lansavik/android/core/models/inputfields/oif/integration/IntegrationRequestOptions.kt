/*
 * Nullable retry count, timeout and retry delay; no units are fixed here.
 */
package `in`.lansavik.android.core.models.inputfields.oif.integration

data class IntegrationRequestOptions(
    val retries: Int?,
    val timeout: Int?,
    val retryAfter: Int?
)
