/*
 * Holds the signed request string that Gson reads from the "signed_request" JSON key of a
 * response.
 */
package in.lansavik.android.core.models.TwoFactorAutentication;

import com.google.gson.annotations.SerializedName;

public class S3SignedResponse {

    @SerializedName("signed_request")
    private String signedRequest;

    public String getSignedRequest() {
        return signedRequest;
    }
}
