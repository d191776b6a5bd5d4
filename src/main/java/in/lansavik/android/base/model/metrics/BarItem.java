/*
 * Bar entry with color and text strings and a float value, read through getters only. The fields
 * keep their defaults of null and 0 unless filled some other way.
 */
package in.lansavik.android.base.model.metrics;

public class BarItem {

    private String color;
    private String text;
    private float value;

    public BarItem() {

    }

    public String getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    public float getValue() {
        return value;
    }

}
