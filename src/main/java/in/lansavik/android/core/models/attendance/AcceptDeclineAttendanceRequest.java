/*
 * Request that holds the attendance inputs to accept or decline.
 */
package in.lansavik.android.core.models.attendance;

import java.util.ArrayList;
import java.util.List;

public class AcceptDeclineAttendanceRequest {

    private List<AcceptDeclineAttendanceRequestObj> attendanceInputs;

    /**
     * Creates the list on first call, so this never returns null, and callers add items directly
     * to the returned list.
     */
    public List<AcceptDeclineAttendanceRequestObj> getAttendanceInputs() {
        if (attendanceInputs == null) {
            attendanceInputs = new ArrayList<>();
        }
        return attendanceInputs;
    }


}
