/*
 * Response listing pending attendance entries; getResults returns null if results was never set.
 */
package in.lansavik.android.core.models.attendance;

import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;

public class PendingAttendanceList extends BaseResponse {


    private List<PendingAttendanceObj> results;


    public List<PendingAttendanceObj> getResults() {
        return results;
    }


}
