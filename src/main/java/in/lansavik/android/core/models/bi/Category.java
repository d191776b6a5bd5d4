/*
 * Describes a category with an id string, an icon and a title. The icon has a getter but no
 * setter, so only the category and the title can be changed through methods.
 */
package in.lansavik.android.core.models.bi;

public class Category {
    private String category;
    private String categoryIcon;
    private String categoryTitle;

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
