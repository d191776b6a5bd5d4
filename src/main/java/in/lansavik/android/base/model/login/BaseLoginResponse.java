/*
 * Login response extending BaseLoginConfigurations with client, user profile, region, an FtujItem
 * list and a setOtpFlow flag. Every field has a getter, but only email, forgotPasswordLink, name
 * and phone have setters.
 */
package in.lansavik.android.base.model.login;

import in.lansavik.android.base.model.config.BaseLoginConfigurations;
import in.lansavik.android.base.model.users.User;
import in.lansavik.android.core.models.ftuj.FtujItem;

import java.util.List;

import nc.c_2;

public class BaseLoginResponse extends BaseLoginConfigurations {
	private String client;
	/**
	 * Carries a c_2 annotation with the value "display_name", which differs from the Java field
	 * name.
	 */
	@c_2("display_name")
	private String clientDisplayName;
	private String code;
	private String createdDate;

	private String email;
	private String forgotPasswordLink;
	private List<FtujItem> ftuj;
	private String name;
	private String phone;
	private String region;
	private String regionType;
	private boolean setOtpFlow;
	private User user;

	public String getClient() {
		return client;
	}

	public String getClientDisplayName() {
		return clientDisplayName;
	}

	public String getCode() {
		return code;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public String getEmail() {
		return email;
	}

	public String getForgotPasswordLink() {
		return forgotPasswordLink;
	}

	public List<FtujItem> getFtuj() {
		return ftuj;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getRegion() {
		return region;
	}

	public String getRegionType() {
		return regionType;
	}

	/**
	 * Returns false when the flag was never set, since a primitive boolean field defaults to
	 * false.
	 */
	public boolean getSetOtpFlow() {
		return setOtpFlow;
	}

	public User getUser() {
		return user;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setForgotPasswordLink(String forgotPasswordLink) {
		this.forgotPasswordLink = forgotPasswordLink;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
