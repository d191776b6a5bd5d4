package in.lansavik.android.base.model.users;

/**
 * Holds phone and email validation flags and their skip counts. Every field stays false or zero
 * until its setter runs, and the counts have no bounds or reset.
 */
public class DauDrive {

    private boolean enabled;

    // Count of number of times validate phone was skipped.
    private int phoneSkipCount;

    // Count of number of times validate email was skipped.
    private int emailSkipCount;

    // Flag that says whether phone is validated.
    private boolean phone;

    // Flag that says whether email is validated.
    private boolean email;


    public int getEmailSkipCount() {
        return emailSkipCount;
    }

    public int getPhoneSkipCount() {
        return phoneSkipCount;
    }

    public boolean isEmail() {
        return email;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPhone() {
        return phone;
    }

    public void setEmail(boolean email) {
        this.email = email;
    }

    public void setEmailSkipCount(int emailSkipCount) {
        this.emailSkipCount = emailSkipCount;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPhone(boolean phone) {
        this.phone = phone;
    }

    public void setPhoneSkipCount(int phoneSkipCount) {
        this.phoneSkipCount = phoneSkipCount;
    }
}
