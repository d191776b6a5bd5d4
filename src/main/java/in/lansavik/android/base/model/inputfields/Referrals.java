/*
 * A page of Lead results with paging options and a settable last-updated time. It carries the
 * offline-object annotation with immutable set.
 */
package in.lansavik.android.base.model.inputfields;

import in.lansavik.android.base.model.leads.Lead;
import in.lansavik.android.core.models.common.PaginationOptions;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.network.OfflineGenericObject;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@OfflineGenericObject(immutable = true)
public class Referrals extends BaseResponse {

    @Setter
    private long lastUpdated;

    private PaginationOptions options;

    /**
     * Starts as an empty list, and setReferralList replaces it.
     */
    private List<Lead> results = new ArrayList<>();

    public void setReferralList(List<Lead> referrals) {
        this.results = referrals;
    }

    /**
     * Without paging options the response counts as the last page.
     */
    public boolean hasMorePage() {
        return options != null && options.isHasNextPage();
    }

}
