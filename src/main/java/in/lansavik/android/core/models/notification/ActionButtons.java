/*
 * Describes one button of a notification: its label texts, image, tracking link, two state flags
 * and an ActionButtonParams with the data the action needs. PushNotification builds an array of
 * these from the buttons JSON in a push bundle.
 */
package in.lansavik.android.core.models.notification;

public class ActionButtons {

    private String text;

    private String code;

    private String extraText;

    private String image;

    private String trackUrl;

    /**
     * Both flags default to false when the JSON omits them.
     */
    private boolean disabled;

    private boolean accept;

    private ActionMeta actionMeta;

    /**
     * Nested params are filled in the same deserialization pass as the button.
     */
    private ActionButtonParams params;

    public ActionMeta getActionMeta() {
        return actionMeta;
    }

    public String getCode() {
        return code;
    }

    public String getExtraText() {
        return extraText;
    }

    public String getImage() {
        return image;
    }

    public ActionButtonParams getParams() {
        return params;
    }

    public String getText() {
        return text;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public boolean isAccept() {
        return accept;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setParams(ActionButtonParams params) {
        this.params = params;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }
}
