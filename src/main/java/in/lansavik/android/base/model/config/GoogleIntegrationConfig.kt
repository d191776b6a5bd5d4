/*
 * Wraps nullable integration settings; isEnabled reads a null flag as false, and
 * vymoToGoogleSync() returns the same value as the vymoToGoogleSync property.
 */
package `in`.lansavik.android.base.model.config

class GoogleIntegrationConfig(
    private val enabled: Boolean?,
    val vymoToGoogleSync: VymoToGoogleSync?,
    val moduleFirstUpdateTypes: String?
) {
    val isEnabled: Boolean
        get() = enabled ?: false

    fun vymoToGoogleSync(): VymoToGoogleSync? {
        return vymoToGoogleSync
    }
}
