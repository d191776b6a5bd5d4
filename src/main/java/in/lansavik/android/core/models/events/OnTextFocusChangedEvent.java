package in.lansavik.android.core.models.events;

/**
 * GenericEvent class to trigger some operation when focus of edit text changed.
 */
public class OnTextFocusChangedEvent {
    private String inputFieldCode;

    /**
     * The field code can be replaced later through setInputFieldCode.
     */
    public OnTextFocusChangedEvent(String code) {
        this.inputFieldCode = code;
    }

    public String getInputFieldCode() {
        return inputFieldCode;
    }

    public void setInputFieldCode(String inputFieldCode) {
        this.inputFieldCode = inputFieldCode;
    }
}
