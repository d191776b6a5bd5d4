package in.lansavik.android.base.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * On a crash: reports it, schedules the given activity to start again in a fresh task, and then
 * lets the handler that was installed before end the process.
 */
public class VymoExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "VymoExceptionHandler";
    private static final long RESTART_DELAY_MS = 1000L;

    private final Context context;
    private final Class<?> restartActivity;
    private final Thread.UncaughtExceptionHandler previousHandler;

    public VymoExceptionHandler(Activity activity, Class<?> restartActivity) {
        this.context = activity.getApplicationContext();
        this.restartActivity = restartActivity;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        this.previousHandler = current instanceof VymoExceptionHandler
                ? ((VymoExceptionHandler) current).previousHandler : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), throwable);
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        } catch (RuntimeException e) {
            Log.e(TAG, "crash report: " + e.getMessage());
        }
        Intent intent = new Intent(context, restartActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                Util.getPendingIntentFlag(PendingIntent.FLAG_ONE_SHOT));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + RESTART_DELAY_MS, pendingIntent);
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
