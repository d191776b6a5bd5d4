/*
 * Immutable event pairing an input field code with a flag telling whether that field should be
 * validated. The constructor fixes both values.
 */
package in.lansavik.android.base.model.events;

public class ValidateInputFieldEvent {
    private boolean isValidateInputField;
    private String code;

    public ValidateInputFieldEvent(boolean isValidateInputField, String code) {
        this.isValidateInputField = isValidateInputField;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public boolean isValidateInputField() {
        return isValidateInputField;
    }
}
