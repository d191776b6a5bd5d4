/*
 * Contract for cached model objects that expose a code, a sync time, a version, pending action
 * ids, a full-extent flag and referred objects to prefetch.
 */
package in.lansavik.android.core.models.network;

import java.util.List;

public interface ModelObject {
    String getCode();

    Long getLastSyncTime();

    List<String> getPendingActions();

    List<ReferredContainerObject> getReferredContainerObjectsToPrefetch();

    List<ReferredModelObject> getReferredModelObjectsToPrefetch();

    String getVersion();

    boolean hasFullExtent();

    void setHasFullExtent(boolean fullExtent);

    void setLastSyncTime(Long time);
}
