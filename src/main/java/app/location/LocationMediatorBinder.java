/*
 * Static helpers that write the geofencing client mediator and the continuous-location client
 * mediator straight into a LocationMediatorImpl's fields, so these collaborators can be attached
 * after the mediator is constructed.
 */
package app.location;

import in.lansavik.android.base.mediator.location.LocationMediatorImpl;
import in.lansavik.android.base.mediator.location.VymoContinuousLocationClientMediatorImpl;
import in.lansavik.android.base.mediator.location.VymoGeofencingClientMediatorImpl;

public final class LocationMediatorBinder {
    public static void setGeofencingClient(LocationMediatorImpl location, VymoGeofencingClientMediatorImpl geofencingClient) {
        location.vymoGeofencingClientMediatorImpl = geofencingClient;
    }

    public static void setContinuousLocationClient(LocationMediatorImpl location, VymoContinuousLocationClientMediatorImpl continuousLocationClient) {
        location.continuousLocationClientMediatorImpl = continuousLocationClient;
    }
}
