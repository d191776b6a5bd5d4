package in.lansavik.android.core.models.events;

/**
 * Event class to capture whether value or visibility of a view is changed or not
 */
public class ChangeViewValue {
    private String code;
    private boolean show;
    private String value;

    /**
     * Note the argument order is code, value, show, which differs from the field order. All three
     * values can be changed later through setters.
     */
    public ChangeViewValue(String code, String value, boolean show) {
        this.code = code;
        this.value = value;
        this.show = show;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public boolean isShow() {
        return show;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
