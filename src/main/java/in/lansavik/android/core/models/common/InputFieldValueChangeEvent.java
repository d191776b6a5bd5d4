package in.lansavik.android.core.models.common;

/**
 * Posted on the event bus when the value of an input field changes.
 */
public class InputFieldValueChangeEvent {

    private String code;
    private Object value;
    private String type;

    public InputFieldValueChangeEvent(String code, Object value, String type) {
        this.code = code;
        this.value = value;
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
