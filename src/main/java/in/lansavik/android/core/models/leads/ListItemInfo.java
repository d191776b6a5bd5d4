package in.lansavik.android.core.models.leads;

/**
 * One line of a list card: its text and an image resource id (for a status line, a color).
 */
public class ListItemInfo {

    private String title;
    private int imageResourceId;

    public int getImageResourceId() {
        return imageResourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setImageResourceId(int imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
