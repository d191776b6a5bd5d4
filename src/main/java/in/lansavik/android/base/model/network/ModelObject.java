package in.lansavik.android.base.model.network;

import java.util.List;

/**
 * Contract for cached model objects identified by getCode. Unlike ContainerObject, setLastSyncTime
 * here takes a Long, so null may be stored.
 */
public interface ModelObject {

    /**
     * ReferredModelObject pairs a class with this code to name an object for prefetching.
     */
    public String getCode();

    /**
     * Gets the last sync time for this model object.
     *
     * @return Last Sync Time
     */
    public Long getLastSyncTime();

    /**
     * Gets the list of all the pending actions on this object.
     * @return Returns the list of all pending actions on this object.
     */
    public List<String> getPendingActions();

    /**
     * @return a list of all the model objects referred by this {@code ModelObject} that need to be prefetched
     *
     */
    public List<ReferredModelObject> getReferredModelObjectsToPrefetch();

    /**
     * @return a list of all the container objects referred by this {@code ModelObject} that need to be prefetched
     *
     */
    public List<ReferredContainerObject> getReferredContainerObjectsToPrefetch();

    /**
     * Gets the "version" associated with this model object.
     *
     * @return Version
     */
    public String getVersion();

    /**
     * @return Does this object has full extents.
     */
    public boolean hasFullExtent();

    /**
     * Sets whether this model object has full extents
     *
     * @param hasFullExtent {@code true} if this has full extents, else {@code false}.
     */
    public void setHasFullExtent(boolean hasFullExtent);

    /**
     * Sets the last sync time for this model object. The sync time is
     * the time at which this object is synced from the server.
     *
     * @param syncTime The time at which this was synced from the server.
     */
    public void setLastSyncTime(Long syncTime);

}
