/*
 * Shows a web page in a WebView, using the URL and options passed in the launching Intent. A POST
 * request whose params map has type "HDFC_EKYC" is configured through EkycCallbacks and sent as a
 * form-encoded POST body; requests that are not POST, or have no params, are loaded plainly. The
 * view stays hidden until PageLoadClient sees a finished page with a non-empty title. An empty
 * title triggers reloads until the shared retry counter reaches six, and then a dialog offers to
 * close or reload. onPageStarted raises that counter and closes the activity once the return URL
 * is reached, while hdfcEkycFlow decides whether activity results go to EkycCallbacks.
 */
package in.lansavik.android.base.ekyc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;

import ekyc.EkycCallbacks;

import app.dialog.confirm.ConfirmationDialogConfig;
import app.dialog.confirm.ConfirmationDialogFragment;
import app.dialog.confirm.ConfirmationListener;

import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.utils.StringExtensionKt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HDFCWebviewActivity extends BaseActivity {
    /**
     * Required; when it is missing or empty, onCreate shows an error toast and finishes before
     * anything loads.
     */
    private String url;
    /**
     * Compared exactly against every URL whose load starts; when the extra is absent it stays null
     * and never matches.
     */
    private String returnUrl;
    /**
     * Set only in the POST branch of onCreate, to whether params type is "HDFC_EKYC"; it decides
     * whether onActivityResult forwards results.
     */
    private boolean hdfcEkycFlow = false;
    private boolean screenShotDisabled = false;
    private String requestType;
    private WebView webView;
    /**
     * Raised on every page start, including redirects, and read in onPageFinished; only the
     * dialog's reload action sets it back to zero.
     */
    private int retryCount = 0;
    /**
     * JavaScript URL that removes the first element whose class attribute exactly equals that
     * value; it runs after each page that finishes with a title.
     */
    private final String hideScript = "javascript:(function() {" +
            "document.querySelector('[class=\"ndfHFb-c4YZDc-Wrql6b\"]').remove();" +
            "})()";
    private long lastPageTime;

    /**
     * Form-encodes the Map stored under "body", for example {a="x y", b=1} gives "a=x+y&b=1". Keys
     * are appended unencoded and pairs follow the map's iteration order. It returns null when
     * "body" is missing or is not a Map, and a null value throws from toString into onCreate's
     * catch block.
     */
    public String buildFormBody(HashMap<String, Object> queryParams) throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        Object params = queryParams.get("body");
        if (params instanceof Map) {
            Set<Map.Entry<String, Object>> entries = ((Map<String, Object>) params).entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                // Puts the separator only between pairs, so the body has no leading or trailing
                // "&".
                if (body.length() > 0) {
                    body.append("&");
                }
                body.append(entry.getKey());
                body.append("=");
                body.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
            }
            return body.toString();
        }
        return null;
    }

    @Override
    protected TabLayout getTabLayout() {
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (hdfcEkycFlow)
            EkycCallbacks.handleActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        webView = findViewById(R.id.web_view);
        webView.setVisibility(View.GONE);
        // The client must be set before any load so that the first page start already counts
        // toward retryCount.
        webView.setWebViewClient(new PageLoadClient());
        Toolbar toolbar = findViewById(R.id.main_tool_bar);
        setSupportActionBar(toolbar);
        if (getIntent() != null) {
            if (getIntent().hasExtra("url")) {
                url = getIntent().getStringExtra("url");
            }
            if (getIntent().hasExtra("return_url")) {
                returnUrl = getIntent().getStringExtra("return_url");
            }
            // Default title, replaced by the "title" extra when one is present.
            String screen_name = StringExtensionKt.getStringWhitelabel(this, R.string.vymo_browser_activity_title);
            if (getIntent().hasExtra("title")) {
                screen_name = getIntent().getStringExtra("title");
            }
            if (getIntent().hasExtra("is_screen_shot_disabled")) {
                screenShotDisabled = getIntent().getBooleanExtra("is_screen_shot_disabled", false);
            }
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(screen_name);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            if (getIntent().hasExtra("request_type")) {
                requestType = getIntent().getStringExtra("request_type");
            }
            HashMap<String, Object> queryParams = null;
            // The params extra is used only when it is a HashMap; any other type leaves
            // queryParams null and leads to a plain load.
            if (getIntent().hasExtra("params")) {
                if (getIntent().getSerializableExtra("params") instanceof HashMap)
                    queryParams = (HashMap<String, Object>) getIntent().getSerializableExtra("params");
            }
            if (TextUtils.isEmpty(url)) {
                Log.e("VWA", "urls is empty");
                Toast.makeText(this, StringExtensionKt.getStringWhitelabel(this, R.string.general_error_message), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // FLAG_SECURE is set before any content loads, so screenshots are blocked from the
            // first page.
            if (screenShotDisabled)
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(false);
            if ("POST".equals(requestType) && queryParams != null) {
                try {
                    // The assignment records the flag that onActivityResult reads; only the
                    // HDFC_EKYC type reaches the load below.
                    if (!(hdfcEkycFlow = "HDFC_EKYC".equals(queryParams.get("type")))) {
                    } else {
                        // Called before postUrl so the view is set up before the first request is
                        // sent.
                        EkycCallbacks.configureWebView(webView, this);
                        String formBody = buildFormBody(queryParams);
                        if (formBody != null) {
                            webView.postUrl(url, formBody.getBytes());
                        } else {
                            // Without a usable form body, the URL is loaded without POST data.
                            Util.loadUrl(this, webView, url);
                        }
                        // Puts a new PageLoadClient on the view after EkycCallbacks has configured
                        // it.
                        webView.setWebViewClient(new PageLoadClient());
                    }
                } catch (Exception e) {
                    // Encoding failures or a null body value end up here; they are logged and the
                    // WebView stays hidden.
                    CommonUtils.INSTANCE.printStackTraceInfo(e, "VWA");
                }
            } else {
                Util.loadUrl(this, webView, url);
            }
        } else {
            Log.e("VWA", StringExtensionKt.getStringWhitelabel(this, R.string.general_error_message));
            Toast.makeText(this, StringExtensionKt.getStringWhitelabel(this, R.string.general_error_message), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * An inner class, so it shares retryCount and returnUrl with the activity and can call finish.
     */
    public class PageLoadClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView view, final String url) {
        super.onPageFinished(view, url);

        // An empty title is taken to mean the page did not load fully.
        if (view.getTitle().equals("")) {// This means that page is not loaded
            // fully
            if (retryCount < 6) {
                view.loadUrl(url);
            } else {// Showing reload confirmation dialog if reload request
                // not loading website
                ConfirmationDialogConfig config = new ConfirmationDialogConfig();
                config.setTitle(StringUtils.getString(R.string.retries_title));
                config.setMessage(StringUtils.getString(R.string.retries_msg));
                config.setPositiveText(StringUtils.getString(R.string.ok));
                config.setNegativeText(StringUtils.getString(R.string.reload));

                ConfirmationDialogFragment reloadDialog = ConfirmationDialogFragment
                        .newInstance(new ConfirmationListener() {
                            @Override
                            public void onPositiveClicked() {
                                finish();
                            }

                            @Override
                            public void onNegativeClicked() {
                                retryCount = 0;
                                view.loadUrl(url);
                            }

                            @Override
                            public void onNeutralClicked() {
                            }
                        }, config);
                // Not cancelable, so the user must choose one of the two actions.
                reloadDialog.setDialogCancelable(false);
                reloadDialog.show(getSupportFragmentManager(), "InAppViewerDialog");
            }
        } else {// Page successfully loaded
            // The script runs before the view is made visible.
            view.loadUrl(hideScript);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        Log.d("redirect-url", url);
        // last time stamp of loading page
        lastPageTime = System.currentTimeMillis();
        // Increasing count of retries
        retryCount++;

        // Reaching the configured return URL ends the activity; a URL that differs even in its
        // query string does not match.
        if (url != null && url.equals(returnUrl)) {
            finish();
        }
    }
}
}
