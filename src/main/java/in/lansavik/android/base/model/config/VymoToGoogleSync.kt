/*
 * Carries a nullable enabled flag; isEnabled reads a null value as false.
 */
package `in`.lansavik.android.base.model.config

class VymoToGoogleSync(
    private val enabled: Boolean?
) {
    val isEnabled: Boolean
        get() = enabled ?: false
}
