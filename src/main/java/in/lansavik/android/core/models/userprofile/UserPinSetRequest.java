/*
 * Request body holding an encrypted hashed PIN and an encrypted salt as strings; both stay null
 * until set and are stored exactly as passed.
 */
package in.lansavik.android.core.models.userprofile;

public class UserPinSetRequest {

    private String encHashedPin;

    private String encSalt;

    public String getEncHashedPin() {
        return encHashedPin;
    }

    public String getEncSalt() {
        return encSalt;
    }

    public void setEncHashedPin(final String hashedPin) {
        this.encHashedPin = hashedPin;
    }

    public void setEncSalt(final String encSalt) {
        this.encSalt = encSalt;
    }
}
