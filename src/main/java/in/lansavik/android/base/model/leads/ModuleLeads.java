/*
 * Leads container for one module, marked as an offline container, that also carries the module's
 * start state, per-state version strings, offline update limits and validation fields. The version
 * it reports is looked up in the version map by the start state, so both fields must be filled for
 * getVersion to return anything.
 */
package in.lansavik.android.base.model.leads;

import in.lansavik.android.core.models.leads.OfflineUpdateLimit;
import in.lansavik.android.core.models.leads.ValidationFieldsObject;
import in.lansavik.android.core.models.network.ModuleContainerObject;
import in.lansavik.android.core.models.network.OfflineContainerObject;

import java.util.Collections;
import java.util.Map;

@OfflineContainerObject
public class ModuleLeads extends Leads implements ModuleContainerObject {

    private String startState;

    /**
     * Maps a state key to a version string; it may be null, which getModuleVersions hides behind
     * an empty map.
     */
    private Map<String, String> userLeadModuleVersions;

    private Map<String, OfflineUpdateLimit> userOfflineUpdatesDone;

    private ValidationFieldsObject validationFields;

    @Override
    public Map<String, String> getModuleVersions() {
        // Substitutes an empty map for a null field so callers such as getVersion can call get
        // without a null check.
        return userLeadModuleVersions == null ? Collections.emptyMap() : userLeadModuleVersions;
    }

    @Override
    public String getStartState() {
        return startState;
    }

    public Map<String, OfflineUpdateLimit> getUserOfflineUpdatesDone() {
        return userOfflineUpdatesDone;
    }

    public ValidationFieldsObject getValidationFields() {
        return validationFields;
    }

    @Override
    public String getVersion() {
        // For example, versions {"open" -> "3"} with start state "open" give "3"; with no entry
        // for the start state, or no map at all, the result is null.
        return getModuleVersions().get(getStartState());
    }
}
