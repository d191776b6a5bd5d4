/*
 * Lead list response whose getResults carries a reference annotation with retainObjects set to
 * true, returning the results field inherited from Leads.
 */
package in.lansavik.android.core.models.leads;

import in.lansavik.android.core.models.network.ModelObjectReference;
import in.lansavik.android.core.models.network.OfflineContainerObject;

import java.util.List;

@OfflineContainerObject
public class CalendarLeads extends Leads {

    @Override
    @ModelObjectReference(clazz = Lead.class, retainObjects = true, extent = 1, list = true)
    public List<Lead> getResults() {
        return results;
    }
}
