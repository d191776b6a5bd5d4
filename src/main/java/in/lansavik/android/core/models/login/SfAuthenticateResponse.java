/*
 * Adds a first-time-login flag, an otp and a session id to BaseResponse, all read-only. The flag
 * reads false and the strings read null when never populated.
 */
package in.lansavik.android.core.models.login;

import in.lansavik.android.core.models.network.BaseResponse;

public class SfAuthenticateResponse extends BaseResponse {
    private boolean firstTimeLogin;
    private String otp;
    private String sessionId;

    public boolean getFirstTimeLogin() {
        return firstTimeLogin;
    }

    public String getOtp() {
        return otp;
    }

    public String getSessionId() {
        return sessionId;
    }
}
