/*
 * Event pairing an input field code and a changed flag with the list of users tied to that field.
 * The code and flag are fixed at construction, while setUsers can replace the list later.
 */
package in.lansavik.android.core.models.events;

import in.lansavik.android.core.models.users.User;

import java.util.List;

/**
 * Event class to capture whether value in an input field is changed or not
 */
public class ChangeUserInputFieldValue {
    private String code;
    private boolean isChanged;
    /**
     * Held by reference, so changes the sender makes to the list after posting are visible to
     * receivers.
     */
    private List<User> users;

    public ChangeUserInputFieldValue(String code, boolean isChanged, List<User> users) {
        this.code = code;
        this.isChanged = isChanged;
        this.users = users;
    }

    public String getCode() {
        return code;
    }

    public List<User> getUsers() {
        return users;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
