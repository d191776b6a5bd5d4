package in.lansavik.android.core.models.location;

import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.DetectedActivity;

import java.util.Date;

/**
 * One activity-recognition transition, with its type and transition stored as the string constants
 * below.
 */
public class VymoActivityTransition {
    // User's current activity passed as string between double quoted.
    public static final String RUNNING = "RUNNING";
    public static final String WALKING = "WALKING";
    public static final String ON_FOOT = "ON_FOOT";
    public static final String IN_VEHICLE = "IN_VEHICLE";
    public static final String ON_BICYCLE = "ON_BICYCLE";
    public static final String STILL = "STILL";
    /**
     * UNKNOWN is returned by both mappers below for any input they do not handle.
     */
    public static final String UNKNOWN = "UNKNOWN";
    // User's exit/enter activity passed as string between double quoted.
    public static final String ENTER = "ENTER";
    public static final String EXIT = "EXIT";

    private String activityType;
    private String activityTransitionType;
    private long activityTime;
    private long elapsedRealTimeMillis;
    private long systemElapsedRealtimeMillis;
    private long activityReceivedTime; // Time when the VymoActivityTransition object is/was created.


    /**
     * Constructor to holds the last changed activity and activity transition.
     *
     * @param activityType            is the activity name sent as string between inverted comas.
     * @param activityTransitionType  is the enter/exit activity transition type sent as string between inverted comas.
     * @param activityTime            is the time of activity/activity transition detection in ms.
     * @param elapsedRealTimeMillis   as received by android system.
     * @param systemElapsedRealtimeMillis is another variant of elapsedRealTimeMillis that includes time waked up from sleep mode.
     */
    public VymoActivityTransition(String activityType, String activityTransitionType,
                                  long activityTime, long elapsedRealTimeMillis,
                                  long systemElapsedRealtimeMillis, long activityReceivedTime) {
        this.activityType = activityType;
        this.activityTransitionType = activityTransitionType;
        this.activityTime = activityTime;
        this.elapsedRealTimeMillis = elapsedRealTimeMillis;
        this.systemElapsedRealtimeMillis = systemElapsedRealtimeMillis;
        // activityReceivedTime is taken as given. Callers decide which clock it comes from; the
        // getter documents it as milliseconds since the epoch.
        this.activityReceivedTime = activityReceivedTime;
    }

    /**
     * Method for getting user's current activity type, ARGs translated from android client.
     *
     * @param type the activity type -> Activity.getType().
     */
    public static String toActivityString(int type) {
        // Maps DetectedActivity codes to this class's string constants. Any other code, including
        // ones added to the library later, becomes UNKNOWN rather than throwing.
        switch (type) {
            case DetectedActivity.IN_VEHICLE:
                return VymoActivityTransition.IN_VEHICLE;
            case DetectedActivity.ON_BICYCLE:
                return VymoActivityTransition.ON_BICYCLE;
            case DetectedActivity.ON_FOOT:
                return VymoActivityTransition.ON_FOOT;
            case DetectedActivity.STILL:
                return VymoActivityTransition.STILL;
            case DetectedActivity.RUNNING:
                return VymoActivityTransition.RUNNING;
            case DetectedActivity.WALKING:
                return VymoActivityTransition.WALKING;
            default:
                return VymoActivityTransition.UNKNOWN;
        }
    }

    /**
     * Method for getting user's activity transition type(enter/exit state(STILL <-> WALKING, ...)), ARGs translated from android client.
     *
     * @param transitionType is the activity transition type.
     */
    public static String toTransitionType(int transitionType) {
        // Only the enter and exit transition codes are recognised. Every other value maps to
        // UNKNOWN.
        switch (transitionType) {
            case ActivityTransition.ACTIVITY_TRANSITION_ENTER:
                return VymoActivityTransition.ENTER;
            case ActivityTransition.ACTIVITY_TRANSITION_EXIT:
                return VymoActivityTransition.EXIT;
            default:
                return VymoActivityTransition.UNKNOWN;
        }
    }

    /**
     * Method for getting activity received time in ms since epoch.
     */
    public long getActivityReceivedTime() {
        return activityReceivedTime;
    }

    /**
     * Method for getting activity detected time in ms since epoch.
     */
    public long getActivityTime() {
        return activityTime;
    }

    /**
     * Method for getting activity transition type(enter/exit state).
     */
    public String getActivityTransitionType() {
        return activityTransitionType;
    }

    /**
     * Method for getting activity type(STILL, WALKING, ...).
     */
    public String getActivityType() {
        return activityType;
    }

    /**
     * Method for getting elapsed time since boot in ms.
     */
    public long getElapsedRealTimeMillis() {
        return elapsedRealTimeMillis;
    }

    /**
     * Method for getting elapsed time since boot including sleep in ms.
     */
    public long getSystemElapsedRealtimeMillis() {
        return systemElapsedRealtimeMillis;
    }

    /**
     * Method for getting activity detail as activity type (INVEHICLE, STILL, etc), activity transition type (enter/exit) and time of activity detection.
     *
     * @return This activity in detail.
     */
    @Override
    public String toString() {
        // Formats activityTime as a Date in the device's default time zone.
        return "(activity: " + activityType + ", transition: " + activityTransitionType + ", time: " + new Date(activityTime);
    }
}
