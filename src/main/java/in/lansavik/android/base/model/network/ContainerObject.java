package in.lansavik.android.base.model.network;

import java.util.List;

/**
 * Contract for cached container objects. setLastSyncTime takes a primitive long while
 * getLastSyncTime returns a Long. A null sync time can be read but never written through this
 * interface.
 */
public interface ContainerObject {
    /**
     * Gets the last sync time of this container object.
     *
     * @return Last Sync Time for this container object.
     */
    public Long getLastSyncTime();

    /**
     * @return a list of all the model objects referred by this {@code ContainerObject} that need to be prefetched
     */
    public List<ReferredModelObject> getReferredModelObjectsToPrefetch();

    /**
     * @return a list of all the container objects referred by this {@code ContainerObject} that need to be prefetched
     */
    public List<ReferredContainerObject> getReferredContainerObjectsToPrefetch();

    /**
     * Gets the "version" associated with this container object.
     *
     * @return Version
     */
    public String getVersion();

    /**
     * States whether the object that has been returned is the default one.
     *
     * @return true if the returned object represents the default
     */
    public boolean isServedDefault();

    /**
     * Sets the last sync time for this container object
     *
     * @param syncTime The time at which this was synced from the server.
     */
    public void setLastSyncTime(long syncTime);

    /**
     * Sets whether the object that has been returned is the default one.
     *
     * @param servedDefault Whether this object is the default one
     */
    public void setServedDefault(boolean servedDefault);

}
