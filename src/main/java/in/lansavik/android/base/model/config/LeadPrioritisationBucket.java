/*
 * Describes one lead bucket with a code, display name, colour, description and int threshold. Gson
 * maps JSON keys onto these fields.
 */
package in.lansavik.android.base.model.config;

import com.google.gson.annotations.SerializedName;

public class LeadPrioritisationBucket {

    private String bucket;
    @SerializedName("bucketName")
    private String bucketName;
    private String colour;
    private String description;
    private int threshold;

    /**
     * Inserts 33 after every '#', so "#FF8800" becomes "#33FF8800", an Android #AARRGGBB string
     * with an added alpha byte. A null colour throws a NullPointerException.
     */
    public String getBackgroundColor() {
        return colour.replace("#", "#33");
    }

    public String getBucket() {
        return bucket;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getColor() {
        return colour;
    }

    public String getDescription() {
        return description;
    }

    public int getThreshold() {
        return threshold;
    }

}
