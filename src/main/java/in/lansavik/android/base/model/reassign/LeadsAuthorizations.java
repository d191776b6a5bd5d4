/*
 * Holds lead-related authorization flags: eight booleans for actions on leads and a map of
 * ModuleRolePermissions keyed by string. With no setters or constructor, the class itself never
 * assigns these fields, so unset booleans read false and the map reads null.
 */
package in.lansavik.android.base.model.reassign;

import java.util.Map;

public class LeadsAuthorizations {

    /**
     * getModuleRolePermissions returns this map itself rather than a copy, so changes made through
     * the returned map are seen here, and it may be null.
     */
    private Map<String, ModuleRolePermissions> moduleRolePermissions;
    private boolean addLead;
    private boolean bulkUpload;
    private boolean deleteLead;
    private boolean editLead;
    private boolean exportLeads;
    private boolean reactivate;
    private boolean reassign;
    private boolean updateState;

    public Map<String, ModuleRolePermissions> getModuleRolePermissions() {
        return moduleRolePermissions;
    }

    public boolean isAddLead() {
        return addLead;
    }

    public boolean isBulkUpload() {
        return bulkUpload;
    }

    public boolean isDeleteLead() {
        return deleteLead;
    }

    public boolean isEditLead() {
        return editLead;
    }

    public boolean isExportLeads() {
        return exportLeads;
    }

    public boolean isReactivate() {
        return reactivate;
    }

    public boolean isReassign() {
        return reassign;
    }

    public boolean isUpdateState() {
        return updateState;
    }
}
