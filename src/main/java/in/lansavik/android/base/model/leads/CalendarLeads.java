/*
 * A Leads container marked for offline storage. Its getResults override adds a Lead list reference
 * annotation, with retainObjects set and an extent of one.
 */
package in.lansavik.android.base.model.leads;

import in.lansavik.android.core.models.network.ModelObjectReference;
import in.lansavik.android.core.models.network.OfflineContainerObject;

import java.util.List;

@OfflineContainerObject
public class CalendarLeads extends Leads {

    @Override
    @ModelObjectReference(clazz = Lead.class, list = true, retainObjects = true, extent = 1)
    public List<Lead> getResults() {
        return results;
    }
}
