/*
 * Keeps the result list and lazy getResults from Cards but overrides both prefetch methods to
 * return null instead of a list, so none of the calendar, backlog, task or lead requests that
 * Cards builds by card type are produced.
 */
package in.lansavik.android.base.model.hello;

import in.lansavik.android.core.models.network.OfflineContainerObject;
import in.lansavik.android.core.models.network.ReferredContainerObject;
import in.lansavik.android.core.models.network.ReferredModelObject;

import java.util.List;

@OfflineContainerObject(sync = false)
public class KraCards extends Cards {

    @Override
    public List<ReferredContainerObject> getReferredContainerObjectsToPrefetch() {
        return null;
    }

    @Override
    public List<ReferredModelObject> getReferredModelObjectsToPrefetch() {
        return null;
    }
}
