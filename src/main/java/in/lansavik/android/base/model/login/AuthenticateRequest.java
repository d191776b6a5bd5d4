/*
 * Builds a login request body whose filled fields depend on which constructor is chosen; fields a
 * constructor does not set stay null or false. Two constructors also wrap device information,
 * network information and a display version in a new DeviceDetails. Only the access token and the
 * client can be read back.
 */
package in.lansavik.android.base.model.login;

import in.lansavik.android.base.model.analytics.DeviceInformation;
import in.lansavik.android.core.models.analytics.NetworkInformation;

import java.util.List;

public class AuthenticateRequest {
	private String accessToken;
	private String client;
	private String type;
	private String accessPin;
	private boolean encrypted;
	private String domain;
	private String encLoginId;
	private String password;
	private String deviceType;
	private String deviceId;
	private String timestamp;
	private String otp;
	private String refreshToken;
	private DeviceDetails deviceDetails;
	private String source;
	private String url;
	private String twoFaId;

	/**
	 * Forces encrypted to true regardless of input, and is the only constructor that sets
	 * password, deviceType and deviceId.
	 */
	public AuthenticateRequest(String type, String client, String encLoginId, String password, String deviceType,
							   String timestamp, String accessToken, DeviceInformation deviceInformation, List<NetworkInformation> networkInformation,
							   String displayVersion, String deviceId) {
		this.type = type;
        this.client = client;
		this.encLoginId = encLoginId;
		this.password = password;
		this.deviceType = deviceType;
		this.timestamp = timestamp;
		this.accessToken = accessToken;
		this.encrypted = true;
		this.deviceDetails = new DeviceDetails(deviceInformation, networkInformation, displayVersion);
		this.deviceId = deviceId;
	}

	/**
	 * Unlike the first constructor, the encrypted flag here comes from the caller, and source is
	 * set while deviceDetails stays null.
	 */
	public AuthenticateRequest(String type, String client, String encLoginId, String accessPin, boolean isEncrypted,
							   String timestamp, String source) {
		this.type = type;
		this.client = client;
		this.encLoginId = encLoginId;
		this.accessPin = accessPin;
		this.encrypted = isEncrypted;
		this.timestamp = timestamp;
		this.source = source;
	}

	public AuthenticateRequest(String encLoginId, boolean isEncrypted) {
		this.encLoginId = encLoginId;
		this.encrypted = isEncrypted;
	}

	/**
	 * Sets no encrypted flag, so it stays false, and is the only constructor that fills
	 * refreshToken and domain.
	 */
	public AuthenticateRequest(String client, String accessToken, String refreshToken, String type, String domain) {
		this.client = client;
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		this.type = type;
		this.domain = domain;
	}

	public AuthenticateRequest(String client, String twoFaId, String source, String type, String timestamp,
							   DeviceInformation deviceInformation, List<NetworkInformation> networkInformation,
							   String displayVersion, String otp, String url) {
		this.client = client;
		this.twoFaId = twoFaId;
		this.source = source;
		this.type = type;
		this.timestamp = timestamp;
		this.deviceDetails = new DeviceDetails(deviceInformation, networkInformation, displayVersion);
		// otp takes precedence: when both otp and url are non-null, only otp is stored and
		// encrypted becomes true; url is kept only when otp is null, and with both null neither is
		// stored and encrypted stays false.
		if (otp != null) {
			this.otp = otp;
			this.encrypted = true;
		} else if (url != null) {
			this.url = url;
		}
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getClient() {
		return this.client;
	}
}
