/*
 * Response to an attendance call that adds a code and message on top of BaseResponse.
 */
package in.lansavik.android.base.model.attendance;

import in.lansavik.android.base.model.network.BaseResponse;

public class AttendanceResponse extends BaseResponse {

    /**
     * Code value named SUCCESS, for comparing with getCode; it is a static that can be changed.
     */
    public static int SUCCESS = 1;

    private int code;

    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
