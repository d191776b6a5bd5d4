/*
 * Abstract base holding a bucket, vertical, access and secret keys, a secure flag and a
 * service-provider string. OssConfig extends it with an endpoint and a signature version. All
 * fields have getters only.
 */
package in.lansavik.android.base.model.config;

/**
 * Base model holding configuration of data to connect to S3
 */
public abstract class S3Config {

    /**
     * String values that serviceProvider can be compared against; this class never makes that
     * check itself.
     */
    public static final String SERVICE_PROVIDER_S3 = "s3";
    public static final String SERVICE_PROVIDER_OSS = "oss";

    private String bucket;
    private String vertical;
    private String accessKey;
    private String secretKey;
    private boolean isSecure;
    private String serviceProvider;

    public String getAccessKey() {
        return accessKey;
    }

    public String getBucket() {
        return bucket;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getServiceProvider() {
        return serviceProvider;
    }

    public String getVertical() {
        return vertical;
    }

    public boolean isSecure() {
        return isSecure;
    }
}
