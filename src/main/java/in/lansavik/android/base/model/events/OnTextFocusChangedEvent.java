/*
 * Event naming the input field, by its code, whose text focus changed. The code can be replaced
 * later through the setter.
 */
package in.lansavik.android.base.model.events;

public class OnTextFocusChangedEvent {

    private String inputFieldCode;

    public OnTextFocusChangedEvent(String inputFieldCode) {
        this.inputFieldCode = inputFieldCode;
    }

    public String getInputFieldCode() {
        return inputFieldCode;
    }

    public void setInputFieldCode(String inputFieldCode) {
        this.inputFieldCode = inputFieldCode;
    }

}
