/*
 * Response to an approve or decline call that adds a numeric code and message on top of
 * BaseResponse.
 */
package in.lansavik.android.base.model.attendance;

import in.lansavik.android.base.model.network.BaseResponse;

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
