/*
 * Reply to an OTP generation call carrying a status string, a message and the attempts remaining,
 * all read-only here.
 */
package in.lansavik.android.core.models.userprofile;

import in.lansavik.android.core.models.network.BaseResponse;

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
