/*
 * Titled table with a TableStyle. Each element of rows is an array of TableRowItem cells that
 * together form one row.
 */
package in.lansavik.android.base.model.metrics;

import java.util.List;

public class TableItem {

    private List<TableRowItem[]> rows;
    private TableStyle style;
    private String title;

    public TableItem() {

    }

    public List<TableRowItem[]> getRows() {
        return rows;
    }

    public TableStyle getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

}
