/*
 * Lead permission flags for adding, bulk upload, deleting, editing, reassigning, reactivating,
 * updating state and exporting, plus a map from keys to per-module ModuleRolePermissions. Every
 * flag defaults to false and the class has no setters.
 */
package in.lansavik.android.core.models.reassign;

import java.util.Map;

/**
 * The LeadsAuthorizations POJO class
 *
 */

public class LeadsAuthorizations {
    private boolean addLead;
    private boolean bulkUpload;
    private boolean deleteLead;
    private boolean editLead;
    private boolean reassign;
    private boolean reactivate;
    private boolean updateState;
    private boolean exportLeads;
    /**
     * Null until assigned, so a lookup must check the map before reading an entry; a missing key
     * gives null.
     */
    private Map<String, ModuleRolePermissions> moduleRolePermissions;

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
