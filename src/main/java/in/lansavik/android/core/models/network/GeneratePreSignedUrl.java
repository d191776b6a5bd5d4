package in.lansavik.android.core.models.network;

import sd.c_2;

/**
 * A response that adds a single pre-signed URL to the BaseResponse fields.
 */
public class GeneratePreSignedUrl extends BaseResponse {
    @c_2("presignedUrl")
    private String presignedUrl;

    public String getPresignedUrl() {
        return presignedUrl;
    }
}
