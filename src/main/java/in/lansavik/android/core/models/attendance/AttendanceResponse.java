/*
 * BaseResponse that carries a result code and a message.
 */
package in.lansavik.android.core.models.attendance;

import in.lansavik.android.core.models.network.BaseResponse;

public class AttendanceResponse extends BaseResponse {
    /**
     * Code value to compare against getCode() to test for success.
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
