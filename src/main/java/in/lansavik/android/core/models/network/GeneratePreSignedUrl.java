/*
 * Response carrying one pre-signed URL from the JSON key presignedUrl, plus the BaseResponse error
 * fields.
 */
package in.lansavik.android.core.models.network;

import com.google.gson.annotations.SerializedName;

public class GeneratePreSignedUrl extends BaseResponse {
    @SerializedName("presignedUrl")
    private String presignedUrl;

    public String getPresignedUrl() {
        return presignedUrl;
    }
}
