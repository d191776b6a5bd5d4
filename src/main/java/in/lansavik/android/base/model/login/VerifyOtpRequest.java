/*
 * Request body for an OTP verification call, filled entirely by its one constructor.
 */
package in.lansavik.android.base.model.login;

public class VerifyOtpRequest {
	private String encLoginId;

	private boolean encrypted;

	private String deviceType;

	private String encOtp;

	private String client;

	/**
	 * Always sets deviceType to "android" and encrypted to true, and stores the otp argument in
	 * encOtp.
	 */
	public VerifyOtpRequest(String loginId, String otp, String client) {
		this.encLoginId = loginId;
		this.encOtp = otp;
		this.client = client;
		this.deviceType = "android";
		this.encrypted = true;
	}
}
