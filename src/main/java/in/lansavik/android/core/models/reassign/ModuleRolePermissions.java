/*
 * Per-role visibility flags for a module; getters exist for hideAdd, hideEdit, hideReassign and
 * hideUpdate, and only hideUpdate has a setter.
 */
package in.lansavik.android.core.models.reassign;

/**
 * POJO class to store role based permissions
 */
public class ModuleRolePermissions {
    private boolean hideAdd;
    private boolean hideEdit;
    private boolean hideUpdate;
    private boolean hideReassign;
    private boolean hideBulkUpload;
    private boolean hideBulkLeadReassign;
    private boolean viewModule;
    private boolean hideDelete;
    private boolean hideReactivate;
    private boolean hideExport;

    /**
     * Returns a Boolean boxed from a primitive field, so the result is never null even though the
     * type allows it.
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
