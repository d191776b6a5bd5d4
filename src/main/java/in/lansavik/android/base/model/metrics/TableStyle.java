/*
 * Table-wide styling made up of text and background colors, a borders flag and a column limit,
 * read through getters only.
 */
package in.lansavik.android.base.model.metrics;

public class TableStyle {

    private String backgroundColor;
    private boolean borders;
    private String color;
    /**
     * The initializer starts this at 1, so a newly constructed style reports one column rather
     * than 0.
     */
    private int maxColumns = 1;

    public TableStyle() {

    }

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
