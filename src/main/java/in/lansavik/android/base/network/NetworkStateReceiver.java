/*
 * Tracks device connectivity in one static Boolean and passes changes to registered listeners.
 * Broadcasts reach onReceive, and NetworkUtil.getNetworkType also reports readings through
 * updateConnectionState; each reading is compared with the last known state.
 */
package in.lansavik.android.base.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (context == null)
            return;
        final boolean connectionState = NetworkUtil.isConnected(context);
        Log.e("NSR", "Network receiver called: " + connectionState);
        updateConnectionState(connectionState);
    }

    /**
     * Null until the first reading, meaning unknown; while it is null, addListener gives a new
     * listener no initial callback.
     */
    private static Boolean connected = null;

    /**
     * Copy-on-write, so listeners can be added or removed while notifyListeners iterates.
     */
    private static List<NetworkStateListener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(final NetworkStateListener l) {
        if (listeners.contains(l))
            return;
        listeners.add(l);
        // If connected state is known, notify new listener
        if (connected != null)
            notifyListener(l, connected);
    }

    /**
     * Updates connection state, notify listeners if changed
     *
     * @param connected
     */
    static void updateConnectionState(final boolean connected) {
        final boolean stateChanged;
        // Comparing and storing under one lock keeps two concurrent callers from both recording
        // the same transition; listeners run after the lock is released. Example: null then true
        // notifies onConnected, a second true notifies nothing, then false notifies
        // onDisconnected.
        synchronized (NetworkStateReceiver.class) {
            stateChanged = NetworkStateReceiver.connected == null ||
                    connected != NetworkStateReceiver.connected;
            NetworkStateReceiver.connected = connected;
        }
        if (stateChanged)
            notifyListeners(connected);
    }


    private static void notifyListener(final NetworkStateListener l, final boolean connected) {
        if (connected)
            l.onConnected();
        else
            l.onDisconnected();
    }

    private static void notifyListeners(final boolean connected) {
        for (final NetworkStateListener l : listeners)
            notifyListener(l, connected);
    }

    public static void removeListener(final NetworkStateListener l) {
        listeners.remove(l);
    }

    public interface NetworkStateListener {

        void onConnected();

        void onDisconnected();
    }
}
