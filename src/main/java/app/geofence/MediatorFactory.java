package app.geofence;

import inject.ContextComponentFactory;

/**
 * Factory class to create GeofenceMediatorProvider instances
 */
public final class MediatorFactory implements ContextComponentFactory {

    /**
     * Creates a new instance of GeofenceMediatorProvider
     */
    public static GeofenceMediatorProvider create() {
        // Returns a fresh provider on every call; nothing is cached or shared.
        return new GeofenceMediatorProvider();
    }
}
