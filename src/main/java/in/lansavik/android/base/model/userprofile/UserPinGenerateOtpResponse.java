/*
 * Response to an OTP generation call, adding a status, a message and a remaining attempt count to
 * BaseResponse; the count reads zero when absent.
 */
package in.lansavik.android.base.model.userprofile;

import in.lansavik.android.base.model.network.BaseResponse;

public class UserPinGenerateOtpResponse extends BaseResponse {
    private String status;
    private String msg;
    private int attemptsRemaining;

    public int getAttemptsRemaining() {
        return attemptsRemaining;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }
}
