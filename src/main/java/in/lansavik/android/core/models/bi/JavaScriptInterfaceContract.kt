/*
 * Receives the calls JavaScriptInterface forwards from the web view, one method per bridged
 * function.
 */
package `in`.lansavik.android.core.models.bi

interface JavaScriptInterfaceContract {
    fun showProgress(visible: Boolean)
    fun navigateTo(url: String?, urlType: String?, source: String?)
    fun onBackClick()
    fun getClientConfig(): ReportClientConfig
    fun reload()
}
