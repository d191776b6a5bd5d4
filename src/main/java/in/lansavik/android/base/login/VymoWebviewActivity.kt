/*
 * Shows web content in a WebView screen, either raw HTML through loadHtml or a URL through
 * loadUrl, with behaviour set by intent extras. onCreate copies the method, payload, options,
 * header and chrome-client extras into fields before super.onCreate, so they are in place for any
 * load that follows. LoadingWebViewClient keeps the view hidden while a page loads and reloads
 * pages whose title is empty up to a retry limit. After that limit it asks the user to close or
 * reload; a page with a title instead gets an element-removal script and is shown. When the chrome
 * client is enabled, file chooser requests launch an activity with request code 100, and
 * onActivityResult returns the picked URIs through the stored filePathCallback.
 */
package `in`.lansavik.android.base.login

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.getvymo.android.R
import com.google.android.material.tabs.TabLayout
import app.config.DataController
import app.dialog.confirm.ConfirmationDialogConfig
import app.dialog.confirm.ConfirmationDialogFragment
import app.dialog.confirm.ConfirmationListener
import `in`.lansavik.android.base.docs.BaseInAppViewerActivity
import `in`.lansavik.android.base.network.NetworkUtil
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.network.VymoCookie
import `in`.lansavik.android.core.utils.getStringWhitelabel
import webview.WebViewConfigurator

class VymoWebviewActivity : BaseInAppViewerActivity() {

    private val mimeType = "text/html"

    private val encoding = "UTF-8"

    private var pageStartTime: Long = 0

    /**
     * Incremented on every onPageStarted, including the automatic reloads, and compared against 6
     * in onPageFinished; the Reload button resets it to 0.
     */
    private var loadAttempts = 0

    /**
     * NOTE: When you want to hide any div/any webelement on any page of your webpage
     * you can use same JS method from here
     * Here is "document.querySelector" accepts [class, id. element ..some more]
     */
    private val removeBannerScript = "javascript:(function() {" +
        "document.querySelector('[class=\"ndfHFb-c4YZDc-Wrql6b\"]')" +
        ".remove();" +
        "})()"

    /**
     * Replaced by the "method" extra; only a case-insensitive "POST" with a non-empty payload
     * takes the postUrl path in loadUrl.
     */
    private var httpMethod = "GET"
    private var payload = ""
    /**
     * String flags read by key in loadUrl: js_enabled, dom_storage_enabled, requires_auth and
     * requires_user_code.
     */
    private var options: HashMap<String, String> = HashMap()
    private var headers: HashMap<String, String> = HashMap()

    override fun getTabLayout(): TabLayout? {
        return null
    }

    override fun getToolbar(): Toolbar? {
        return null
    }

    /**
     * Holds the WebView's pending file callback between onShowFileChooser and onActivityResult; it
     * is set to null after each answer so it is not answered twice.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var chromeClientEnabled = false

    private fun createChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Make sure there is no existing processor still running
                this@VymoWebviewActivity.filePathCallback?.onReceiveValue(null)
                this@VymoWebviewActivity.filePathCallback = null

                // The new callback waits here until onActivityResult answers it.
                this@VymoWebviewActivity.filePathCallback = filePathCallback

                val intent = fileChooserParams?.createIntent()
                if (intent != null) {
                    // Allowing several picks means results may arrive in clipData, which
                    // onActivityResult handles separately.
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

                    return try {
                        // Request code 100 must match the check in onActivityResult; returning
                        // true promises the WebView that the callback will be invoked.
                        startActivityForResult(intent, 100)
                        true
                    } catch (e: ActivityNotFoundException) {
                        // Without a matching activity the callback is dropped and false is
                        // returned, leaving the WebView to handle it.
                        this@VymoWebviewActivity.filePathCallback = null
                        Toast.makeText(
                            this@VymoWebviewActivity,
                            getString(R.string.error_unable_to_process),
                            Toast.LENGTH_LONG
                        )
                            .show()
                        false
                    }
                }
                // Reached when no params were given or they produced no intent.
                return false
            }
        }
    }

    companion object {
        /**
         * Extra keys here must match those read in onCreate; options and header are not set by
         * this factory, so callers who need them must add those extras themselves.
         */
        fun createIntent(
            context: Context,
            url: String,
            title: String? = null,
            method: String = "GET",
            enableChromeClient: Boolean = false,
            payload: String? = null
        ): Intent {
            val intent =
                Intent(context, VymoWebviewActivity::class.java)

            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("method", method)
            intent.putExtra("enable_chrome_client", enableChromeClient)
            intent.putExtra("payload", payload)

            return intent
        }
    }

    inner class LoadingWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            setLoaderVisible(true)
            pageStartTime = System.currentTimeMillis()
            loadAttempts++
        }

        /**
         * Positive (OK) closes the screen; negative (Reload) resets loadAttempts and reloads the
         * same URL, allowing another full round of automatic retries.
         */
        inner class RetryDialogListener(
            private val activity: VymoWebviewActivity,
            private val view: WebView?,
            private val pageUrl: String?
        ) : ConfirmationListener {
            override fun onPositiveClicked() {
                activity.finish()
            }

            override fun onNegativeClicked() {
                activity.loadAttempts = 0
                view?.loadUrl(pageUrl ?: "")
            }

            override fun onNeutralClicked() {}
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            setLoaderVisible(false)

            // A null view or null title goes to the else branch. Example: loads 1 to 5 finish
            // blank and each triggers a reload; the sixth blank finish sees 6 < 6 fail and shows
            // the dialog.
            if (view?.title == "") {
                // A blank page is reloaded a few times before the user is asked
                if (loadAttempts < 6) view?.loadUrl(url ?: "")
                else {
                    val confirmationDialogConfig = ConfirmationDialogConfig()
                    confirmationDialogConfig.title = StringUtils.getString(R.string.retries_title)
                    confirmationDialogConfig.message = StringUtils.getString(R.string.retries_msg)
                    confirmationDialogConfig.positiveText =
                        StringUtils.getString(R.string.ok)
                    confirmationDialogConfig.negativeText =
                        StringUtils.getString(R.string.reload)

                    val dialog = ConfirmationDialogFragment.newInstance(
                        RetryDialogListener(this@VymoWebviewActivity, view, url),
                        confirmationDialogConfig
                    )
                    // Not cancelable, so the user must pick OK or Reload.
                    dialog.setDialogCancelable(false)
                    dialog.show(supportFragmentManager, "InAppViewerDialog")
                }
            } else {
                // Runs only on pages with a title, then reveals the view that loadUrl or loadHtml
                // hid.
                view?.loadUrl(removeBannerScript)
                view?.visibility = View.VISIBLE
                onContentLoaded()
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        // Only request 100 is handled here; other codes fall through to super.
        if (requestCode == 100) {
            // With no pending callback the method returns here, before super.onActivityResult is
            // called.
            filePathCallback ?: return
            // Check that the response is a good one

            if (resultCode == RESULT_OK && intent != null && intent.clipData != null) {
                // Handle multiple-selected files
                var results = arrayOfNulls<Uri>(0)
                val clipData = intent.clipData
                if (clipData != null) {
                    val dataCount = clipData.itemCount
                    results = Array(dataCount) { index ->
                        val item = clipData.getItemAt(index)
                        item?.uri
                    }
                }
                filePathCallback?.onReceiveValue(results.filterNotNull().toTypedArray())
            } else {
                // A single pick or a cancel is parsed by the platform helper, which gives null
                // when nothing was chosen.
                val results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent)
                filePathCallback?.onReceiveValue(results)
            }
            // Cleared so the next chooser starts without a stale callback.
            filePathCallback = null
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun getLayoutResId(): Int = R.layout.webview

    /**
     * Each extra overrides its default only when present; options and header are kept only when
     * they arrive as HashMaps, and their entries are taken as String to String.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val intent = intent
        if (intent != null) {
            val method = intent.getStringExtra("method")
            if (method != null) {
                httpMethod = method
            }
        }

        if (intent != null) {
            val payload = intent.getStringExtra("payload")
            if (payload != null) {
                this.payload = payload
            }
        }

        if (intent != null) {
            val options = intent.getSerializableExtra("options")
            if (options != null && options is HashMap<*, *>) {
                this.options = options as HashMap<String, String>
            }
        }
        if (intent != null) {
            val header = intent.getSerializableExtra("header")
            if (header != null && header is HashMap<*, *>) {
                headers = header as HashMap<String, String>
            }
        }
        if (intent != null) {
            chromeClientEnabled = intent.getBooleanExtra("enable_chrome_client", false)
        }
        // Called last so all fields above are set before the base class setup runs.
        super.onCreate(savedInstanceState)
    }

    /**
     * The view stays hidden until onPageFinished shows it; empty HTML shows a toast and closes the
     * screen.
     */
    override fun loadHtml(htmlData: String?) {
        webView = findViewById(R.id.web_view)
        webView.visibility = View.GONE
        webView.webViewClient = LoadingWebViewClient()

        if (TextUtils.isEmpty(htmlData)) {
            Log.e("VWA", "HTML data is empty")
            val message = getStringWhitelabel(R.string.general_error_message)
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = false
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        // With no connection, cached content is preferred over the network.
        if (!NetworkUtil.isConnected(applicationContext)) {
            webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }

        webView.loadDataWithBaseURL(null, htmlData ?: "", mimeType, encoding, null)
    }

    /**
     * Settings are applied in order: the configurator first, then the option flags, and finally
     * the chrome-client overrides, which win over the option flags.
     */
    override fun loadUrl(url: String?) {
        this.url = url
        setLoaderVisible(true)
        webView = findViewById(R.id.web_view)
        webView.visibility = View.GONE
        webView.webViewClient = LoadingWebViewClient()

        WebViewConfigurator.configure(webView, intent, this)
        // The empty check runs after the configurator, so the view is already configured when the
        // screen closes.
        if (TextUtils.isEmpty(this.url)) {
            Log.e("VWA", "urls is empty")
            val message = getStringWhitelabel(R.string.general_error_message)
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        webView.settings.javaScriptEnabled =
            Util.isOptionEnabled(options, "js_enabled")
        webView.settings.domStorageEnabled = Util.isOptionEnabled(options, "dom_storage_enabled")
        webView.settings.allowFileAccess = false

        // Query parameters are added only for whitelisted URLs with a non-empty options map;
        // toBoolean turns only a case-insensitive "true" into true.
        if (Util.isWhiteListedUrl(this.url) && !Util.isMapEmpty(options)) {
            if (options.getOrDefault("requires_auth", "false").toBoolean()) {
                val cookie = DataController.getAuthToken(null, false)
                // The stored token is JSON for a VymoCookie, and its value is appended as the
                // auth_token query parameter.
                val vymoCookie: VymoCookie = Gson.getInstance().fromJson(cookie, VymoCookie::class.java)
                this.url = NetworkUtil.appendQueryParam(this.url, "auth_token", vymoCookie.value)
            }
            if (options.getOrDefault("requires_user_code", "false").toBoolean()) {
                this.url = NetworkUtil.appendQueryParam(
                    this.url,
                    "code",
                    DataController.getCachedKeyValue()
                )
            }
        }

        // The chrome client forces JavaScript, DOM storage and file access on, whatever the
        // options said.
        if (chromeClientEnabled) {
            webView.settings.allowFileAccess = true
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            webView.webChromeClient = createChromeClient()
        }

        // A POST without a payload falls back to the GET path below.
        if (!TextUtils.isEmpty(httpMethod) &&
            "POST".equals(httpMethod, ignoreCase = true) &&
            !TextUtils.isEmpty(payload)
        ) {
            webView.postUrl(
                this.url,
                payload.toByteArray()
            )
            // The loader is hidden right after posting; onPageStarted shows it again once the page
            // begins loading.
            setLoaderVisible(false)
        } else {
            Util.loadUrl(this, webView, this.url)
        }
    }
}
