/*
 * One table cell with a text value, text and background colors, bold and italic flags, and a
 * column span.
 */
package in.lansavik.android.core.models.metrics;

public class TableRowItem {
    private String backgroundColor;
    /**
     * Primitive int, so a missing span reads 0, not 1.
     */
    private int colSpan;
    private String value;
    private String color;
    private boolean bold;
    private boolean italic;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getColSpan() {
        return colSpan;
    }

    public String getColor() {
        return color;
    }

    public String getValue() {
        return value;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }
}
