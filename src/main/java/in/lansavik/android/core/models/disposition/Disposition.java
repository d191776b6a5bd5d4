/*
 * List response that carries action parameters as results and a total held apart from the list's
 * size.
 */
package in.lansavik.android.core.models.disposition;

import in.lansavik.android.core.models.list.ListResponse;
import in.lansavik.android.core.models.notification.ActionParams;

import java.util.List;

public class Disposition extends ListResponse {

    private List<ActionParams> results;

    /**
     * Kept separately from results.size(), so the two can differ.
     */
    private int total;

    public List<ActionParams> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }
}
