package in.lansavik.android.core.models.events;

/**
 * Event raised when the value of a text field changes.
 */
public class TextFieldValueChangedEvent {
    /**
     * The fields are final, but a mutable CharSequence passed in can still change afterwards.
     */
    private final String inputFieldCode;
    private final CharSequence value;

    public TextFieldValueChangedEvent(String code, CharSequence value) {
        this.inputFieldCode = code;
        this.value = value;
    }

    public String getInputFieldCode() {
        return inputFieldCode;
    }

    public CharSequence getValue() {
        return value;
    }
}
