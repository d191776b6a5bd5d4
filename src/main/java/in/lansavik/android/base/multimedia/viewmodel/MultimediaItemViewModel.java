/*
 * Plain mutable holder for what one tile shows, with no logic of its own, so callers must set
 * every value they need; anything left unset stays null, or false for the enabled flag.
 */
package in.lansavik.android.base.multimedia.viewmodel;

import in.lansavik.android.core.models.multimedia.ITEM_STATUS;

public class MultimediaItemViewModel {

    /**
     * These three kinds are only labels here; this class behaves the same for each of them.
     */
    public enum TILE_TYPE {
        ADD, PREVIEW, SHOW_MORE
    }

    private TILE_TYPE tileType;

    private String imagePath;

    /**
     * The same ITEM_STATUS type that the upload rows compare against; it stays null until set.
     */
    private ITEM_STATUS uploadStatus;
    private String title;
    private String subtitle;
    private String description;
    private boolean enabled;
    private String errorMessage;

    public MultimediaItemViewModel() {}

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getDescription() {
        return description;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ITEM_STATUS getUploadStatus() {
        return uploadStatus;
    }

    public TILE_TYPE getTileType() {
        return tileType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setUploadStatus(ITEM_STATUS uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setTileType(TILE_TYPE tileType) {
        this.tileType = tileType;
    }


}
