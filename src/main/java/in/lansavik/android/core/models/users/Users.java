/*
 * Holds one page of user results, the pagination options and a total count. addResults appends to
 * the current list, so later pages can extend earlier ones. hasMorePage and noMorePage are exact
 * opposites, and both treat missing options as having no next page.
 */
package in.lansavik.android.core.models.users;

import in.lansavik.android.core.models.common.PaginationOptions;
import in.lansavik.android.core.models.list.ListResponse;
import in.lansavik.android.core.models.network.OfflineGenericObject;
import in.lansavik.android.core.models.util.Util;

import java.util.ArrayList;
import java.util.List;

@OfflineGenericObject(immutable = true)
public class Users extends ListResponse {
    private PaginationOptions options;
    private List<User> results;
    private int total;

    public void addResults(List<User> users) {
        // Input that Util.isListEmpty reports as empty is skipped, and the stored results stay
        // untouched.
        if (Util.isListEmpty(users)) {
            return;
        }
        getResults().addAll(users);
    }

    public PaginationOptions getOptions() {
        return options;
    }

    /**
     * An empty stored list is swapped for a new one as well, so a list passed to setResults stops
     * being this object's list when it is empty.
     */
    public List<User> getResults() {
        if (Util.isListEmpty(results)) {
            this.results = new ArrayList<User>();
        }
        return results;
    }

    public int getTotal() {
        return total;
    }

    public boolean hasMorePage() {
        return options != null && options.isHasNextPage();
    }

    public boolean noMorePage() {
        return options == null || !options.isHasNextPage();
    }

    /**
     * Reads the field directly, so unlike getResults it never creates a list.
     */
    public boolean isEmpty() {
        return results == null || results.isEmpty();
    }

    public void setResults(List<User> results) {
        this.results = results;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
