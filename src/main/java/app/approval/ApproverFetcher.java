package app.approval;

import app.config.DataController;
import app.offlinesync.UserHierarchySync;
import in.lansavik.android.core.models.common.UserHierarchySyncedStatus;
import in.lansavik.android.core.models.users.CATEGORY;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.models.users.Users;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The signed-in user's hierarchy as the user sync stored it: the users of a category (managers,
 * peers, subordinates, ...), optionally filtered by attributes, and the approver with the
 * subordinate tree.
 */
public class ApproverFetcher {

    /**
     * Users of the category from the synced pages. Each filter maps an attribute to the values
     * it accepts; a user must match every filter (users without attributes pass).
     */
    public static Users getUsers(CATEGORY category, Map<String, Set<String>> filterAttributes) {
        Users users = UserHierarchySync.loadCategoryUsers(category);
        if (filterAttributes == null || filterAttributes.isEmpty()) {
            return users;
        }
        List<User> filtered = new ArrayList<>();
        for (User user : users.getResults()) {
            if (matches(user, filterAttributes)) {
                filtered.add(user);
            }
        }
        Users result = new Users();
        result.setTotal(filtered.size());
        result.setResults(filtered);
        return result;
    }

    public static Users getUsersByCategory(CATEGORY category, Map<String, Set<String>> filterAttributes) {
        return getUsers(category, filterAttributes);
    }

    public static Users fetchUsers(CATEGORY category, Map<String, Set<String>> filterAttributes) {
        return getUsers(category, filterAttributes);
    }

    public static Users fetchByCategory(CATEGORY category, Map<String, Set<String>> filterAttributes) {
        return getUsers(category, filterAttributes);
    }

    /**
     * Adds the users of the category when the scopes name it (e.g. "peers").
     */
    public static void addUsers(CATEGORY category, List<User> users, List<String> scopes) {
        if (scopes != null && scopes.contains(category.toString())) {
            users.addAll(getUsers(category, null).getResults());
        }
    }

    private static boolean matches(User user, Map<String, Set<String>> filterAttributes) {
        if (user.getAttributes() == null) {
            return true;
        }
        for (Map.Entry<String, Set<String>> filter : filterAttributes.entrySet()) {
            if (filter.getKey() == null || filter.getValue() == null) {
                continue;
            }
            Object value = user.getAttributes().get(filter.getKey());
            if (value == null || !filter.getValue().contains(String.valueOf(value))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True until the user sync has stored every page once.
     */
    public static boolean isLoading() {
        UserHierarchySyncedStatus status = DataController.getUserHierarchySyncedStatus();
        return status == null || status.getFetchCompletedTimestamp() == 0;
    }

    public static boolean isFetching() {
        return isLoading();
    }

    /**
     * The signed-in user with the subordinate tree built from the synced users; null before the
     * users are synced.
     */
    public static User getCurrentApprover() {
        return UserHierarchySync.getInstance().getRootUser();
    }

    public static User getApprover() {
        return getCurrentApprover();
    }

    public static User cachedApprover() {
        return getCurrentApprover();
    }

    public static User getDefaultUser() {
        return getCurrentApprover();
    }
}
