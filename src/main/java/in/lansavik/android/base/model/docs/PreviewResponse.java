/*
 * Response wrapper holding one PreviewResponseData under response; the preview itself sits two
 * levels down at getResponse().getData().
 */
package in.lansavik.android.base.model.docs;

import in.lansavik.android.core.models.network.BaseResponse;

public class PreviewResponse extends BaseResponse {
    private PreviewResponseData response;

    public PreviewResponseData getResponse() {
        return response;
    }
}
