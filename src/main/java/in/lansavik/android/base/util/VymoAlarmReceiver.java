/*
 * Alarm broadcast receiver that does its work only when LocationUtils does not say to skip
 * location tracking. It then logs a debug analytics event tagged with the intent's source,
 * captures the foreground service settings and re-arms the location service trigger alarm.
 */
package in.lansavik.android.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import analytics.logging.AnalyticsLogger;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.application.VymoApplication;

import helpers.LocationUtils;

public class VymoAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle b = intent.getExtras();
        // source stays empty when the intent has no extras, and becomes null if the extras lack
        // the source key.
        String source = "";
        if(b != null)
            source = b.getString("source");
        boolean skipLocationTracking = LocationUtils.shouldSkipLocationTracking(context);
        if (!skipLocationTracking) {
            AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event).put("debug_event_name", "alarm_receiver")
                    .put("data","received alarm receiver").put("source", source).sendIfLoggable("location_tracking");
            Util.captureForeGroundServiceSettings(false, false, source);
            Util.setLocationServiceTriggerAlarm(VymoApplication.getAppContext());
        }
    }
}
