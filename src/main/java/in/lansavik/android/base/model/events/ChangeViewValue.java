/*
 * Event carrying a view code, a string value and a show flag. All three fields keep setters, so
 * either side can change them after construction.
 */
package in.lansavik.android.base.model.events;

public class ChangeViewValue {
    private String code;
    private String value;
    private boolean show;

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
