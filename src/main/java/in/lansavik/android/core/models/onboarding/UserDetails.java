/*
 * Holds three user strings for onboarding: email id, phone number and user name, each with an enc
 * prefix. Callers set them and read them back unchanged; there is no validation or conversion.
 */
package in.lansavik.android.core.models.onboarding;

public class UserDetails {
    private String encEmailId;
    private String encPhoneNumber;
    private String encUserName;

    public String getEncEmailId() {
        return encEmailId;
    }

    public String getEncPhoneNumber() {
        return encPhoneNumber;
    }

    public String getEncUserName() {
        return encUserName;
    }

    public void setEncEmailId(String encEmailId) {
        this.encEmailId = encEmailId;
    }

    public void setEncPhoneNumber(String encPhoneNumber) {
        this.encPhoneNumber = encPhoneNumber;
    }

    public void setEncUserName(String encUserName) {
        this.encUserName = encUserName;
    }
}
