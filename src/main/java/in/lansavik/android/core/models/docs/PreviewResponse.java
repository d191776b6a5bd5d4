package in.lansavik.android.core.models.docs;

import in.lansavik.android.core.models.network.BaseResponse;

/**
 * Model To Parse the response of Preview Endpoint
 */
public class PreviewResponse extends BaseResponse {

    /**
     * The preview payload sits one level down, at response.data.
     */
    private PreviewResponseData response;

    public PreviewResponseData getResponse() {
        return response;
    }
}
