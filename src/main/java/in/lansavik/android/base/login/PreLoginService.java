/*
 * Fetches pre-login settings on a background worker thread and caches them in the app session, at
 * most once every 15 minutes. The stored request time gates each call. A successful response is
 * parsed, stamped with the current time and saved, while a failure is only logged.
 */
package in.lansavik.android.base.login;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import session.AppSession;
import json.JsonHelper;
import in.lansavik.android.base.common.ApiResult;
import in.lansavik.android.core.models.login.PreLogin;
import in.lansavik.android.base.network.ApiClient;
import in.lansavik.android.base.util.BaseUrls;

public class PreLoginService extends IntentService {

    public PreLoginService() {
        super("PreLoginService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Skips the fetch when the last saved one is under 15 minutes old. For example, with a
        // stored time of 1,000,000 ms, any current time below 1,900,000 ms returns early.
        long lastRequestTime = AppSession.getPreLogin().getPreLoginRequestTime();
        long currentTime = System.currentTimeMillis();
        if(lastRequestTime + TimeUnit.MINUTES.toMillis(15) > currentTime) {
            return;
        }
        String endpoint = intent.getStringExtra("URL");
        ApiResult result = ApiClient.get(getApplicationContext(), endpoint + BaseUrls.getPreLoginUrl());
        String response = null;
        if(result instanceof ApiResult.Success) {
            response = ((ApiResult.Success) result).getData();
        }
        // On failure nothing is saved, so the old timestamp stays and the next intent tries again.
        if(response == null) {
            Log.e("PLS", "Network error");
        } else {
            PreLogin preLogin = JsonHelper.getInstance().fromJson(response, PreLogin.class);
            preLogin.setPreLoginRequestTime(currentTime);
            AppSession.setPreLogin(preLogin);
        }
    }
}
