/*
 * Runs a third-party sign-in page in a WebView, titled after the type extra. It finishes with
 * RESULT_OK once a navigation URL starts with known_url. The result intent carries that URL as
 * return and echoes type back to the caller. If url or known_url is missing or empty, it shows a
 * toast and finishes. Before loading, cookies are cleared, file access is off and the cache is
 * bypassed. When Back is pressed for the outlook and zoom types, a cancelled sync event is
 * tracked.
 */
package in.lansavik.android.base.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;
import com.segment.analytics.Properties;

import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.SourceRouteUtil;

public class OutlookWebviewActivity extends BaseActivity {

    private String knownUrl;
    private String url;
    private String type;

    @Override
    protected TabLayout getTabLayout() {
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    /**
     * The super call runs first, so the event is tracked as the screen closes. The type is matched
     * ignoring case, and types other than outlook and zoom, such as google or webex, track
     * nothing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Properties properties = new Properties();
        if("outlook".equalsIgnoreCase(type)) {
            properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), SourceRouteUtil.getScreenName(this));
            properties.put(InstrumentationManager.IntegrationProperties.status.toString(), "Cancelled");
            properties.put(InstrumentationManager.IntegrationProperties.sync_type.toString(), "O365 Sync");
            InstrumentationManager.trackEvent("O365 Sync Unsync", properties);
        } else if("zoom".equalsIgnoreCase(type)) {
            properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), SourceRouteUtil.getScreenName(this));
            properties.put(InstrumentationManager.IntegrationProperties.status.toString(), "Cancelled");
            properties.put(InstrumentationManager.IntegrationProperties.sync_type.toString(), "Zoom Sync");
            InstrumentationManager.trackEvent("Zoom Sync Unsync", properties);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new OutlookRedirectClient());
        Toolbar toolbar = findViewById(R.id.main_tool_bar);
        setSupportActionBar(toolbar);
        // Missing extras become empty strings, so the empty checks below and the later type
        // comparisons see a non-null value.
        if (getIntent() != null) {
            if (getIntent().hasExtra("known_url")) {
                this.knownUrl = getIntent().getStringExtra("known_url");
            } else {
                this.knownUrl = "";
            }
            if (getIntent().hasExtra("type")) {
                this.type = getIntent().getStringExtra("type");
            } else {
                this.type = "";
            }
            if (getIntent().hasExtra("url")) {
                this.url = getIntent().getStringExtra("url");
            } else {
                this.url = "";
            }
            if (TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.knownUrl)) {
                Toast.makeText(this, StringUtils.getString(R.string.error_integration_login, String.valueOf(113)), Toast.LENGTH_LONG).show();
                finish();
            }
        }
        if (getSupportActionBar() != null) {
            String title = "";
            // The cases match exact lowercase values only. A type such as Zoom, or any unlisted
            // value, leaves the title empty.
            switch (type) {
                case "google":
                    title = StringUtils.getString(R.string.google_screen_title);
                    break;
                case "webex":
                    title = StringUtils.getString(R.string.webex);
                    break;
                case "outlook":
                    title = StringUtils.getString(R.string.outlook_screen_title);
                    break;
                case "zoom":
                    title = StringUtils.getString(R.string.zoom_screen_title);
                    break;
            }
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Only google and zoom, compared ignoring case, get a fixed mobile browser user agent;
        // other types keep the WebView default.
        if (this.type.equalsIgnoreCase("google") || this.type.equalsIgnoreCase("zoom")) {
            webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 4.1.1; Galaxy Nexus Build/JRO03C) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.65 Mobile Safari/537.36");
        }
        CookieSyncManager.createInstance(this);
        // The shared cookie store is emptied before loading, so the page does not start with an
        // earlier signed-in session.
        CookieManager.getInstance().removeAllCookie();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        // LOAD_NO_CACHE fetches every resource from the network, so no cached page from an earlier
        // attempt is reused.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        Util.loadUrl(this, webView, url);
    }

    private class OutlookRedirectClient extends WebViewClient {

        /**
         * Returning false lets the WebView load every URL itself, the matching one included. A
         * match only sets the result and finishes the activity.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This is a prefix test: any URL that begins with known_url counts, whatever path or
            // query follows it.
            if (url.startsWith(knownUrl)) {
                // The return URL may carry an authorization code, so it is not logged
                Log.e("OWA", "return URL received");
                Intent i = new Intent();
                // The result uses the key return here, not the return_url key of the OAuth screen,
                // so callers must read the key that matches this activity.
                i.putExtra("return", url);
                i.putExtra("type", type);
                setResult(RESULT_OK, i);
                finish();
            }
            return false;
        }
    }
}
