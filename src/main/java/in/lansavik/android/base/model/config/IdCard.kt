/*
 * Exposes a nullable enabled flag through isEnabled(), which returns false when the flag is null.
 */
package `in`.lansavik.android.base.model.config

data class IdCard(
    private val enabled: Boolean?
) {
    fun isEnabled(): Boolean {
        return enabled ?: false
    }
}
