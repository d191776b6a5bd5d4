/*
 * Adds an endpoint string and a signature version string to the inherited S3Config settings.
 * Neither has a setter, so both stay null unless written from outside.
 */
package in.lansavik.android.core.models.config;

public class OssConfig extends S3Config {
    private String endpoint;
    private String signatureVersion;

    public String getEndpoint() {
        return endpoint;
    }

    public String getSignatureVersion() {
        return signatureVersion;
    }
}
