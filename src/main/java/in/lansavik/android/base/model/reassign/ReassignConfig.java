/*
 * Read-only reassignment settings: input field types, scope strings and four flags. Each is
 * exposed by a getter, and the class has no setters.
 */
package in.lansavik.android.base.model.reassign;

import in.lansavik.android.base.inputfields.InputFieldType;

import java.util.List;

/**
 *  Model class for the configuration of app reassignment
 */
public class ReassignConfig {

	private List<InputFieldType> inputFields;

	private boolean reassignAnyLead;

	private boolean assignUnassignedLead;

	/**
	 * The only flag that starts true; the other three start false.
	 */
	private boolean appReassign = true;

	/**
	 * Has no initial value, so getScopes returns null until the array is filled.
	 */
	private String[] scopes;

	private boolean showSupervisors;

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
