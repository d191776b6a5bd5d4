/*
 * Top of a three-level tree: pages, each holding profile fields, each wrapping one input field
 * type.
 */
package in.lansavik.android.base.model.users;

import in.lansavik.android.core.models.common.CodeName;

import java.util.List;

/**
 * POJO for profile overview.
 */
public class ProfileOverview extends CodeName {
    private List<Page> pages;

    public List<Page> getPages() {
        return this.pages;
    }
}
