/*
 * Adds sub-category CodeName entries and string tags to what CodeName holds.
 */
package in.lansavik.android.base.model.config.docs;

import in.lansavik.android.base.model.common.CodeName;

import java.util.List;

public class ContentCategory extends CodeName {

    private List<CodeName> subCategory;
    /**
     * This class has no setter for tags; the field stays null unless something writes it directly.
     */
    private List<String> tags;

    public List<CodeName> getSubCategory() {
        return subCategory;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setSubCategory(List<CodeName> subCategory) {
        this.subCategory = subCategory;
    }
}
