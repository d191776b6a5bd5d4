/*
 * List response that also acts as a ContainerObject, tracking when it was last synced and whether
 * a default was served. It refers to no other objects to prefetch and reports no version, so those
 * three accessors all return null.
 */
package in.lansavik.android.core.models.list;

import in.lansavik.android.core.models.network.ContainerObject;
import in.lansavik.android.core.models.network.ReferredContainerObject;
import in.lansavik.android.core.models.network.ReferredModelObject;

import java.util.List;

public class ContainerObjectListResponse extends ListResponse implements ContainerObject {

    /**
     * Boxed, so getLastSyncTime returns null until setLastSyncTime has been called.
     */
    private Long lastSyncTime;
    private boolean servedDefault = false;

    @Override
    public Long getLastSyncTime() {
        return lastSyncTime;
    }

    @Override
    public List<ReferredContainerObject> getReferredContainerObjectsToPrefetch() {
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return null;
    }

    @Override
    public List<ReferredModelObject> getReferredModelObjectsToPrefetch() {
        return null;
    }

    @Override
    public String getVersion() {
        // Returns null, so this response carries no version.
        return null;
    }

    @Override
    public boolean isServedDefault() {
        return servedDefault;
    }

    /**
     * The primitive argument is boxed into the field, so once set the field is never null again.
     */
    @Override
    public void setLastSyncTime(long time) {
        this.lastSyncTime = time;
    }

    @Override
    public void setServedDefault(boolean servedDefault) {
        // Replaces the flag, which starts false.
        this.servedDefault = servedDefault;
    }
}
