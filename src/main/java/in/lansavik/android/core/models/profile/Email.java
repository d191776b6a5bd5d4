/*
 * Mutable email entry holding an alias and an address string, each with a getter and setter and
 * null until assigned.
 */
package in.lansavik.android.core.models.profile;

public class Email {
    private String alias;
    private String emailId;

    public String getAlias() {
        return alias;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }
}
