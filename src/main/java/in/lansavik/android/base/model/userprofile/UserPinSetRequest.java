/*
 * Request to set a PIN, carrying the encHashedPin and encSalt strings exactly as set; no hashing
 * or transformation happens in this class.
 */
package in.lansavik.android.base.model.userprofile;

public class UserPinSetRequest {
    private String encHashedPin;
    private String encSalt;

    public String getEncHashedPin() {
        return encHashedPin;
    }

    public String getEncSalt() {
        return encSalt;
    }

    public void setEncHashedPin(String encHashedPin) {
        this.encHashedPin = encHashedPin;
    }

    public void setEncSalt(String encSalt) {
        this.encSalt = encSalt;
    }
}
