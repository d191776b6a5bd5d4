package in.lansavik.android.base.model.users;

/**
 * Email and phone skip counts; both start at zero and are never bounded.
 */
public class Verification {

    // To be used in counting skipped email
    private int emailSkip;

    // To be used in counting skipped phone
    private int phoneSkip;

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
