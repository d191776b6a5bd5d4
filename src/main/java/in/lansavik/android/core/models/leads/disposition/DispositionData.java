package in.lansavik.android.core.models.leads.disposition;

import android.graphics.drawable.Drawable;

/**
 * One row of the disposition summary: a label, its value and an icon.
 */
public class DispositionData {

    private String key;
    private String value;
    private Drawable image;

    public Drawable getImage() {
        return image;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
