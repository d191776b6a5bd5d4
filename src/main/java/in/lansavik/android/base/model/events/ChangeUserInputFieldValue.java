/*
 * Event value object that carries a code, a changed flag and a list of User objects; the code and
 * flag are fixed at construction, while setUsers can swap the user list afterwards without
 * creating a new event.
 */
package in.lansavik.android.base.model.events;

import in.lansavik.android.base.model.users.User;

import java.util.List;

public class ChangeUserInputFieldValue {

    private String code;
    private boolean isChanged;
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
