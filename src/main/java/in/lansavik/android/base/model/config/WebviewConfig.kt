/*
 * Holds an optional URL list; getEnabledUrls turns null or empty into a new empty list.
 */
package `in`.lansavik.android.base.model.config

data class WebviewConfig(
  private val jsEnabledUrls: List<String>? = null
) {
  fun getEnabledUrls(): List<String> {
    if (jsEnabledUrls.isNullOrEmpty()) {
      return ArrayList()
    }
    return jsEnabledUrls
  }
}
