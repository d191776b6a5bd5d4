/*
 * Request body that wraps a list of SignedUrlRequestElements. It is filled through its setter and
 * has no getter.
 */
package in.lansavik.android.base.model.network;

import java.util.List;

public class GenerateSignedUrlRequestBody {

    private List<SignedUrlRequestElements> signedUrlRequests;

    public GenerateSignedUrlRequestBody(){

    }

    public void setSignedUrlRequests(List<SignedUrlRequestElements> signedUrlRequests) {
        this.signedUrlRequests = signedUrlRequests;
    }
}
