package in.lansavik.android.base.model.print;

import in.lansavik.android.base.model.network.BaseResponse;

/**
 * Response returned for a print sync request.
 */

public class PrintSyncResponse extends BaseResponse {

    /**
     * 0 when the response omits the count.
     */
    private int totalPrints;

    public int getTotalPrints() {
        return totalPrints;
    }
}
