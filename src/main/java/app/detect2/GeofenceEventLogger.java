/*
 * Records two kinds of location diagnostics in EventsTable: geofence visit transitions and detect
 * items. Each method builds a "location" EventData whose value is the JSON of a latitude and
 * longitude pair, writes a readable time-range description, and stores the event with the current
 * time. Any exception is reported to Crashlytics and is not thrown to the caller, so no event is
 * stored for that call.
 */
package app.detect2;

import app.database.EventsTable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.eventlogs.EventData;
import in.lansavik.android.core.models.geofence.GeofenceStateV2;
import in.lansavik.android.core.models.geofence.VisitItem;
import in.lansavik.android.core.models.location.VymoLocation;

/**
 * Helper class to store geofence visit transitions and detect items as events
 */
public class GeofenceEventLogger {

    public static void logVisitTransition(GeofenceStateV2 state) {
        try {
            EventData eventData = new EventData();
            eventData.setName("Location");
            eventData.setCode("location");
            eventData.setType("location");
            VymoLocation vymoLoc = new VymoLocation(state.getLatitude(), state.getLongitude());
            eventData.setValue(Gson.getInstance().toJson(vymoLoc));
            String description;
            // ENTERED shows only the entry time, EXITED gives "Visited from <entry> to <exit>",
            // and any other state stores an empty description.
            if (state.getState() == GeofenceStateV2.STATE.ENTERED) {
                description = "Entered at " + DateUtil.timeToMMMddHHmmss(state.getEntryTimeStamp());
            } else if (state.getState() == GeofenceStateV2.STATE.EXITED) {
                description = "Visited from " + DateUtil.timeToMMMddHHmmss(state.getEntryTimeStamp()) + " to "
                        + DateUtil.timeToMMMddHHmmss(state.getExitTimeStamp());
            } else {
                description = "";
            }
            EventsTable.getInstance().storeEvent(System.currentTimeMillis(), "Visit transition", description, 1,
                    VymoApplication.getAppContext(), eventData);
        }catch(Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static void logDetectItem(VisitItem visitItem, boolean offline) {
        try {
            EventData eventData = new EventData();
            eventData.setName("Location");
            eventData.setCode("location");
            eventData.setType("location");
            // A visit item with no location fails here; the catch reports it, and no event is
            // stored.
            VymoLocation vymoLoc = new VymoLocation(visitItem.getLocation().getLatitude(), visitItem.getLocation().getLongitude());
            eventData.setValue(Gson.getInstance().toJson(vymoLoc));

            // offline appends ", mock: true", and a null or empty fence list counts as 0; for
            // example two fences online give "Detect from <start> to <end> (fences_count: 2)".
            String offlineMode = offline ? ", mock: true" : "";
            int fences_count = Util.isListEmpty(visitItem.getNearbyFences()) ? 0 : visitItem.getNearbyFences().size();
            String description = "Detect from " + DateUtil.timeToHHmmssString(visitItem.getStart()) + " to "
                    + DateUtil.timeToHHmmssString(visitItem.getEnd()) + " (fences_count: " + fences_count + offlineMode + ")";
            EventsTable.getInstance().storeEvent(System.currentTimeMillis(), "Detect Item", description, 1,
                    VymoApplication.getAppContext(), eventData);
        }catch(Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
