/*
 * A code-and-name category extended with its subcategories, each itself a code and name, and
 * free-form tags. Tags can be read but not set here.
 */
package in.lansavik.android.core.models.config.docs;

import in.lansavik.android.core.models.common.CodeName;

import java.util.List;

public class ContentCategory extends CodeName {

    private List<CodeName> subCategory;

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
