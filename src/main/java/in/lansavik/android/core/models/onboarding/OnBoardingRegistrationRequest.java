/*
 * Plain data holder for an onboarding registration request: a client code, an invite code and a
 * nested UserDetails. Each value is set and read through accessors with no checks.
 */
package in.lansavik.android.core.models.onboarding;

public class OnBoardingRegistrationRequest {
    private String clientCode;
    private String encInviteCode;
    private UserDetails userDetails;

    public String getClientCode() {
        return clientCode;
    }

    /**
     * Returns the value stored by setEncInviteCode, even though this getter's name has no enc
     * prefix.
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
