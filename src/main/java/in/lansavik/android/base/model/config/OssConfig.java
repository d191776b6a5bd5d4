package in.lansavik.android.base.model.config;

/**
 * Model holding configuration of data to connect to Oss
 */
public class OssConfig extends S3Config {

    /**
     * Adds the endpoint and signature version to the shared S3Config fields.
     */
    private String endpoint;
    private String signatureVersion;

    public String getEndpoint() {
        return endpoint;
    }
    public String getSignatureVersion() {
        return signatureVersion;
    }
}
