/*
 * Carries two long time values for a pre-login reply, on top of the shared response base.
 */
package in.lansavik.android.base.model.login;

import in.lansavik.android.base.model.network.BaseResponse;

public class PreLogin extends BaseResponse {
	private long preLoginRequestTime;

	private long timestamp;

	public long getPreLoginRequestTime() {
		return preLoginRequestTime;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setPreLoginRequestTime(long preLoginRequestTime) {
		this.preLoginRequestTime = preLoginRequestTime;
	}

	/**
	 * Writes the field named timestamp, so getTimestamp returns the value passed here even though
	 * the setter's name differs.
	 */
	public void setPreLoginServerTime(long preLoginServerTime) {
		this.timestamp = preLoginServerTime;
	}
}
