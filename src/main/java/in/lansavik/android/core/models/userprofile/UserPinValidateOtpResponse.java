/*
 * Reply to OTP validation with a status, a message and the attempts remaining; the count is 0 when
 * absent, and this class has no setters.
 */
package in.lansavik.android.core.models.userprofile;

import in.lansavik.android.core.models.network.BaseResponse;

public class UserPinValidateOtpResponse extends BaseResponse {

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
