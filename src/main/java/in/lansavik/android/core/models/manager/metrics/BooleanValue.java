package in.lansavik.android.core.models.manager.metrics;

public class BooleanValue extends Metric {

    private Boolean value;

    public Boolean getValue() {
        return value;
    }
}
