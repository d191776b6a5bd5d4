/*
 * Immutable result of validating one input field: the field code, an error message string and a
 * success flag, all fixed at construction with no setters.
 */
package in.lansavik.android.core.models.events;

/**
 * Model Class to capture the field is valid or invalid
 */
public class ValidationSuccessFailEvent {
    private String code;
    private String error;
    private boolean success;

    public ValidationSuccessFailEvent(String code, String error, boolean success) {
        this.code = code;
        this.error = error;
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public boolean isSuccess() {
        return success;
    }
}
