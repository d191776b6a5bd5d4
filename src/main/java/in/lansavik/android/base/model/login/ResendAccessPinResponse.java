/*
 * Reply to a resend-access-pin call that adds only a message string to the shared response base.
 */
package in.lansavik.android.base.model.login;

import in.lansavik.android.base.model.network.BaseResponse;

public class ResendAccessPinResponse extends BaseResponse {
	private String message;

	/**
	 * @return the value of message.
	 */
	public String getMessage() {
		return message;
	}
}
