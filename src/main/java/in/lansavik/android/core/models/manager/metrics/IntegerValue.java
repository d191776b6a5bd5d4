package in.lansavik.android.core.models.manager.metrics;

public class IntegerValue extends Metric {

    private Integer value;

    public Integer getValue() {
        return value;
    }
}
