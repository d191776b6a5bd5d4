/*
 * Immutable event pairing an input field code with a flag telling whether that field's value
 * changed, both set once by the constructor.
 */
package in.lansavik.android.base.model.events;

public class ChangeInputFieldValue {
    private String code;
    private boolean isChanged;

    public ChangeInputFieldValue(String code, boolean isChanged) {
        this.code = code;
        this.isChanged = isChanged;
    }

    public String getCode() {
        return code;
    }

    public boolean isChanged() {
        return isChanged;
    }
}
