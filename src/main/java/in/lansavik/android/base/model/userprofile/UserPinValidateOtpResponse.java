/*
 * Result of validating an OTP: BaseResponse plus a status, a message and remaining attempts,
 * read-only, with attemptsRemaining reading zero when absent.
 */
package in.lansavik.android.base.model.userprofile;

import in.lansavik.android.base.model.network.BaseResponse;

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
