package in.lansavik.android.base.network;

import android.text.TextUtils;

import app.config.DataController;

/**
 * Session checks of the background services that call the server.
 */
public final class ApiClient {

    /** Intent extra that stops the burst of location requests. */
    public static final String BURST_OFF_EXTRA = "burst_off";

    private ApiClient() {
    }

    /** Whether a session token is stored, read as DataController.getAuthToken reads it. */
    public static boolean hasAuthToken(boolean clearAuthToken) {
        return !TextUtils.isEmpty(DataController.getAuthToken(null, clearAuthToken));
    }
}
