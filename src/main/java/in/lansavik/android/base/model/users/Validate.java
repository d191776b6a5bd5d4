/*
 * Plain holder of four independent flags: whether phone and email are verified, and whether the
 * phone and email checks were skipped. Each getter reads one field and each setter writes it
 * directly, with no checks between them.
 */
package in.lansavik.android.base.model.users;

public class Validate {

    // Flag that says whether phone is validated.
    private boolean phone;

    // Flag that says whether email is validated.
    private boolean email;

    private boolean emailSkipped;

    private boolean phoneSkipped;

    public boolean isEmailSkipped() {
        return emailSkipped;
    }

    /**
     * Reads the same field that setEmail writes, since there is no setter named for verification.
     */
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
