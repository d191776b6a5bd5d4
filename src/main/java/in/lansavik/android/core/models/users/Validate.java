/*
 * Records whether a user's phone and email were verified and whether each step was skipped.
 * isEmailVerified and isPhoneVerified read the email and phone fields, which setEmail and setPhone
 * write.
 */
package in.lansavik.android.core.models.users;

public class Validate{
    /**
     * Verified and skipped are independent flags, and nothing here stops both from being true.
     */
    private boolean phone;
    private boolean phoneSkipped;
    private boolean email;
    private boolean emailSkipped;

    public boolean isEmailSkipped() {
        return emailSkipped;
    }

    public boolean isEmailVerified() {
        return email;
    }

    public boolean isPhoneSkipped() {
        return phoneSkipped;
    }

    public boolean isPhoneVerified() {
        return phone;
    }

    public void setEmail(boolean email) {
        this.email = email;
    }

    public void setEmailSkipped(boolean emailSkipped) {
        this.emailSkipped = emailSkipped;
    }

    public void setPhone(boolean phone) {
        this.phone = phone;
    }

    public void setPhoneSkipped(boolean phoneSkipped) {
        this.phoneSkipped = phoneSkipped;
    }
}
