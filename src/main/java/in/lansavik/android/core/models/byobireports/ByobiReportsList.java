/*
 * Response whose results field lists report items; getResults returns null if results was never
 * set.
 */
package in.lansavik.android.core.models.byobireports;

import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;

public class ByobiReportsList extends BaseResponse {
    private List<ByobiReportsListItem> results;

    public List<ByobiReportsListItem> getResults() {
        return results;
    }
}
