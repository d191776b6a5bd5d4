/*
 * One lead priority bucket with code, name, description, colour and threshold, plus accessors that
 * derive a tinted background colour and an integer threshold.
 */
package in.lansavik.android.core.models.config;

import com.google.gson.annotations.SerializedName;

public class LeadPrioritisationBucket {

    private String bucket;
    /**
     * Pins the JSON key to bucketName, whatever Gson field-naming policy is in force.
     */
    @SerializedName("bucketName")
    private String bucketName;
    private String colour;
    private String description;
    private double threshold;

    /**
     * Every '#' becomes '#33', so "#FF0000" yields "#33FF0000"; a null colour throws
     * NullPointerException.
     */
    public String getBackgroundColor() {
        return this.colour.replace("#", "#33");
    }

    public String getBucket() {
        return this.bucket;
    }

    public String getBucketName() {
        return this.bucketName;
    }

    public String getColor() {
        return this.colour;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * The cast truncates toward zero, so a threshold of 42.9 gives 42.
     */
    public int getThreshold() {
        return (int) this.threshold;
    }
}
