/*
 * Describes a user validated at login, extending BaseResponse. It holds identity values (client
 * id, vymoId, login id, encrypted login id, name), a masked email, phone and login id, redirect
 * and login urls, and a protocol string. It also holds flags for sso, a hidden forgot-password
 * link, otp validation, a device otp page and device registration, plus a nested OnboardingContext
 * and AuthenticationContext. A few fields have setters so the object can be edited after it is
 * received, and setTimestamp stamps it with the device clock. AuthenticateResponse exposes one
 * through getValidUser.
 */
package in.lansavik.android.core.models.login;

import in.lansavik.android.core.models.network.BaseResponse;

public class ValidUser extends BaseResponse {
    private boolean ssoLogin;
    private String clientId;
    private String vymoId;
    private String protocol;
    private String encLoginId;
    private String name;
    private String loginId;
    /**
     * disabled is a String, not a boolean, so compare it as text.
     */
    private String disabled;
    private String redirectUrl;
    private boolean hideForgetPassword;
    private boolean otpValidated;
    private String loginUrl;
    private String maskedLoginId;
    private String maskedEmail;
    private String maskedPhone;
    /**
     * Holds device-clock milliseconds once setTimestamp has run; before that it is 0 or whatever
     * value was populated. getTimeStamp returns it.
     */
    private long timestamp;
    private OnboardingContext onboardingContext;
    private AuthenticationContext authenticationContext;
    /**
     * These two flags repeat same-named flags in AuthenticateResponse. The copies are separate
     * fields, and nothing here keeps them equal.
     */
    private boolean moveToDeviceOtpPage;
    private boolean deviceRegistrationAllowed;

    public AuthenticationContext getAuthenticationContext() {
        return authenticationContext;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDisabled() {
        return disabled;
    }

    /**
     * The getter name differs from the field: getEncryptedUserId returns encLoginId, which
     * setEncLoginId writes.
     */
    public String getEncryptedUserId() {
        return encLoginId;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getMaskedEmail() {
        return maskedEmail;
    }

    public String getMaskedLoginId() {
        return maskedLoginId;
    }

    public String getMaskedPhone() {
        return maskedPhone;
    }

    public String getName() {
        return name;
    }

    public OnboardingContext getOnboardingContext() {
        return onboardingContext;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public long getTimeStamp() {
        return timestamp;
    }

    public String getVymoId() {
        return vymoId;
    }

    public boolean isDeviceRegistrationAllowed() {
        return deviceRegistrationAllowed;
    }

    public boolean isHideForgetPassword() {
        return hideForgetPassword;
    }

    public boolean isMoveToDeviceOtpPage() {
        return moveToDeviceOtpPage;
    }

    public boolean isOtpValidated() {
        return otpValidated;
    }

    /**
     * Returns the ssoLogin field under a different name.
     */
    public boolean isSSOLoginFlow() {
        return ssoLogin;
    }

    public void setEncLoginId(String encLoginId) {
        this.encLoginId = encLoginId;
    }

    public void setMaskedEmail(String maskedEmail) {
        this.maskedEmail = maskedEmail;
    }

    public void setMaskedLoginId(String maskedLoginId) {
        this.maskedLoginId = maskedLoginId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtpValidated(boolean otpValidated) {
        this.otpValidated = otpValidated;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * Takes no argument and overwrites timestamp with System.currentTimeMillis, so a second call
     * replaces the earlier stamp.
     */
    public void setTimestamp() {
        this.timestamp = System.currentTimeMillis();
    }

    public void setVymoId(String vymoId) {
        this.vymoId = vymoId;
    }
}
