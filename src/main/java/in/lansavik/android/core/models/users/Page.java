/*
 * A CodeName that carries a list of ProfileField entries; the list is returned directly and is
 * null when never filled.
 */
package in.lansavik.android.core.models.users;

import in.lansavik.android.core.models.common.CodeName;

import java.util.List;

public class Page extends CodeName {
    private List<ProfileField> profileFields;

    public List<ProfileField> getProfileFields() {
        return profileFields;
    }
}
