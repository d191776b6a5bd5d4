/*
 * Request body that wraps a list of per-field signed URL requests; the list is kept by reference
 * and has no getter.
 */
package in.lansavik.android.core.models.network;

import java.util.List;

public class GenerateSignedUrlRequestBody {

    private List<SignedUrlRequestElements> signedUrlRequests;

    public void setSignedUrlRequests(List<SignedUrlRequestElements> signedUrlRequests) {
        this.signedUrlRequests = signedUrlRequests;
    }
}
