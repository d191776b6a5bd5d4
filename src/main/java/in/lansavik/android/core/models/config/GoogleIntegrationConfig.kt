/*
 * Holds Google integration settings in which a null enabled flag reads as false; vymoToGoogleSync
 * can be reached both as a property and through a function of the same name.
 */
package `in`.lansavik.android.core.models.config

class GoogleIntegrationConfig(
    private val enabled: Boolean?,
    val vymoToGoogleSync: VymoToGoogleSync?,
    val moduleFirstUpdateTypes: String?
) {

    val isEnabled: Boolean
        get() = enabled ?: false

    fun vymoToGoogleSync(): VymoToGoogleSync? = vymoToGoogleSync

}
