/*
 * Adds a read-only region string to the fields inherited from S3Config.
 */
package in.lansavik.android.core.models.config;

public class AmazonS3Config extends S3Config {
    private String region;

    public String getRegion() {
        return region;
    }
}
