/*
 * Read-only reassign settings: allowed scopes, the input fields to show, and flags for assigning
 * unassigned leads, reassigning any lead, showing supervisors and allowing reassign in the app.
 */
package in.lansavik.android.core.models.reassign;

import in.lansavik.android.core.models.inputfields.InputFieldType;

import java.util.List;

/**
 * This is the class which maps to reassign configuration
 * This contains properties necessary for reassign configuration
 *
 */

public class ReassignConfig {
    /**
     * getScopes returns this array itself, so a caller that writes into it changes the config for
     * every other reader.
     */
    private String[] scopes;
    private List<InputFieldType> inputFields;
    private boolean assignUnassignedLead;
    private boolean reassignAnyLead;
    private boolean showSupervisors;
    /**
     * The only flag that starts as true; the others are false until assigned.
     */
    private boolean appReassign = true;


    public List<InputFieldType> getInputFields() {
        return inputFields;
    }

    public String[] getScopes() {
        return scopes;
    }

    public boolean isAppReassign() {
        return appReassign;
    }

    public boolean isAssignUnassignedLead() {
        return assignUnassignedLead;
    }

    public boolean isReassignAnyLead() {
        return reassignAnyLead;
    }

    public boolean isShowSupervisors() {
        return showSupervisors;
    }
}
