/*
 * List response holding a page title and its tables, each one a TableItem.
 */
package in.lansavik.android.core.models.metrics;

import in.lansavik.android.core.models.list.ListResponse;

import java.util.List;

public class Tables extends ListResponse {

    private String title;
    private List<TableItem> tables;

    public List<TableItem> getTables() {
        return tables;
    }

    public String getTitle() {
        return title;
    }
}
