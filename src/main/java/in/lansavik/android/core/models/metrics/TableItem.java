/*
 * One table with a title, a style and its rows, where each row is an array of cells. Only
 * filterViewEnabled can be changed after creation.
 */
package in.lansavik.android.core.models.metrics;

import java.util.List;

public class TableItem {

    private String title;
    private TableStyle style;
    /**
     * Each list entry is one row, and each array element is one cell whose width comes from
     * TableRowItem.getColSpan().
     */
    private List<TableRowItem[]> rows;
    private boolean filterViewEnabled;

    public List<TableRowItem[]> getRows() {
        return rows;
    }

    public TableStyle getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFilterViewEnabled() {
        return filterViewEnabled;
    }

    public void setFilterViewEnabled(boolean filterViewEnabled) {
        this.filterViewEnabled = filterViewEnabled;
    }
}
