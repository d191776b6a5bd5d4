package in.lansavik.android.base.model.login;

public class GenerateOtpRequest {
	private String encLoginId;

	private boolean encrypted;

	private String deviceType;

	private String deviceId;

	private String otp;

	private String userEmail;

	/**
	 * This constructor leaves encrypted false and deviceType null. Only the one-argument
	 * constructor fills them.
	 */
	public GenerateOtpRequest() {}

	/**
	 * The given id is stored as encLoginId with encrypted set to true, and deviceType is fixed to
	 * android.
	 */
	public GenerateOtpRequest(String loginId) {
		this.encLoginId = loginId;
		this.encrypted = true;
		this.deviceType = "android";
	}

	/**
	 * @param deviceId the new value of deviceId.
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * @param otp the new value of otp.
	 */
	public void setOtp(String otp) {
		this.otp = otp;
	}

	/**
	 * @param userEmail the new value of userEmail.
	 */
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}
}
