/*
 * Response to an authentication call, layered on BaseResponse, with read-only fields. It carries
 * the validated user, a session id, a login url and a next-screen value, plus flags for password
 * reset, device registration, a device otp page, first-time login and twoFa. No code in the class
 * assigns any field. Each getter returns whatever value the instance was populated with, or null
 * or false when that value was absent.
 */
package in.lansavik.android.core.models.login;

import in.lansavik.android.core.models.TwoFactorAutentication.TwoFaContext;
import in.lansavik.android.core.models.network.BaseResponse;

public class AuthenticateResponse extends BaseResponse {
    private ValidUser validUser;
    private String sessionId;
    private String loginUrl;
    private String passwordResetMessage;
    private boolean resetPassword;
    private boolean deviceRegistrationAllowed;
    private boolean moveToDeviceOtpPage;
    private boolean firstTimeLogin;
    private String nextScreen;
    /**
     * Nothing here ties this flag to twoFaContext, so check the context for null on its own.
     */
    private boolean twoFaEnabled;
    private TwoFaContext twoFaContext;

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getNextScreen() {
        return nextScreen;
    }

    public String getPasswordResetMessage() {
        return passwordResetMessage;
    }

    public String getSessionId() {
        return sessionId;
    }

    public TwoFaContext getTwoFaContext() {
        return twoFaContext;
    }

    public ValidUser getValidUser() {
        return validUser;
    }

    public boolean isDeviceRegistrationAllowed() {
        return deviceRegistrationAllowed;
    }

    public boolean isFirstTimeLogin() {
        return firstTimeLogin;
    }

    public boolean isMoveToDeviceOtpPage() {
        return moveToDeviceOtpPage;
    }

    public boolean isResetPassword() {
        return resetPassword;
    }

    public boolean isTwoFaEnabled() {
        return twoFaEnabled;
    }
}
