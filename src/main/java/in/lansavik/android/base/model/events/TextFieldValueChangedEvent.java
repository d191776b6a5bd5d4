/*
 * Immutable event carrying an input field code and its new text as a CharSequence. The final
 * fields keep the reference passed in, so the text is not copied.
 */
package in.lansavik.android.base.model.events;

public class TextFieldValueChangedEvent {
    private final String inputFieldCode;
    private final CharSequence value;

    public TextFieldValueChangedEvent(String inputFieldCode, CharSequence value) {
        this.inputFieldCode = inputFieldCode;
        this.value = value;
    }

    public String getInputFieldCode() {
        return inputFieldCode;
    }

    public CharSequence getValue() {
        return value;
    }
}
