/*
 * Contract for cached container data: sync time, version, a served-default flag and referred
 * objects to prefetch. setLastSyncTime takes a primitive long, so it cannot set null.
 */
package in.lansavik.android.core.models.network;

import java.util.List;

public interface ContainerObject {

    Long getLastSyncTime();

    List<ReferredContainerObject> getReferredContainerObjectsToPrefetch();

    List<ReferredModelObject> getReferredModelObjectsToPrefetch();

    String getVersion();

    boolean isServedDefault();

    void setLastSyncTime(long time);

    void setServedDefault(boolean servedDefault);
}
