package in.lansavik.android.core.models.events;

/**
 * Model Class for identifying a single input fields is validated or not.
 */
public class ValidateInputFieldEvent {
    private boolean isValidateInputField;
    private String code;

    /**
     * The flag comes before the code here. Both are fixed at construction, with no setters.
     */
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
