package in.lansavik.android.base.model.login;

import in.lansavik.android.base.model.network.BaseResponse;

/**
 * Read-only fields. The boolean getter uses the get prefix, unlike isFirstTimeLogin in
 * AuthenticateResponse.
 */
public class SfAuthenticateResponse extends BaseResponse {
	private String sessionId;

	private String otp;

	private boolean firstTimeLogin;

	/**
	 * @return the value of firstTimeLogin.
	 */
	public boolean getFirstTimeLogin() {
		return firstTimeLogin;
	}

	/**
	 * @return the value of otp.
	 */
	public String getOtp() {
		return otp;
	}

	/**
	 * @return the value of sessionId.
	 */
	public String getSessionId() {
		return sessionId;
	}
}
