/*
 * Request carrying a template id, device id and choice; it has setters and no getters, so nothing
 * in this class reads the values back.
 */
package in.lansavik.android.base.model.useragreement;

public class UserAgreementRequest {
    private String templateId;
    private String deviceId;
    private String choice;

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
