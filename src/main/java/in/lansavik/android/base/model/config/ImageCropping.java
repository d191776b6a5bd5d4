/*
 * Mutable holder for an image-cropping enabled flag and a minimum resolution width and height,
 * each with a getter and setter. The empty no-argument constructor leaves the flag false and both
 * minimums null.
 */
package in.lansavik.android.base.model.config;

public class ImageCropping {
    private boolean enabled;
    /**
     * Boxed Integer, so width and height stay null until set; unboxing a null into an int throws a
     * NullPointerException.
     */
    private Integer minimumResolutionWidth;
    private Integer minimumResolutionHeight;

    public ImageCropping() {
    }

    public Integer getMinimumResolutionHeight() {
        return minimumResolutionHeight;
    }

    public Integer getMinimumResolutionWidth() {
        return minimumResolutionWidth;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMinimumResolutionHeight(Integer minimumResolutionHeight) {
        this.minimumResolutionHeight = minimumResolutionHeight;
    }

    public void setMinimumResolutionWidth(Integer minimumResolutionWidth) {
        this.minimumResolutionWidth = minimumResolutionWidth;
    }
}
