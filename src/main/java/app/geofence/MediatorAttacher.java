/*
 * Stores the given geofence data controller mediator in the provider's field, replacing whatever
 * value that field held before.
 */
package app.geofence;

import in.lansavik.android.base.mediator.geofence.VymoGeofenceDataControllerMediatorImpl;

public final class MediatorAttacher {

    public static void attachMediator(GeofenceMediatorProvider mediatorProvider,
                               VymoGeofenceDataControllerMediatorImpl geofenceDataControllerMediator) {

        mediatorProvider.vymoGeofenceDataControllerMediatorImpl = geofenceDataControllerMediator;
    }
}
