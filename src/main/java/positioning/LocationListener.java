package positioning;

import android.location.Location;

/**
 * Receives a location fix.
 */
public interface LocationListener {

    void onLocationReceived(Location location);
}
