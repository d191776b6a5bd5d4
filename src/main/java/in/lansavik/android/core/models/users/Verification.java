/*
 * Holds integer skip counters for phone and email; each is zero until set, and any value is stored
 * without bounds checks.
 */
package in.lansavik.android.core.models.users;

public class Verification {

    private int phoneSkip;
    private int emailSkip;

    public Verification() {

    }

    public int getEmailSkip() {
        return emailSkip;
    }

    public int getPhoneSkip() {
        return phoneSkip;
    }

    public void setEmailSkip(int emailSkip) {
        this.emailSkip = emailSkip;
    }

    public void setPhoneSkip(int phoneSkip) {
        this.phoneSkip = phoneSkip;
    }
}
