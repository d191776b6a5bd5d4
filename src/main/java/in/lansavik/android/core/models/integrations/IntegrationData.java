/*
 * Account details of an integration: an email, the last sync time as a string, and a separate mail
 * field.
 */
package in.lansavik.android.core.models.integrations;

import com.google.gson.annotations.SerializedName;

public class IntegrationData {
    private String email;
    @SerializedName("lastSync")
    private String lastSync;
    /**
     * Starts as an empty string rather than null, though setMail can still set null.
     */
    private String mail = "";

    public String getEmail() {
        return this.email;
    }

    public String getLastSync() {
        return this.lastSync;
    }

    public String getMail() {
        return this.mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }
}
