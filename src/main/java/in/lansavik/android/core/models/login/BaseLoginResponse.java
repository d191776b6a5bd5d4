/*
 * Login response data that extends BaseLoginConfigurations. It adds the user, the client and its
 * display name, contact details, region data, a forgot-password link, a code, a creation date, an
 * otp-flow flag and a list of FtujItem entries. The Gson annotation maps the JSON key display_name
 * onto clientDisplayName. Every other field uses its Java name as the key, which is Gson's
 * default. Email, name, phone and the forgot-password link have setters so they can be overwritten
 * after parsing; the rest are read-only.
 */
package in.lansavik.android.core.models.login;

import in.lansavik.android.core.models.config.BaseLoginConfigurations;
import in.lansavik.android.core.models.ftuj.FtujItem;
import in.lansavik.android.core.models.users.User;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class BaseLoginResponse extends BaseLoginConfigurations {

    private User user;
    private String client;
    
    /**
     * The key stays display_name even if the field is renamed. Editing the annotation string
     * changes which JSON key fills the field.
     */
    @SerializedName("display_name")
    private String clientDisplayName;
    private String name;
    private String email;
    private String phone;
    private String region;
    private String regionType;
    private String forgotPasswordLink;
    private String code;
    private String createdDate;
    private boolean setOtpFlow;

    /**
     * When the payload has no ftuj key this stays null rather than empty, so callers of getFtuj
     * must check for null.
     */
    private List<FtujItem> ftuj;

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
     * This boolean getter uses the get prefix rather than is, and it returns false when the key
     * was absent.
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
