package in.lansavik.android.core.models.events;

/**
 * Event class to capture whether value in an input field is changed or not
 */
public class ChangeInputFieldValue {
    private String code;
    private boolean isChanged;

    /**
     * Both values are fixed at construction, since the class has no setters.
     */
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
