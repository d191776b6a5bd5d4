/*
 * Response that wraps the list of pending attendance entries; the list is returned as stored and
 * may be null.
 */
package in.lansavik.android.base.model.attendance;

import in.lansavik.android.base.model.network.BaseResponse;

import java.util.List;

public class PendingAttendanceList extends BaseResponse {

    private List<PendingAttendanceObj> results;

    public List<PendingAttendanceObj> getResults() {
        return results;
    }
}
