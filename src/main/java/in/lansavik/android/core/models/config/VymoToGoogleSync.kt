/*
 * Sync on/off flag; a null value reads as disabled.
 */
package `in`.lansavik.android.core.models.config

class VymoToGoogleSync(private val enabled: Boolean?) {

    fun isEnabled(): Boolean {
        return enabled ?: false
    }

}
