/*
 * List response carrying action parameter entries and a total count; total reads 0 and results
 * reads null when never assigned.
 */
package in.lansavik.android.base.model.disposition;

import in.lansavik.android.base.model.list.ListResponse;
import in.lansavik.android.base.model.notification.ActionParams;

import java.util.List;

public class Disposition extends ListResponse {
    private List<ActionParams> results;
    private int total;

    public List<ActionParams> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }
}
