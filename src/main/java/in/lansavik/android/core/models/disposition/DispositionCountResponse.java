package in.lansavik.android.core.models.disposition;

import in.lansavik.android.core.models.network.BaseResponse;

/**
 * Number of items pending a disposition.
 */
public class DispositionCountResponse extends BaseResponse {

    private int count;

    public int getCount() {
        return count;
    }
}
