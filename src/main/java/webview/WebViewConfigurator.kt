package webview

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebView

/**
 * Common set-up of the in-app web views: cookies (the pages keep their sessions), zoom, and files
 * that a page offers for download handed to an app that can open them.
 */
object WebViewConfigurator {
    @JvmStatic
    fun configure(webView: WebView, intent: Intent?, activity: Activity) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
        webView.setDownloadListener { url, _, _, _, _ ->
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                android.util.Log.e("WebViewConfigurator", "no app opens $url")
            }
        }
    }
}
