/*
 * Extends CodeName with a list of ProfileField entries, returned by reference from
 * getProfileFields.
 */
package in.lansavik.android.base.model.users;

import in.lansavik.android.core.models.common.CodeName;

import java.util.List;

public class Page extends CodeName {
    private List<ProfileField> profileFields;

    public List<ProfileField> getProfileFields() {
        return this.profileFields;
    }
}
