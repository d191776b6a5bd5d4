/*
 * Attendance submission holding a user code, a location and inputs. All three are set once in the
 * constructor, and the class only reads them afterwards.
 */
package in.lansavik.android.core.models.attendance;

import in.lansavik.android.core.models.location.VymoLocation;

public class AttendanceRequest {

    private String userCode;
    private VymoLocation location;
    /**
     * Inputs travel as a single String rather than as a structured list.
     */
    private String inputs;


    public AttendanceRequest(String userCode, VymoLocation location, String inputs) {
        this.userCode = userCode;
        this.location = location;
        this.inputs = inputs;
    }


    public String getInputs() {
        return inputs;
    }


    public VymoLocation getLocation() {
        return location;
    }


    public String getUserCode() {
        return userCode;
    }


}
