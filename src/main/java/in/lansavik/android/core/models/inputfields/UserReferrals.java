/*
 * Paged response of users, marked as an immutable offline object. It holds pagination options,
 * results and a lastUpdated time, and has no setters.
 */
package in.lansavik.android.core.models.inputfields;

import in.lansavik.android.core.models.common.PaginationOptions;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.network.OfflineGenericObject;
import in.lansavik.android.core.models.users.User;

import java.util.ArrayList;
import java.util.List;

@OfflineGenericObject(immutable = true)
public class UserReferrals extends BaseResponse {
    private PaginationOptions options;
    private List<User> results;
    private long lastUpdated;

    public long getLastUpdated() {
        return this.lastUpdated;
    }

    public PaginationOptions getOptions() {
        return this.options;
    }

    /**
     * A null results list yields a new empty list on each call, and that list is not stored, so
     * items added to it are not kept. Referrals, by contrast, stores its replacement list.
     */
    public List<User> getResults() {
        return this.results == null ? new ArrayList() : this.results;
    }

    public boolean hasMorePage() {
        return this.options != null && this.options.isHasNextPage();
    }
}
