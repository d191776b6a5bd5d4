package app.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.Map;

/**
 * Adds navigation, URL, error and status callbacks on top of the card view contract.
 */
public interface CardCallbacks extends CardView {

    void launchIntentForResult(Intent intent, String requestKey);

    void launchIntent(Intent intent);

    void navigateWithParams(Map<String,String> params);

    void openUrl(String url);

    void showError(String error);

    void setStatus(boolean active, String reason);

    View getInputView();

    View getReadOnlyView();

    boolean isValid();

    /** The value as it is sent to the server, or null when there is none. */
    String getSerializedValue();

    void setValue(String value);

    void saveState(Bundle outState);

    /** The value as the user reads it. */
    default String getDisplayValue() {
        return getSerializedValue();
    }

    /** The target a goal field holds. */
    default String getTargetValue() {
        return getSerializedValue();
    }

    /** The picks of the option screen (REQUEST_CODE_INPUTFIELD) for this field, as JSON. */
    void onOptionsSelected(Intent data, String selectedOptions);

    /** The option screen (REQUEST_CODE_INPUTFIELD) cleared this field. */
    void onClear(Intent data);
}
