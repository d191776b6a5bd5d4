/*
 * Describes one action button: its code, label, extra text, image, tracking URL and
 * ActionButtonParams, plus accept and disabled flags and an ActionMeta. The flags and actionMeta
 * have no setters, so they cannot be changed through this class, and the booleans default to
 * false.
 */
package in.lansavik.android.base.model.notification;

import in.lansavik.android.core.models.notification.ActionMeta;

public class ActionButtons {

    private ActionMeta actionMeta;
    private String code;
    private String extraText;
    private String image;
    /**
     * Per-button arguments, which may be null, so callers must check before acting on them.
     */
    private ActionButtonParams params;
    private String text;
    private String trackUrl;
    private boolean accept;
    private boolean disabled;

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

    public boolean isDisabled() { return disabled; }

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
