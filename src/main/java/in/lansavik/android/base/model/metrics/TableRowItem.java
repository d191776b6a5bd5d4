/*
 * Describes one table cell, since each instance is an element of a row array. It holds a text
 * value, text and background colors, bold and italic flags, and a column span. All fields are
 * read-only here.
 */
package in.lansavik.android.base.model.metrics;

public class TableRowItem {

    private String backgroundColor;
    private boolean bold;
    /**
     * This is a primitive int, so an unset span reads as 0.
     */
    private int colSpan;
    private String color;
    private boolean italic;
    private String value;

    public TableRowItem() {

    }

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
