/*
 * Bundles an enabled switch, email and phone flags, and a skip counter for each channel, with no
 * checks tying a counter to its flag.
 */
package in.lansavik.android.core.models.users;

public class DauDrive {
    /**
     * Counts start at zero, and the setters store any int unchecked, negatives included.
     */
    private int emailSkipCount;
    private int phoneSkipCount;
    private boolean enabled;
    private boolean email;
    private boolean phone;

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
