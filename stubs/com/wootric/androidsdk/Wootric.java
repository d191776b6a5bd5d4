// Stand-in for the Wootric NPS survey SDK: keeps the end user and survey settings and records each survey request.
package com.wootric.androidsdk;

import android.app.Activity;
import android.util.Log;

import com.wootric.androidsdk.objects.WootricCustomThankYou;

import java.util.HashMap;
import java.util.Map;

public class Wootric {
    private static final String TAG = "Wootric";

    private final String clientId;
    private final String accessToken;
    private String endUserEmail;
    private String languageCode;
    private long endUserCreatedAt;
    private WootricCustomThankYou customThankYou;
    private int thankYouButtonBackgroundColor;
    private final Map<String, String> properties = new HashMap<>();

    private Wootric(String clientId, String accessToken) {
        this.clientId = clientId;
        this.accessToken = accessToken;
    }

    public static Wootric init(Activity activity, String clientId, String accessToken) {
        return new Wootric(clientId, accessToken);
    }

    public void setEndUserEmail(String email) {
        endUserEmail = email;
    }

    public void setLanguageCode(String code) {
        languageCode = code;
    }

    /** Account creation time of the end user, in seconds. */
    public void setEndUserCreatedAt(long seconds) {
        endUserCreatedAt = seconds;
    }

    public void setCustomThankYou(WootricCustomThankYou thankYou) {
        customThankYou = thankYou;
    }

    public void setThankYouButtonBackgroundColor(int colorRes) {
        thankYouButtonBackgroundColor = colorRes;
    }

    public void setProperties(HashMap<String, String> properties) {
        this.properties.clear();
        if (properties != null) {
            this.properties.putAll(properties);
        }
    }

    /** Records a survey request for the end user; no survey is shown. */
    public void survey(String eventName) {
        Log.i(TAG, "Survey requested for " + endUserEmail + " event '" + eventName + "' properties " + properties);
    }
}
