/*
 * Adds a numeric code and a message to the BaseResponse fields; both are read only through
 * getters.
 */
package in.lansavik.android.core.models.attendance;

import in.lansavik.android.core.models.network.BaseResponse;

public class ApproveDeclineResponse extends BaseResponse {

    private int code;
    private String message;


    public int getCode() {
        return code;
    }


    public String getMessage() {
        return message;
    }


}
