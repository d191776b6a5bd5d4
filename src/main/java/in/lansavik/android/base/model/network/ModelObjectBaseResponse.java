package in.lansavik.android.base.model.network;

import java.util.ArrayList;
import java.util.List;

/**
 * A base class for model objects which are returned from the server. The object carries either the full
 * extent or only a partial extent of its data.
 */
public abstract class ModelObjectBaseResponse extends BaseResponse implements ModelObject {
    /** The last sync time for this object. */
    private Long lastSyncTime;

    /** Whether full extent is available for this model object */
    private boolean hasFullExtent;

    /** List of actions that need to be done successfully on this object */
    private List<String> pendingActions = new ArrayList<String>();

    /**
     * Appends without removing duplicates, so an action can appear twice. ArrayList.addAll throws
     * NullPointerException on a null list.
     */
    public void addAllPendingAction(List<String> pendingAction) {
        pendingActions.addAll(pendingAction);
    }

    /**
     * @return a list of all the model objects referred by this {@code ModelObject} that need to be prefetched
     *
     */
    @Override
    public List<ReferredModelObject> getReferredModelObjectsToPrefetch() {
        // The default is null, not an empty list. Subclasses override this to name their
        // references, and callers must check for null.
        return null;
    }

    /**
     * @return a list of all the container objects referred by this {@code ModelObject} that need to be prefetched
     *
     */
    @Override
    public List<ReferredContainerObject> getReferredContainerObjectsToPrefetch() {
        // Returns null for the same reason as the model-object variant above.
        return null;
    }

    /**
     * Duplicates are kept, so adding the same action twice records it twice.
     */
    public void addPendingAction(String pendingAction) {
        pendingActions.add(pendingAction);
    }

    /**
     * Gets the last sync time for this model object.
     * The last sync time is the time at which this object is synced from the server
     *
     * @return Last Sync Time
     */
    @Override
    public Long getLastSyncTime() {
        return lastSyncTime;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<String> getPendingActions() {
        return pendingActions;
    }

    /**
     * @return True if the object represents the full extent of the data. False, if only a partial extent has been sent.
     */
    @Override
    public boolean hasFullExtent() {
        return hasFullExtent;
    }

    public boolean hasPendingAction(String pendingAction) {
        return pendingActions.contains(pendingAction);
    }

    /**
     * Synced means no pending actions remain. For example, after adding "x" twice and removing it
     * once, one "x" is left and this is still false.
     */
    public boolean isSynced() {
        return pendingActions.size() == 0;
    }

    /**
     * ArrayList.remove removes only the first matching entry and does nothing if the action is
     * absent.
     */
    public void removePendingAction(String pendingAction) {
        pendingActions.remove(pendingAction);
    }

    /**
     * Sets whether this response has the full extent, or if it is a partial result.
     *
     * @param hasFullExtent A boolean indicating whether or not this is the full extent.
     */
    @Override
    public void setHasFullExtent(boolean hasFullExtent) {
        this.hasFullExtent = hasFullExtent;
    }

    /**
     * Sets the last sync time for this model object.  The last sync time is the time at which this object is synced
     * from the server.
     *
     * @param lastSyncTime The time at which this was synced from the server.
     */
    @Override
    public void setLastSyncTime(Long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }
}
