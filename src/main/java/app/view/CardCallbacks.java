package app.view;

import android.content.Intent;

import java.util.Map;

/**
 * Adds navigation, URL, error and status callbacks on top of the card view contract.
 */
public interface CardCallbacks extends CardView2 {

    void launchIntentForResult(Intent intent, String requestKey);

    void launchIntent(Intent intent);

    void navigateWithParams(Map<String,String> params);

    void openUrl(String url);

    void showError(String error);

    void setStatus(boolean active, String reason);

    void setValue(String value);
}
