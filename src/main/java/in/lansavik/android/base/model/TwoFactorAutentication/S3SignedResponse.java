/*
 * Holds the signed request string from the server, bound through the signed_request field name.
 */
package in.lansavik.android.base.model.TwoFactorAutentication;

import serialization.ApiField;

public class S3SignedResponse {

    @ApiField("signed_request")
    private String signedRequest;

    public String getSignedRequest() {
        return signedRequest;
    }
}
