/*
 * A named group of MenuSectionItem entries. The name can be changed with setName, while the item
 * list has no setter and getSectionItems returns the stored list itself.
 */
package in.lansavik.android.core.models.config;

import java.util.List;

public class Section {
    private String name;
    private List<MenuSectionItem> sectionItems;

    public String getName() {
        return name;
    }

    public List<MenuSectionItem> getSectionItems() {
        return sectionItems;
    }

    public void setName(String name) {
        this.name = name;
    }
}
