/*
 * Keeps one process-wide list of LocationUpdateListener objects, created eagerly with the class
 * and reached through getInstance. Each listener is added once, judged by equals. getListeners
 * hands out an array copy, so a caller can remove listeners while looping over it.
 */
package geo;

import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class LocationListenerRegistry {
    private static LocationListenerRegistry instance = new LocationListenerRegistry();
    private List<LocationUpdateListener> listeners = new LinkedList<>();

    private LocationListenerRegistry() {

    }

    public static LocationListenerRegistry getInstance() {
        return instance;
    }

    public void addListener(LocationUpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            Log.e("BBLS_LULR", "Added: " + listener.toString());
        }
    }

    public LocationUpdateListener[] getListeners() {
        Log.e("BBLS_LULR", "Count: " + listeners.size());
        // The array is a snapshot, so later add or remove calls do not change it.
        return listeners.toArray(new LocationUpdateListener[listeners.size()]);
    }

    public void removeListener(LocationUpdateListener listener) {
        try {
            Log.e("BBLS_LULR", "Removing: " + listener.toString());
            listeners.remove(listener);
        } catch(Exception e){
            Log.e("BBLS_LULR", "Couldn't remove the " + listener.toString());
        }
    }
}
