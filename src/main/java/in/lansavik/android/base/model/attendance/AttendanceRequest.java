/*
 * Holds a user code, a VymoLocation and an inputs string, all set once in the constructor with no
 * setters. Because inputs is a single String, structured inputs must already be encoded when
 * passed in.
 */
package in.lansavik.android.base.model.attendance;

import in.lansavik.android.core.models.location.VymoLocation;

public class AttendanceRequest {
    private String userCode;
    private VymoLocation location;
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
