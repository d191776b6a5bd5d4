/*
 * Holds one list of users together with a total and pagination options, so pages can be
 * accumulated into a single result. addResults appends through getResults, which swaps in a new
 * list whenever Util.isListEmpty holds for the current results. hasMorePage and noMorePage read
 * the same options flag and always return opposite values. total is kept separately and never
 * follows the list size.
 */
package in.lansavik.android.base.model.users;

import in.lansavik.android.base.model.list.ListResponse;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.common.PaginationOptions;
import in.lansavik.android.core.models.network.OfflineGenericObject;

import java.util.ArrayList;
import java.util.List;

@OfflineGenericObject(immutable = true)
public class Users extends ListResponse {
    private int total;

    private PaginationOptions options;

    private List<User> results;

    public Users() {
    }

    // Add more users to current list to support pagination
    public void addResults(final List<User> moreUsers) {
        // Adds nothing when Util.isListEmpty holds for the input; in every case total stays
        // unchanged, so callers must update it with setTotal.
        if (Util.isListEmpty(moreUsers)) {
            return;
        }

        getResults().addAll(moreUsers);
    }

    public PaginationOptions getOptions() {
        return options;
    }

    public List<User> getResults() {
        // Storing a new ArrayList means the returned list can take addAll even before any page has
        // arrived.
        if (Util.isListEmpty(results)) {
            results = new ArrayList<>();
        }

        return results;
    }

    public int getTotal() {
        return total;
    }

    public boolean hasMorePage() {
        return options != null && options.isHasNextPage();
    }

    public boolean isEmpty() {
        // Checks the field directly, so unlike getResults it never creates or stores a list.
        return results == null || results.isEmpty();
    }

    // Last page condition for pagination check
    public boolean noMorePage() {
        return options == null || !options.isHasNextPage();
    }

    public void setResults(List<User> results) {
        this.results = results;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
