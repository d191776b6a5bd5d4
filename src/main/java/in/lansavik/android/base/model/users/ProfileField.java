/*
 * Wraps one InputFieldType definition for use inside a Page.
 */
package in.lansavik.android.base.model.users;

import in.lansavik.android.base.inputfields.InputFieldType;

public class ProfileField {
    private InputFieldType inputField;

    public InputFieldType getInputField() {
        return this.inputField;
    }
}
