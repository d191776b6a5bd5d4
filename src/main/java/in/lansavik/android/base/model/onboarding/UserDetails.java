/*
 * Holds three strings for email, phone number and user name, each kept in an enc-prefixed field
 * that stays null until its setter runs.
 */
package in.lansavik.android.base.model.onboarding;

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


    /**
     * Each setter stores its argument as given; nothing here checks format or null.
     */
    public void setEncUserName(String encUserName) {
        this.encUserName = encUserName;
    }
}
