/*
 * Wraps one InputFieldType for a profile field; only a getter is provided.
 */
package in.lansavik.android.core.models.users;

import in.lansavik.android.core.models.inputfields.InputFieldType;

public class ProfileField {
    private InputFieldType inputField;

    public InputFieldType getInputField() {
        return inputField;
    }
}
