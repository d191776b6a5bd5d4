/*
 * Leads subclass with no members of its own; only its annotation differs, passing sync = false
 * where ModuleLeads uses the annotation with no arguments.
 */
package in.lansavik.android.core.models.leads;

import in.lansavik.android.core.models.network.OfflineContainerObject;

@OfflineContainerObject(sync = false)
public class PrefetchLeads extends Leads {

}
