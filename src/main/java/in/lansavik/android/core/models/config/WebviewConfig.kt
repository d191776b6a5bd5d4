/*
 * Holds jsEnabledUrls; getEnabledUrls maps null or empty to a new empty list.
 */
package `in`.lansavik.android.core.models.config

data class WebviewConfig(private val jsEnabledUrls: List<String>? = null) {

    fun getEnabledUrls(): List<String>? {
        return if (jsEnabledUrls.isNullOrEmpty()) ArrayList() else jsEnabledUrls
    }
}
