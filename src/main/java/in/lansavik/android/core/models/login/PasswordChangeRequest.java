package in.lansavik.android.core.models.login;

/**
 * Body of a password change or reset; passwords travel encrypted.
 */
public class PasswordChangeRequest {

    private String client;
    private String type;
    private String source;
    private String email;
    private String encLoginId;
    private String password;
    private String oldPassword;
    private String newPassword;
    private String deviceId;
    private boolean encrypted;
    private String timestamp;

    public void setClient(String client) {
        this.client = client;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEncLoginId(String encLoginId) {
        this.encLoginId = encLoginId;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }
}
