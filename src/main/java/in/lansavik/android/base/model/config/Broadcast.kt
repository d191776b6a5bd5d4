/*
 * Keeps the enabled flag private behind isEnabled() and holds a mutable list of broadcast mediums.
 */
package `in`.lansavik.android.base.model.config

data class Broadcast(
    private val enabled: Boolean,
    var broadcastMedium: MutableList<String>
) {
    fun isEnabled(): Boolean {
        return enabled
    }
}
