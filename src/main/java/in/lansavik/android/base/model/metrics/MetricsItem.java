/*
 * One metric reading inside a Sections list, which also extends BaseResponse. The value arrives as
 * a String, with units kept apart, while changePercent is a float. quartile and quartileDisplay
 * are separate strings. All fields here are read-only.
 */
package in.lansavik.android.base.model.metrics;

import in.lansavik.android.base.model.network.BaseResponse;

public class MetricsItem extends BaseResponse {

    private float changePercent;
    private String color;
    private String name;
    private String quartile;
    private String quartileDisplay;
    private String units;
    private String value;

    public MetricsItem () {

    }

    public float getChangePercent () {
        return this.changePercent;
    }

    public String getColor () {
        return this.color;
    }

    public String getName () {
        return this.name;
    }

    public String getQuartile () {
        return this.quartile;
    }

    public String getQuartileDisplay() { return this.quartileDisplay; }

    public String getUnits () {
        return this.units;
    }

    public String getValue () {
        return this.value;
    }

}
