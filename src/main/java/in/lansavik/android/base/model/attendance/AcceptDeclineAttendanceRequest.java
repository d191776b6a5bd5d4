/*
 * Request body that wraps a list of attendance inputs to accept or decline.
 */
package in.lansavik.android.base.model.attendance;

import java.util.ArrayList;
import java.util.List;

public class AcceptDeclineAttendanceRequest {

    private List<AcceptDeclineAttendanceRequestObj> attendanceInputs;

    public List<AcceptDeclineAttendanceRequestObj> getAttendanceInputs() {
        // Creates the list on first use, so callers can add to it directly and never get null.
        if (this.attendanceInputs == null) {
            this.attendanceInputs = new ArrayList<>();
        }
        return this.attendanceInputs;
    }

}
