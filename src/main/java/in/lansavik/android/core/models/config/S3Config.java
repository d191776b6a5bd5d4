/*
 * Abstract base for object-storage credentials and bucket settings, so only subclasses such as
 * OssConfig can be instantiated. Every field is read-only through getters.
 */
package in.lansavik.android.core.models.config;

public abstract class S3Config {
    /**
     * serviceProvider is a free string, and nothing in this class compares it with these
     * constants. Callers must compare it with equals, since the constants are Strings.
     */
    public static final String SERVICE_PROVIDER_S3 = "s3";
    public static final String SERVICE_PROVIDER_OSS = "oss";

    private String vertical;
    private String serviceProvider;
    private String accessKey;
    private String secretKey;
    private String bucket;
    /**
     * The field and its getter share the name isSecure, so a serializer that maps by field name
     * expects the key isSecure.
     */
    private boolean isSecure;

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
