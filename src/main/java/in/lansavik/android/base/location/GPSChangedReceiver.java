/*
 * Logs each location-setting broadcast that passes the session and rating-popup check as a GPS
 * event, then forwards the on/off state to one optional listener. onReceive builds an EventData,
 * picks On or Off from whether both GPS and network location are enabled, and stores it through
 * EventsTable with flag 1 or 0. It then passes the same boolean to whatever listener setListener
 * last stored.
 */
package in.lansavik.android.base.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.getvymo.android.R;

import in.lansavik.android.core.models.eventlogs.EventData;

import app.config.ConfigAccessor;

import app.database.EventsTable;

import app.network2.NetworkClient;

import geo.LocationUtil;

public class GPSChangedReceiver extends BroadcastReceiver {
    /**
     * One listener for the whole process; setListener replaces it, and null means nothing is
     * notified.
     */
    private static GpsStateListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Log the change only when the session check passes or the rating popup is off.
        if (!NetworkClient.restoreSession(false) && ConfigAccessor.isRatingPopupOn()) {
            return;
        }
        // The name becomes "GPS" and the code "gps"; the two branches differ only in the value,
        // message and flag.
        EventData eventData = new EventData();
        eventData.setName("gps".toUpperCase());
        eventData.setCode("gps");
        eventData.setType("string");
        // On needs both providers enabled; if either is off, the event is Off with flag 0.
        if (LocationUtil.isGpsAndNetworkEnabled()) {
            eventData.setValue("On");
            EventsTable.getInstance()
                .storeEvent(System.currentTimeMillis(),
                    "gps_setting",
                    context.getString(R.string.gps_turned_on),
                    1,
                    context,
                    eventData);
            // The static field is read once into a local, so the value that passes the null check
            // is the one that gets called.
            GpsStateListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onGpsStateChanged(true);
            }
        } else {
            eventData.setValue("Off");
            EventsTable.getInstance()
                .storeEvent(System.currentTimeMillis(),
                    "gps_setting",
                    context.getString(R.string.gps_turned_off),
                    0,
                    context,
                    eventData);
            GpsStateListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onGpsStateChanged(false);
            }
        }
    }

    public static void setListener(GpsStateListener listener) {
        GPSChangedReceiver.listener = listener;
    }

    public interface GpsStateListener {
        void onGpsStateChanged(boolean isGpsOn);
    }
}
