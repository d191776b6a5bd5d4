/*
 * BaseResponse carrying one pre-signed URL string, which @ApiField maps to the presignedUrl key.
 */
package in.lansavik.android.base.model.network;

import serialization.ApiField;

public class GeneratePreSignedUrl extends BaseResponse{


    @ApiField("presignedUrl")
    private String presignedUrl;

    public String getPresignedUrl() {
        return presignedUrl;
    }
}
