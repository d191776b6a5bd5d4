/*
 * IntentService that downloads a JSON config file on its worker thread and applies its
 * use_branding flag. fetchConfig starts the service. onHandleIntent builds the URL from
 * configBaseUrl, SdkConstants.configFileName and ".json", fetches it with RemoteConfigClient, and
 * writes the flag into the BrandingConfig singleton. The result goes to the listener held by
 * SdkSession. Success is reported only when the flag is present. Network and JSON failures are
 * logged, sent to CrashReporter and passed on as an SdkError with false.
 */
package co.belrabex.hypersnapsdk.helpers;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import sdkcore.internal.base.reporting.CrashReporter;
import sdkcore.internal.base.network.RemoteConfigClient;
import sdkcore.internal.base.session.SdkSession;
import sdkcore.internal.base.constants.SdkConstants;

import co.belrabex.hypersnapsdk.listeners.SdkResultListener;
import co.belrabex.hypersnapsdk.objects.SdkError;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class S3FetchHelper extends IntentService {


    /**
     * Public and mutable, so it can be changed before fetchConfig runs. The file name is appended
     * directly, so the value needs a trailing slash.
     */
    public static String configBaseUrl = "https://config-store.example/central-config/sdk-client-config/v1/";

    public S3FetchHelper() {
        // IntentService uses this string to name its worker thread.
        super("S3FetchHelper");
    }

    public static void fetchConfig(Context context) {
        Intent fetchIntent = new Intent(context, S3FetchHelper.class);
        context.startService(fetchIntent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Read once per request; every use checks it for null.
        SdkResultListener listener = SdkSession.getInstance().getListener();

        try {
            String urlStr = configBaseUrl + SdkConstants.configFileName + ".json";
            String response = RemoteConfigClient.fetch(urlStr, new JSONObject());
            // A null response ends the request silently, with no listener callback.
            if (response != null) {
                JSONObject responseJSON = new JSONObject(response);

                // If the key is absent, nothing changes and the listener is not called. getBoolean
                // accepts a boolean or the strings "true"/"false"; any other value throws the
                // JSONException handled below.
                if (responseJSON.has("use_branding")) {
                    boolean useBranding = responseJSON.getBoolean("use_branding");
                    BrandingConfig brandingConfig = BrandingConfig.getInstance();
                    brandingConfig.setUseBranding(useBranding);
                    if  (listener != null) {
                        listener.onResult(null, true);
                    }
                }
            }
        } catch (IOException e) {
            Log.e("S3FetchHelper", e.getMessage());
            CrashReporter.report(e);
            if  (listener != null) {
                // The error code and message are passed unchanged to the caller, together with
                // false for failure.
                listener.onResult(
                        new SdkError(12, "Some issue with network connectivity. Please try again later."),
                        false
                );
            }
        } catch (JSONException e) {
            Log.e("S3FetchHelper", e.getMessage());
            CrashReporter.report(e);
            if  (listener != null) {
                listener.onResult(
                        new SdkError(6, "Some issue with the json parsing. Please contact the SDK provider."),
                        false
                );
            }
        }
    }
}
