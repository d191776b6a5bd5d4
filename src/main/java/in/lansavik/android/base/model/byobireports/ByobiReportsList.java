/*
 * Response that wraps the list of report items; the list is returned as stored and may be null.
 */
package in.lansavik.android.base.model.byobireports;

import in.lansavik.android.base.model.network.BaseResponse;

import java.util.List;

public class ByobiReportsList extends BaseResponse{

    private List<ByobiReportsListItem> results;

    public List<ByobiReportsListItem> getResults() {
        return results;
    }
}
