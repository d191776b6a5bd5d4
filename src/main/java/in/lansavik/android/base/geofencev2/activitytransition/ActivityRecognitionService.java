/*
 * Handles activity-recognition updates in the background. launch starts the service with the given
 * extras only when activity recognition is enabled, and onHandleIntent processes each delivered
 * intent. Processing stops early when the update should be skipped or no auth token exists.
 * Otherwise an alarm flag enqueues a location update, and any transition data is parsed from JSON
 * and verified.
 */
package in.lansavik.android.base.geofencev2.activitytransition;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;

import in.lansavik.android.core.models.Gson;

import in.lansavik.android.core.models.location.VymoActivityTransition;
import in.lansavik.android.base.network.ApiClient;
import in.lansavik.android.base.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import helpers.LocationUtils;

import in.lansavik.android.base.location.LocationUpdateWorker;

public class ActivityRecognitionService extends IntentService {

    private static final String TAG = "BBLS_ARS";

    public ActivityRecognitionService() {
        super(TAG);
    }

    public static void launch(Context context, Bundle bundle) {
        if (LocationUtils.isActivityRecognitionEnabled()) {

                // A failure to start the service is logged and reported to Crashlytics rather than
                // passed on to the caller.
                try {
                    Intent intent = new Intent(context, ActivityRecognitionService.class);
                    intent.putExtras(bundle);
                    context.startService(intent);
                } catch (Exception e) {
                    Log.e(TAG, "Exception while starting the serice : " + e.getMessage());
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
        }
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Log.e(TAG, "New activity update");
            if (LocationUtils.shouldSkipActivityUpdate(getApplicationContext())) return;

            if (!ApiClient.hasAuthToken(false)) {
                Log.e(TAG, "No auth token, returning");
                return;
            }
            // The flag must be present and true, because a missing extra defaults to false.
            if (intent.hasExtra("triggered_from_alarm") && intent.getBooleanExtra("triggered_from_alarm", false)) {
                Log.e(TAG, "Get location event triggered from Alarm");
                LocationUpdateWorker.enqueue();
            }
            if (intent.hasExtra("transition_data")) {
                String transitionData = intent.getStringExtra("transition_data");

                // The anonymous TypeToken subclass keeps the generic ArrayList type, so Gson can
                // build a list of VymoActivityTransition.
                Type type = new TypeToken<ArrayList<VymoActivityTransition>>() {
                }.getType();
                List<VymoActivityTransition> transitions = Gson.getInstance().fromJson(transitionData, type);
                // A null parse result is skipped.
                if (transitions != null) {
                    Util.processAndVerifyTransitions(transitions);
                }
            }

        } catch (Exception e) {
            // Any exception, including malformed JSON, is only logged, and the update is dropped.
            Log.e("Exception", String.valueOf(e.getMessage()));
        }

    }
}
