package in.lansavik.android.core.models.useragreement;

/**
 * This class represents a user agreement request with a choice, device ID and template ID.
 */
public class UserAgreementRequest {
    /**
     * The user's choice for the agreement.
     */
    private String choice;
    /**
     * The device ID of the user's device.
     */
    private String deviceId;
    /**
     * The template ID of the user agreement.
     */
    private String templateId;

    /**
     * Sets the user's choice for agreement.
     * @param choice The user's choice for the agreement.
     */
    public void setChoice(String choice) {
        // The class has only setters, so values can be written but not read back through it. Unset
        // fields stay null.
        this.choice = choice;
    }

    /**
     * Sets the user's device ID.
     * @param deviceId The device ID of the user's device.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Sets the user agreement template ID.
     * @param templateId The template ID of the user agreement.
     */
    public void setTemplateId(String templateId) {
        // Stored as given, with no check that it is non-empty.
        this.templateId = templateId;
    }
}
