/*
 * Lead list for one module that also carries a start state, per-user module versions, offline
 * update limits and validation fields. getVersion looks up the version for startState in the
 * module version map. getModuleVersions returns an empty map when none was set, so getVersion then
 * yields null instead of throwing.
 */
package in.lansavik.android.core.models.leads;

import in.lansavik.android.core.models.network.ModuleContainerObject;
import in.lansavik.android.core.models.network.OfflineContainerObject;

import java.util.Collections;
import java.util.Map;

@OfflineContainerObject
public class ModuleLeads extends Leads implements ModuleContainerObject {
    private String startState;
    private Map<String, String> userLeadModuleVersions;
    private Map<String, OfflineUpdateLimit> userOfflineUpdatesDone;
    private ValidationFieldsObject validationFields;

    @Override
    public Map<String, String> getModuleVersions() {
        if (userLeadModuleVersions == null) {
            // Collections.emptyMap is immutable, so callers cannot add versions to it.
            return Collections.emptyMap();
        }
        return userLeadModuleVersions;
    }

    @Override
    public String getStartState() {
        return startState;
    }

    /**
     * Returns the module version for the start state
     */
    @Override
    public String getVersion() {
        // Returns null when startState has no entry or the version map is missing.
        return getModuleVersions().get(getStartState());
    }

    public Map<String, OfflineUpdateLimit> getUserOfflineUpdatesDone() {
        return userOfflineUpdatesDone;
    }

    public ValidationFieldsObject getValidationFields() {
        return validationFields;
    }
}
