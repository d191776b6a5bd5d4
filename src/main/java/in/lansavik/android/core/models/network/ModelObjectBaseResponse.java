/*
 * Base for model-object responses that keeps the sync time, the full-extent flag and a list of
 * pending action ids. An object counts as synced once that list is empty. Code and version are
 * left to subclasses, and both prefetch lists are null unless a subclass overrides them.
 */
package in.lansavik.android.core.models.network;

import java.util.ArrayList;
import java.util.List;

public abstract class ModelObjectBaseResponse extends BaseResponse implements ModelObject {

    private boolean hasFullExtent;

    private Long lastSyncTime;

    /**
     * Starts empty, so isSynced is true until an id is added. Duplicates are kept: adding "a"
     * twice and then removing it once leaves hasPendingAction("a") true, because remove drops only
     * the first match.
     */
    private List<String> pendingActions = new ArrayList<>();

    public ModelObjectBaseResponse() {
        super();
    }

    public void addAllPendingAction(List<String> pendingActionList) {
        this.pendingActions.addAll(pendingActionList);
    }

    public void addPendingAction(String id) {
        this.pendingActions.add(id);
    }

    @Override
    public Long getLastSyncTime() {
        return lastSyncTime;
    }

    /**
     * Returns the live list, so changes made by callers alter hasPendingAction and isSynced.
     */
    @Override
    public List<String> getPendingActions() {
        return this.pendingActions;
    }

    @Override
    public List<ReferredContainerObject> getReferredContainerObjectsToPrefetch() {
        return null;
    }

    @Override
    public List<ReferredModelObject> getReferredModelObjectsToPrefetch() {
        return null;
    }

    @Override
    public boolean hasFullExtent() {
        return hasFullExtent;
    }

    public boolean hasPendingAction(String actionId) {
        return pendingActions.contains(actionId);
    }

    public boolean isSynced() {
        return pendingActions.size() == 0;
    }

    public void removePendingAction(String id) {
        this.pendingActions.remove(id);
    }

    @Override
    public void setHasFullExtent(boolean fullExtent) {
        this.hasFullExtent = fullExtent;
    }

    @Override
    public void setLastSyncTime(Long time) {
        this.lastSyncTime = time;
    }
}
