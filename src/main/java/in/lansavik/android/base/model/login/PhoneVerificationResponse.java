package in.lansavik.android.base.model.login;

import in.lansavik.android.base.model.network.BaseResponse;

/**
 * Code and msg have no setters. They read null when the reply omits them.
 */
public class PhoneVerificationResponse extends BaseResponse {
	private String code;

	private String msg;

	/**
	 * @return the value of code.
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return the value of msg.
	 */
	public String getMsg() {
		return msg;
	}
}
