/*
 * Reports the progress of import jobs as overall and critical job counts, completed counts, a
 * completion percentage, a status flag and a status code. All of these are read-only on top of the
 * shared response base.
 */
package in.lansavik.android.base.model.login;

import in.lansavik.android.base.model.network.BaseResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Progress of the import jobs.
 */
public class SfImportStatusResponse extends BaseResponse {
    /**
     * Each SerializedName repeats its field name, so the JSON keys stay fixed even if a Java field
     * is renamed.
     */
    @SerializedName("statusFlag")
    private boolean statusFlag;
    @SerializedName("totalJobs")
    private long totalJobs;
    @SerializedName("criticalJobs")
    private long criticalJobs;
    @SerializedName("statusCode")
    private long statusCode;
    @SerializedName("totalCompletedJobs")
    private long totalCompletedJobs;
    @SerializedName("criticalCompleted")
    private long criticalCompleted;
    /**
     * Held as a long, so only whole-number percentages can be stored.
     */
    @SerializedName("totalCompletePercentage")
    private long totalCompletePercentage;

    public long getCriticalCompleted() {
        return criticalCompleted;
    }

    public long getCriticalJobs() {
        return criticalJobs;
    }

    public long getStatusCode() {
        return statusCode;
    }

    public boolean getStatusFlag() {
        return statusFlag;
    }

    public long getTotalCompletePercentage() {
        return totalCompletePercentage;
    }

    public long getTotalCompletedJobs() {
        return totalCompletedJobs;
    }

    public long getTotalJobs() {
        return totalJobs;
    }
}
