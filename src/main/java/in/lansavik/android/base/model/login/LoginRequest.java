/*
 * Request body for a login call, filled entirely by its one constructor and never changed
 * afterwards, since it has no setters.
 */
package in.lansavik.android.base.model.login;

import android.os.Build;

public class LoginRequest {
	private String encLoginId;

	private String password;

	private boolean encrypted;

	private String localTimestamp;

	private String timestamp;

	private String manufacturer;

	private String deviceId;

	private boolean randomPassword;

	/**
	 * Always sets encrypted and randomPassword to true and fills manufacturer from
	 * Build.MANUFACTURER. localTimestamp is the current epoch milliseconds, kept next to the
	 * caller's timestamp.
	 */
	public LoginRequest(String encryptedLoginId, String encryptedPassword, String deviceId, String timestamp) {
		this.encLoginId = encryptedLoginId;
		this.password = encryptedPassword;
		this.deviceId = deviceId;
		this.encrypted = true;
		this.timestamp = timestamp;
		this.manufacturer = Build.MANUFACTURER;
		this.randomPassword = true;
		this.localTimestamp = String.valueOf(System.currentTimeMillis());
	}
}
