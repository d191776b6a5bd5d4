/*
 * One displayable metric: name, value, units, color, change percent, and a quartile with its
 * display form. It extends BaseResponse although it is nested inside Sections.
 */
package in.lansavik.android.core.models.metrics;

import in.lansavik.android.core.models.network.BaseResponse;

public class MetricsItem extends BaseResponse {
    /**
     * Held as a string, so any number formatting comes from the source.
     */
    private String value;
    private String color;
    /**
     * Primitive float that reads 0 when missing, which looks the same as a real zero change.
     */
    private float changePercent;
    private String name;
    private String quartile;
    private String quartileDisplay;
    private String units;

    public float getChangePercent() {
        return changePercent;
    }

    public String getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public String getQuartile() {
        return quartile;
    }

    public String getQuartileDisplay() {
        return quartileDisplay;
    }

    public String getUnits() {
        return units;
    }

    public String getValue() {
        return value;
    }
}
