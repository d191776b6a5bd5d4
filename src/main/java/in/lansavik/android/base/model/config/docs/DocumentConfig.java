/*
 * Mutable holder for a list of content categories, a title and an on/off flag; the category list
 * is stored and handed back as the same reference that was passed in.
 */
package in.lansavik.android.base.model.config.docs;

import in.lansavik.android.core.models.config.docs.ContentCategory;

import java.util.List;

public class DocumentConfig {

    private List<ContentCategory> category;
    /**
     * Starts false, so the flag reads off until setEnabled(true) is called.
     */
    private boolean enabled = false;
    private String title;

    public List<ContentCategory> getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCategory(List<ContentCategory> category) {
        this.category = category;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
