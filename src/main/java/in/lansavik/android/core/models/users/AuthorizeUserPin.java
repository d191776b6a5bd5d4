package in.lansavik.android.core.models.users;

/**
 * The user's PIN as stored: the hashed PIN and the salt it was hashed with.
 */
public class AuthorizeUserPin {

    private String hash;
    private String salt;
    private int pinAttemptsRemaining;
    private long lastUpdatedDate;

    public AuthorizeUserPin(String hash, String salt) {
        this.hash = hash;
        this.salt = salt;
    }

    public String getHash() {
        return hash;
    }

    public long getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public int getPinAttemptsRemaining() {
        return pinAttemptsRemaining;
    }

    public String getSalt() {
        return salt;
    }
}
