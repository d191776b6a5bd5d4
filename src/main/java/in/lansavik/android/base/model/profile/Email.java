/*
 * Pairs an alias with an email id string; both stay null until set, and the setters store values
 * without checks.
 */
package in.lansavik.android.base.model.profile;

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
