package contentmediator;

import app.sync.state.SyncListener;
import in.lansavik.android.base.geofencev2.dynamicgeofence.GeofenceManagerV2;

/**
 * Resets the dynamic geofences: every entered fence is removed from the OS.
 */
public class ContentHelper implements SyncListener {
    @Override
    public void reset() {
        GeofenceManagerV2.getInstance().reset();
    }
}
