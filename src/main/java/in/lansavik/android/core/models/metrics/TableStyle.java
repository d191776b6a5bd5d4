/*
 * Table-wide style with colors, a borders flag and a maximum column count.
 */
package in.lansavik.android.core.models.metrics;

public class TableStyle {
    private String backgroundColor;
    private String color;
    private boolean borders;
    /**
     * Starts at 1, and Gson creates the object through its no-argument constructor, so JSON that
     * omits this key still yields one column.
     */
    private int maxColumns=1;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getColor() {
        return color;
    }

    public int getMaxColumns() {
        return maxColumns;
    }

    public boolean isBorders() {
        return borders;
    }
}
