/*
 * Paged response of leads, marked as an immutable offline object. It carries the pagination
 * options, a results list and a lastUpdated timestamp.
 */
package in.lansavik.android.core.models.inputfields;

import in.lansavik.android.core.models.common.PaginationOptions;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.network.OfflineGenericObject;

import java.util.ArrayList;
import java.util.List;

@OfflineGenericObject(immutable = true)
public class Referrals extends BaseResponse {
    private PaginationOptions options;
    private List<Lead> results = new ArrayList();
    private long lastUpdated;

    public long getLastUpdated() {
        return this.lastUpdated;
    }

    public PaginationOptions getOptions() {
        return this.options;
    }

    /**
     * A null list, for example after setReferralList(null), is replaced by a new empty list that
     * is stored. Callers therefore always get a non-null list that they can add to.
     */
    public List<Lead> getResults() {
        if (this.results == null) {
            this.results = new ArrayList();
        }
        return this.results;
    }

    /**
     * Returns false when options is absent, so a response without pagination counts as the last
     * page.
     */
    public boolean hasMorePage() {
        return this.options != null && this.options.isHasNextPage();
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setReferralList(List<Lead> referralList) {
        this.results = referralList;
    }
}
