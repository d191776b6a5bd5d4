package `in`.lansavik.android.core.models.bi

import android.webkit.JavascriptInterface

/**
 * A wrapper class between app and the web view
 * The methods in the class can be called from the webview directly.
 */
class JavaScriptInterface(private val contract: JavaScriptInterfaceContract) {

    /**
     * WebView runs bridge methods on its own background thread, so contract implementations must
     * move UI work to the main thread.
     */
    @JavascriptInterface
    fun toggleProgress(visible: Boolean) =
        contract.showProgress(visible)

    /**
     * JavaScript may pass null for any argument; nothing here checks them.
     */
    @JavascriptInterface
    fun navigateTo(url: String?, urlType: String?, source: String?) =
        contract.navigateTo(url, urlType, source)

    @JavascriptInterface
    fun onBackClick() =
        contract.onBackClick()

    @JavascriptInterface
    fun getClientConfig() =
        contract.getClientConfig()

    @JavascriptInterface
    fun reload() =
        contract.reload()
}
