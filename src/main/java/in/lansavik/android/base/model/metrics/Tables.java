/*
 * Wraps a titled list of TableItem entries on the list-response base; both getters return stored
 * values or null.
 */
package in.lansavik.android.base.model.metrics;

import in.lansavik.android.base.model.list.ListResponse;
import in.lansavik.android.core.models.metrics.TableItem;

import java.util.List;

public class Tables extends ListResponse {
    private List<TableItem> tables;
    private String title;

    public List<TableItem> getTables() {
        return tables;
    }

    public String getTitle() {
        return title;
    }
}
