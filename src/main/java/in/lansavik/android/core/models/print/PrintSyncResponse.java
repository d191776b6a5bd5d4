/*
 * Adds to BaseResponse a single read-only count, totalPrints, which is zero unless set.
 */
package in.lansavik.android.core.models.print;

import in.lansavik.android.core.models.network.BaseResponse;

public class PrintSyncResponse extends BaseResponse {

    private int totalPrints;

    public int getTotalPrints() {
        return totalPrints;
    }
}
