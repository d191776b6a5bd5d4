package in.lansavik.android.core.models.calendar;

public class AssigneeModel {

    private String label;
    private String value;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
