/*
 * Gives modules static access to the synced user hierarchy: the root user, users by category and
 * whether the sync has finished. getUsers loads one category's users from UserHierarchySync and
 * can narrow them by attribute values. addScopeWiseUsers builds on getUsers without filters and
 * appends to a caller-owned list. The CATEGORY enum links the two: its toString values are matched
 * against module scope strings, and its constant names are mapped onto the core CATEGORY enum.
 */
package in.lansavik.android.base.model.users;

import in.lansavik.android.core.models.common.UserHierarchySyncedStatus;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.models.users.Users;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.config.DataController;
import app.offlinesync.UserHierarchySync;

/**
 * Provides Controller for User Info. Includes functions that modules can use to filter user hierarchy
 */
public class UserHierarchyController {
    /**
     * Appends to users in place, only when currentModuleScope holds the category's toString text.
     * For example, "peers" must be present for CATEGORY_PEERS to add anything.
     */
    public static void addScopeWiseUsers(CATEGORY scopeType, List<User> users, List<String> currentModuleScope) {
        if (currentModuleScope.contains(scopeType.toString())) {
            for (User user : getUsers(scopeType, null).getResults()) {
                users.add(user);
            }
        }
    }

    /**
     * Returns whatever root user the UserHierarchySync singleton currently holds.
     */
    public static User getUserHierarchy() {
        return UserHierarchySync.getInstance().getRootUser();
    }

    public static Users getUsers(CATEGORY category, Map<String, Set<String>> filterAttributes) {
        // Maps to the core enum by constant name, so constants must share names in both enums;
        // valueOf throws IllegalArgumentException when a name has no match.
        Users users = UserHierarchySync.loadCategoryUsers(in.lansavik.android.core.models.users.CATEGORY.valueOf(category.name()));
        if (filterAttributes == null || filterAttributes.isEmpty()) {
            return users;
        }

        List<User> filteredUsers = new ArrayList<>();
        for (User u : users.getResults()) {
            boolean include = true;
            // A user whose attributes map is null keeps include true and is kept whatever the
            // filters say.
            if (u.getAttributes() != null) {
                for (Map.Entry<String, Set<String>> filter : filterAttributes.entrySet()) {
                    // Entries with a null key or a null value set are skipped, so they can never
                    // exclude a user.
                    if (filter.getKey() == null || filter.getValue() == null) continue;
                    String attributeValue = u.getAttributes().get(filter.getKey());
                    // Every filter must match. With the filter {"region": {"N","S"}}, a user with
                    // region "N" is kept, while one with region "E" or with no region key is
                    // dropped.
                    if (attributeValue == null || !filter.getValue().contains(attributeValue)) {
                        include = false;
                        break;
                    }
                }
            }
            if (include) filteredUsers.add(u);
        }
        Users filteredUserList = new Users();
        // total is set to the filtered count, not the count that was loaded.
        filteredUserList.setTotal(filteredUsers.size());
        filteredUserList.setResults(filteredUsers);
        return filteredUserList;
    }

    public static boolean isUserHierarchySyncRunning() {
        UserHierarchySyncedStatus userHierarchySyncedStatus = DataController.getUserHierarchySyncedStatus();
        long fetchCompletedTimeStamp = userHierarchySyncedStatus == null ? 0 : userHierarchySyncedStatus.getFetchCompletedTimestamp();
        // A missing status counts as timestamp 0, so the sync is reported as running until a
        // completed fetch time is recorded.
        return fetchCompletedTimeStamp == 0;
    }

    /**
     * toString supplies the scope strings used by addScopeWiseUsers, and name() drives the core
     * enum mapping in getUsers. Renaming a constant or changing its string breaks one of these two
     * lookups.
     */
    public enum CATEGORY {
        CATEGORY_SUBORDINATES {
            @Override
            public String toString() {
                return "subordinates";
            }
        },
        CATEGORY_PEERS {
            @Override
            public String toString() {
                return "peers";
            }
        },
        CATEGORY_MANAGERS {
            @Override
            public String toString() {
                return "managers";
            }
        },
        CATEGORY_DIRECT_REPORTS {
            @Override
            public String toString() {
                return "direct_reports";
            }
        },
        CATEGORY_SUPER_MANAGERS {
            @Override
            public String toString() {
                return "super_managers";
            }
        },
        CATEGORY_SELF {
            @Override
            public String toString() {
                return "self";
            }
        }
    }
}
