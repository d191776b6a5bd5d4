package in.lansavik.android.core.models.config;

/**
 * A label shown on a menu entry when enabled.
 */
public class ShowLabel {

    private boolean enable;
    private String text;

    public String getText() {
        return text;
    }

    public boolean isEnable() {
        return enable;
    }
}
