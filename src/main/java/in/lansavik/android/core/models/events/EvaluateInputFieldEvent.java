package in.lansavik.android.core.models.events;

/**
 * Model Class for identifying a single input fields is evalutated or not.
 */
public class EvaluateInputFieldEvent {
    private boolean isEvaluateInputField;
    private String code;

    /**
     * The flag comes before the code here. Both are fixed at construction, with no setters.
     */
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
