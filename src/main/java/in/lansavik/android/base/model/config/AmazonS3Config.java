/*
 * Extends S3Config with a region string, readable but not settable here.
 */
package in.lansavik.android.base.model.config;

public class AmazonS3Config extends S3Config {
    private String region;

    public String getRegion() {
        return region;
    }
}
