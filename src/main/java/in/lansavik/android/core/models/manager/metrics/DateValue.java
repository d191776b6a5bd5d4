package in.lansavik.android.core.models.manager.metrics;

import java.util.Date;

public class DateValue extends Metric {

    private Date value;

    public Date getValue() {
        return value;
    }
}
