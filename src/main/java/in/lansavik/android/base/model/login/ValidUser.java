package in.lansavik.android.base.model.login;

import in.lansavik.android.base.model.network.BaseResponse;

/**
 * Extends BaseResponse and is also nested inside AuthenticateResponse. Fields that both classes
 * declare, such as moveToDeviceOtpPage, hold separate values.
 */
public class ValidUser extends BaseResponse {
	private String maskedEmail;

	private String clientId;

	/**
	 * Read through getEncryptedUserId and written through setEncLoginId. Both names refer to this
	 * one field.
	 */
	private String encLoginId;

	private OnboardingContext onboardingContext;

	private String name;

	private boolean hideForgetPassword;

	private String loginId;

	private String maskedPhone;

	private boolean moveToDeviceOtpPage;

	/**
	 * Held as text rather than a boolean. Callers must compare its contents, not test it as a
	 * flag.
	 */
	private String disabled;

	private String loginUrl;

	private String vymoId;

	/**
	 * Only setTimestamp writes this field, and getTimeStamp reads it. The getter spells the name
	 * differently from the setter.
	 */
	private long timestamp;

	private boolean deviceRegistrationAllowed;

	/**
	 * Exposed as isSSOLoginFlow. There is no setter, so it stays false unless filled.
	 */
	private boolean ssoLogin;

	private String protocol;

	private String maskedLoginId;

	private boolean otpValidated;

	/**
	 * Null when absent. Only authorityUri, scope and url inside it can be changed afterwards.
	 */
	private AuthenticationContext authenticationContext;

	public AuthenticationContext getAuthenticationContext() {
		return authenticationContext;
	}

	/**
	 * @return the value of clientId.
	 */
	public String getClientId() {
		return clientId;
	}

	/**
	 * @return the value of disabled.
	 */
	public String getDisabled() {
		return disabled;
	}

	/**
	 * @return the value of encLoginId.
	 */
	public String getEncryptedUserId() {
		return encLoginId;
	}

	public String getLoginId() {
		return loginId;
	}

	/**
	 * @return the value of loginUrl.
	 */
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

	/**
	 * @return the value of protocol.
	 */
	public String getProtocol() {
		return protocol;
	}

	public long getTimeStamp() {
		return timestamp;
	}

	/**
	 * @return the value of vymoId.
	 */
	public String getVymoId() {
		return vymoId;
	}

	/**
	 * @return the value of deviceRegistrationAllowed.
	 */
	public boolean isDeviceRegistrationAllowed() {
		return deviceRegistrationAllowed;
	}

	/**
	 * @return the value of hideForgetPassword.
	 */
	public boolean isHideForgetPassword() {
		return hideForgetPassword;
	}

	/**
	 * @return the value of moveToDeviceOtpPage.
	 */
	public boolean isMoveToDeviceOtpPage() {
		return moveToDeviceOtpPage;
	}

	/**
	 * @return the value of otpValidated.
	 */
	public boolean isOtpValidated() {
		return otpValidated;
	}

	public boolean isSSOLoginFlow() {
		return ssoLogin;
	}

	public void setEncLoginId(String encLoginId) {
		this.encLoginId = encLoginId;
	}

	/**
	 * @param maskedEmail the new value of maskedEmail.
	 */
	public void setMaskedEmail(String maskedEmail) {
		this.maskedEmail = maskedEmail;
	}

	/**
	 * @param maskedLoginId the new value of maskedLoginId.
	 */
	public void setMaskedLoginId(String maskedLoginId) {
		this.maskedLoginId = maskedLoginId;
	}

	/**
	 * @param name the new value of name.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param otpValidated the new value of otpValidated.
	 */
	public void setOtpValidated(boolean otpValidated) {
		this.otpValidated = otpValidated;
	}

	/**
	 * @param protocol the new value of protocol.
	 */
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	/**
	 * Takes no argument. It stamps the device clock in milliseconds at the time of the call,
	 * overwriting any value already held, including one that came with the reply.
	 */
	public void setTimestamp() {
		this.timestamp = System.currentTimeMillis();
	}

	/**
	 * @param vymoId the new value of vymoId.
	 */
	public void setVymoId(String vymoId) {
		this.vymoId = vymoId;
	}
}
