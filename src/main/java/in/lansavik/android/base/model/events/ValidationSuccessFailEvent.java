/*
 * Immutable result of validating one input field, made of the field code, an error text and a
 * success flag. The constructor does not link the error text to the flag.
 */
package in.lansavik.android.base.model.events;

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
