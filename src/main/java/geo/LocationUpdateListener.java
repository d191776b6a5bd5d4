/*
 * Callback that receives a new VymoLocation; LocationListenerRegistry holds such listeners.
 */
package geo;

import in.lansavik.android.core.models.location.VymoLocation;

public interface LocationUpdateListener {
    void onLocationChanged(VymoLocation location);
}
