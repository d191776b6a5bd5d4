/*
 * Registers for Google Play services activity-transition updates so that entering or leaving the
 * walking, still, vehicle, bicycle, on-foot and running states is broadcast to
 * ActivityRecognitionReceiver. A single lazily created instance holds the application context, the
 * recognition client and a flag that records whether registration succeeded.
 * enableActivityTransitions builds the transition request and PendingIntent, checks permissions,
 * submits the request and sets the flag only from the success callback. isTransitionsRegistered
 * reports that flag to callers.
 */
package activity;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.DetectedActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.common.PermissionUtil;
import in.lansavik.android.base.util.ActivityRecognitionReceiver;
import in.lansavik.android.base.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.google.android.gms.location.ActivityRecognitionClient;

public class ActivityTransitionManager {

    private final Context context;
    private ActivityRecognitionClient client;
    /**
     * Becomes true only in the success listener and is never reset here, so once a request
     * succeeds, later calls to enableActivityTransitions do nothing for the life of the instance.
     */
    private boolean transitionsRegistered = false;
    private static ActivityTransitionManager instance;

    private ActivityTransitionManager() {
        context = VymoApplication.getAppContext();
        client = com.google.android.gms.location.ActivityRecognition.getClient(context);
    }

    /**
     * Creates the shared instance on the first call and returns the same object on every later
     * call, so all callers share one registration flag.
     */
    public static ActivityTransitionManager getInstance() {
        if (instance == null) {
            instance = new ActivityTransitionManager();
        }
        return instance;
    }

    /**
     * Builds twelve transitions, an ENTER and an EXIT entry for each of six activity types, so the
     * receiver hears about both the start and the end of each activity.
     */
    private List<ActivityTransition> buildTransitionTypes() {
        List<ActivityTransition> transitions = new ArrayList<>();
        transitions.add(new ActivityTransition.Builder().setActivityType(DetectedActivity.WALKING).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).build());
        transitions.add(new ActivityTransition.Builder().setActivityType(DetectedActivity.WALKING).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT).build());
        transitions.add(new ActivityTransition.Builder().setActivityType(DetectedActivity.STILL).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).build());
        transitions.add(new ActivityTransition.Builder().setActivityType(DetectedActivity.STILL).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT).build());
        transitions.add(new ActivityTransition.Builder().setActivityType(DetectedActivity.IN_VEHICLE).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).build());
        transitions.add(new ActivityTransition.Builder().setActivityType(DetectedActivity.IN_VEHICLE).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT).build());
        transitions.add(new ActivityTransition.Builder().setActivityType(DetectedActivity.ON_BICYCLE).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).build());
        transitions.add(new ActivityTransition.Builder().setActivityType(DetectedActivity.ON_BICYCLE).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT).build());
        transitions.add(new ActivityTransition.Builder().setActivityType(DetectedActivity.ON_FOOT).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).build());
        transitions.add(new ActivityTransition.Builder().setActivityType(DetectedActivity.ON_FOOT).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT).build());
        transitions.add(new ActivityTransition.Builder().setActivityType(DetectedActivity.RUNNING).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).build());
        transitions.add(new ActivityTransition.Builder().setActivityType(DetectedActivity.RUNNING).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT).build());
        return transitions;
    }

    /**
     * Targets ActivityRecognitionReceiver with request code 0 and passes FLAG_UPDATE_CURRENT
     * through Util.getPendingIntentFlag. Because the intent and the code never change, repeated
     * calls refer to the same broadcast PendingIntent rather than creating new ones.
     */
    private PendingIntent createPendingIntent() {
        Intent intent = new Intent(context, ActivityRecognitionReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent, Util.getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public void enableActivityTransitions() {
        Log.d("BBLS_ARC", "enableActivityTransitions");
        // Skips a second request once an earlier one has succeeded. After a failure the flag stays
        // false, so calling this method again retries.
        if (transitionsRegistered) {
            Log.d("BBLS_ARC", "ActivityTransitionUpdates are enabled already!");
        } else {
            // From Android Q onward, both background location and activity recognition must
            // already be granted. On older versions the request goes ahead without this check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    || PermissionUtil.areAllPermissionsGranted(context, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION})) {

                ActivityTransitionRequest request = new ActivityTransitionRequest(buildTransitionTypes());
                client = com.google.android.gms.location.ActivityRecognition.getClient(context);
                PendingIntent pendingIntent = createPendingIntent();
                // The request runs asynchronously, and this method returns before either listener
                // fires, so isTransitionsRegistered may still read false right after the call.
                Task<Void> task = client.requestActivityTransitionUpdates(request, pendingIntent);
                task.addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        transitionsRegistered = true;
                        // Logs a day-first timestamp with milliseconds, formatted with Locale.US
                        // so that digits and separators do not vary with the device locale.
                        String message = "Transitions Api was successfully registered. " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS", Locale.US).format(new Date());
                        Log.e("BBLS_ARC", message);
                    }
                });
                task.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        String message = "Transitions Api could NOT be registered: " + exception;
                        Log.e("BBLS_ARC", message);
                    }
                });

            } else {
                Log.d("BBLS_ARC", "activity recognition permission denied");
            }
        }
    }

    public boolean isTransitionsRegistered() {
        return transitionsRegistered;
    }
}
