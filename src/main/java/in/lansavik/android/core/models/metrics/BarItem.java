/*
 * One bar entry holding a color string, a float value and a label text, all read-only with no
 * setters.
 */
package in.lansavik.android.core.models.metrics;

public class BarItem {
    private String color;
    private float value;
    private String text;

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
