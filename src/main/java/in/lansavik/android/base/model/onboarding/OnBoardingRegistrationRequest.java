/*
 * Request body bundling a client code, an invite code and a UserDetails object; each stays null
 * until its setter is called.
 */
package in.lansavik.android.base.model.onboarding;

public class OnBoardingRegistrationRequest {

    private String clientCode;
    private String encInviteCode;
    private UserDetails userDetails;

    public String getClientCode() {
        return clientCode;
    }

    /**
     * Returns encInviteCode, the field filled by setEncInviteCode, even though the getter name is
     * shorter.
     */
    public String getInviteCode() {
        return encInviteCode;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public void setEncInviteCode(String encInviteCode) {
        this.encInviteCode = encInviteCode;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }
}
