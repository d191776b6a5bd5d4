/*
 * Pairs a private enabled flag, read through isEnabled, with a mutable list of broadcast medium
 * names.
 */
package `in`.lansavik.android.core.models.config

data class Broadcast(private val enabled: Boolean, var broadcastMedium: List<String>) {

    fun isEnabled(): Boolean = enabled

}
