package in.lansavik.android.base.model.login;

import in.lansavik.android.base.model.network.BaseResponse;

public class VerifyOtpResponse extends BaseResponse {
	private int responseCode;

	private String message;

	/**
	 * @return the value of responseCode.
	 */
	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * @return the value of message.
	 */
	public String getSuccessMessage() {
		// Returns message whatever responseCode holds. It is not limited to successful replies.
		return message;
	}
}
