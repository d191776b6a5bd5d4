/*
 * Holds hide and view flags for one entry of the LeadsAuthorizations map; only four flags have
 * getters, and only hideUpdate can be changed.
 */
package in.lansavik.android.base.model.reassign;

public class ModuleRolePermissions {

    private boolean hideAdd;
    private boolean hideBulkLeadReassign;
    private boolean hideBulkUpload;
    private boolean hideDelete;
    private boolean hideEdit;
    private boolean hideExport;
    private boolean hideReactivate;
    private boolean hideReassign;
    private boolean hideUpdate;
    private boolean viewModule;

    /**
     * Each getter boxes its primitive field into a Boolean, so the result is never null and reads
     * false when the field was never set.
     */
    public Boolean isHideAdd() {
        return hideAdd;
    }

    public Boolean isHideEdit() {
        return hideEdit;
    }

    public Boolean isHideReassign() {
        return hideReassign;
    }

    public Boolean isHideUpdate() {
        return hideUpdate;
    }

    public void setHideUpdate(boolean hideUpdate) {
        this.hideUpdate = hideUpdate;
    }

}
