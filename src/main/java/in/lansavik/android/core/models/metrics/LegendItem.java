package in.lansavik.android.core.models.metrics;

/**
 * One legend entry of a chart: its label and its color.
 */
public class LegendItem {

    private String text;
    private String color;

    public LegendItem(String text, String color) {
        this.text = text;
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public String getText() {
        return text;
    }
}
