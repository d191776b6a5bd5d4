/*
 * Holds the server's reply to an authentication call, on top of the shared response base. The
 * class declares no constructor or setters, so callers can only read its fields. Flags such as
 * firstTimeLogin, moveToDeviceOtpPage, resetPassword and twoFaEnabled, together with nextScreen,
 * describe what follows the login, and twoFaContext and validUser carry nested detail for those
 * steps.
 */
package in.lansavik.android.base.model.login;

import in.lansavik.android.base.model.TwoFactorAutentication.TwoFaContext;
import in.lansavik.android.base.model.network.BaseResponse;

public class AuthenticateResponse extends BaseResponse {
	private String loginUrl;

	private boolean firstTimeLogin;

	private boolean moveToDeviceOtpPage;

	private boolean deviceRegistrationAllowed;

	private String passwordResetMessage;

	private String sessionId;

	private String nextScreen;

	private boolean resetPassword;

	private boolean twoFaEnabled;

	private TwoFaContext twoFaContext;

	/**
	 * ValidUser also extends the shared response base, so this nested object carries its own copy
	 * of those base fields.
	 */
	private ValidUser validUser;

	/**
	 * @return the value of loginUrl.
	 */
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

	/**
	 * @return the value of deviceRegistrationAllowed.
	 */
	public boolean isDeviceRegistrationAllowed() {
		return deviceRegistrationAllowed;
	}

	/**
	 * @return the value of firstTimeLogin.
	 */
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
