/*
 * Two float scale factors, for icons and for text, with plain getters and setters and no range
 * checks. A value that is never set reads as 0.0f, not 1.0f.
 */
package in.lansavik.android.core.models.config;

public class AppScale {
    private float iconScale;
    private float textScale;

    public float getIconScale() {
        return iconScale;
    }

    public float getTextScale() {
        return textScale;
    }

    public void setIconScale(float iconScale) {
        this.iconScale = iconScale;
    }

    public void setTextScale(float textScale) {
        this.textScale = textScale;
    }
}
