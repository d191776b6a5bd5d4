/*
 * Image-cropping settings: an enabled flag plus a minimum height and width, all with getters and
 * setters.
 */
package in.lansavik.android.core.models.config;

public class ImageCropping {

    private boolean enabled;
    /**
     * Boxed, so a height or width that was never set reads as null rather than 0; unbox only after
     * a null check.
     */
    private Integer minimumResolutionHeight;
    private Integer minimumResolutionWidth;

    public void setMinimumResolutionHeight(Integer minimumResolutionHeight) {
        this.minimumResolutionHeight = minimumResolutionHeight;
    }

    public void setMinimumResolutionWidth(Integer minimumResolutionWidth) {
        this.minimumResolutionWidth = minimumResolutionWidth;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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


}
