/*
 * Runs an OAuth sign-in page in a WebView. It finishes with RESULT_OK and the first matching page
 * URL in the return_url extra. The url, known_url and redirect_url extras default to empty
 * strings. The screen shows a toast and finishes when url is empty, or when known_url and
 * redirect_url are both empty. Before loading, stored web data and cookies are cleared, form
 * saving and file access are off, and JavaScript and DOM storage are on. The inner client checks
 * each page start: a non-empty redirect_url is matched as a prefix, and otherwise known_url as a
 * substring.
 */
package in.lansavik.android.base.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;

import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.core.utils.StringExtensionKt;

public class OAuthWebviewActivity extends BaseActivity {

    private String knownUrl;
    private String redirectUrl;
    private String url;

    @Override
    protected TabLayout getTabLayout() {
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new OAuthRedirectClient());
        Toolbar toolbar = findViewById(R.id.main_tool_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.authenticate);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getIntent() != null) {
            if (getIntent().hasExtra("known_url")) {
                this.knownUrl = getIntent().getStringExtra("known_url");
            } else {
                this.knownUrl = "";
            }
            if (getIntent().hasExtra("redirect_url")) {
                this.redirectUrl = getIntent().getStringExtra("redirect_url");
            } else {
                this.redirectUrl = "";
            }
            if (getIntent().hasExtra("url")) {
                this.url = getIntent().getStringExtra("url");
            } else {
                this.url = "";
            }
            // The client needs at least one of known_url or redirect_url to recognise the landing
            // page, and an empty url leaves nothing to load.
            if (TextUtils.isEmpty(this.url) || (TextUtils.isEmpty(this.knownUrl) && TextUtils.isEmpty(this.redirectUrl))) {
                Log.e("OAWA", getString(R.string.error_integration_login, String.valueOf(113)));
                Toast.makeText(this, getString(R.string.error_integration_login, String.valueOf(113)), Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            Log.e("OAWA", StringExtensionKt.getStringWhitelabel(this, R.string.general_error_message));
            Toast.makeText(this, StringExtensionKt.getStringWhitelabel(this, R.string.general_error_message), Toast.LENGTH_SHORT).show();
            finish();
        }
        // Clear stored web data and cookies so no old session is left
        WebStorage.getInstance().deleteAllData();
        CookieSyncManager.createInstance(this);
        // The callback ignores its result, and the cookie removal finishes asynchronously.
        CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean aBoolean) {
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setSaveFormData(false);
        // The page receives a fixed mobile browser user agent instead of the WebView default.
        webSettings.setUserAgentString("Mozilla/5.0 AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.65 Mobile Safari/537.36");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setDomStorageEnabled(true);
        webView.loadUrl(url);
        setShowLocationDialog(false);
    }

    /**
     * Matching happens in onPageStarted, so the activity can finish as soon as the landing page
     * begins to load, before its content arrives.
     */
    private class OAuthRedirectClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Only the host is logged, the full URL may carry an authorization code
            Log.e("OAWA", "page started: " + Uri.parse(url).getHost());
            // A non-empty redirect_url takes priority, and known_url is used only when
            // redirect_url is empty. With redirect_url empty, any URL containing known_url
            // anywhere ends the flow. With redirect_url set, only URLs that begin with it do.
            if (TextUtils.isEmpty(redirectUrl) && url.contains(knownUrl)) {
                Intent i = new Intent();
                // The full page URL, including its query, is handed back unchanged.
                i.putExtra("return_url", url);
                setResult(RESULT_OK, i);
                finish();
            } else if (!TextUtils.isEmpty(redirectUrl) && url.startsWith(redirectUrl)) {
                Intent i = new Intent();
                i.putExtra("return_url", url);
                setResult(RESULT_OK, i);
                finish();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("OAWA", "page finished: " + Uri.parse(url).getHost());
        }
    }
}
