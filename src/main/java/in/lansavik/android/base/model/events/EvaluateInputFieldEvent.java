/*
 * Immutable event pairing an input field code with a flag telling whether that field should be
 * evaluated. The constructor fixes both values.
 */
package in.lansavik.android.base.model.events;

public class EvaluateInputFieldEvent {
    private boolean isEvaluateInputField;
    private String code;

    public EvaluateInputFieldEvent(boolean isEvaluateInputField, String code) {
        this.isEvaluateInputField = isEvaluateInputField;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public boolean isEvaluateInputField() {
        return isEvaluateInputField;
    }
}
