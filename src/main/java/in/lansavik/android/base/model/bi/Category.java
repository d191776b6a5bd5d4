/*
 * Category entry with a key, a title and an icon. The key and title have setters, while the icon
 * can only be read.
 */
package in.lansavik.android.base.model.bi;

public class Category {

    private String category;
    private String categoryTitle;
    private String categoryIcon;

    public String getCategory() {
        return category;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }
}
