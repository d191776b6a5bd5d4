/*
 * Response whose result holds the pre-signed URL item map, plus the BaseResponse fields.
 */
package in.lansavik.android.core.models.network;

public class GenerateSignedUrlResponse extends BaseResponse {

    private GeneratePreSignedUrlResponse result;

    public GeneratePreSignedUrlResponse getResult() {
        return result;
    }
}
