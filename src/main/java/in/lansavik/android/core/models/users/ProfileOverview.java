/*
 * A CodeName that holds a list of Page objects, each carrying its own profile fields.
 */
package in.lansavik.android.core.models.users;

import in.lansavik.android.core.models.common.CodeName;

import java.util.List;

public class ProfileOverview extends CodeName {
    private List<Page> pages;

    public List<Page> getPages() {
        return pages;
    }
}
