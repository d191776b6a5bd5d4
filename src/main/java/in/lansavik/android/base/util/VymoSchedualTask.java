/*
 * Static helpers that get AlarmManager from a Context and use it to schedule a one-shot alarm,
 * schedule an inexact repeating alarm, or cancel an alarm for a PendingIntent.
 */
package in.lansavik.android.base.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import java.util.Calendar;

/*
* Schedules and cancels alarm tasks through AlarmManager
*/
public class VymoSchedualTask {

    /*
    * Returns the alarm trigger time for the given time in millis
    * @param long dateTime
     */
    private static long getAlarmTime(long dateTime) {
        Calendar calendar = Calendar.getInstance();
        // Round-trips through Calendar, so the returned value equals dateTime.
        calendar.setTimeInMillis(dateTime);
        return calendar.getTimeInMillis();
    }

    public static void startRepeatingTask(Context context, int alarmType, long dateTime, long interval, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Inexact repeating lets the system shift delivery times; interval is in milliseconds.
        alarmManager.setInexactRepeating(alarmType, getAlarmTime(dateTime), interval, pendingIntent);
    }

    public static void startTask(Context context, int alarmType, long dateTime, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // set replaces any earlier alarm registered for an equal PendingIntent.
        alarmManager.set(alarmType, getAlarmTime(dateTime), pendingIntent);
    }

    public static void stopTask(Context context, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Only stopTask checks for a null AlarmManager; the two start methods call it directly.
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }
}
