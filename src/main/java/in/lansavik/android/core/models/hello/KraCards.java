/*
 * A Cards variant, stored offline without syncing, whose prefetch methods both return null instead
 * of the parent's list, so the static provider is never asked and callers must handle null.
 */
package in.lansavik.android.core.models.hello;

import in.lansavik.android.core.models.network.OfflineContainerObject;
import in.lansavik.android.core.models.network.ReferredContainerObject;
import in.lansavik.android.core.models.network.ReferredModelObject;

import java.util.List;

@OfflineContainerObject(sync = false)
public class KraCards extends in.lansavik.android.core.models.hello.Cards {

    @Override
    public List<ReferredContainerObject> getReferredContainerObjectsToPrefetch() {
        return null;
    }

    @Override
    public List<ReferredModelObject> getReferredModelObjectsToPrefetch() {
        return null;
    }
}
