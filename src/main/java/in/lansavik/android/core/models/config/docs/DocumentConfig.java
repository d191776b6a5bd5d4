/*
 * Describes the documents section: whether it is enabled, its title and its list of content
 * categories. Every field has a getter and setter, and enabled defaults to false.
 */
package in.lansavik.android.core.models.config.docs;

import java.util.List;

public class DocumentConfig {

    private boolean enabled;

    private String title;

    private List<ContentCategory> category;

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
