package in.lansavik.android.core.models.manager.metrics;

public class StringValue extends Metric {

    private String value;

    public String getValue() {
        return value;
    }
}
