/*
 * Progress report that extends BaseResponse with job counts. It gives the critical jobs and how
 * many are completed, the total jobs and how many are completed, a total completion percentage, a
 * status code and a status flag. Each SerializedName repeats its field name, so the JSON keys
 * match the Java names, and renaming a field without touching its annotation leaves parsing
 * unchanged.
 */
package in.lansavik.android.core.models.login;

import in.lansavik.android.core.models.network.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class SfImportStatusResponse extends BaseResponse {
    @SerializedName("criticalCompleted")
    private long criticalCompleted;

    @SerializedName("criticalJobs")
    private long criticalJobs;

    @SerializedName("statusCode")
    private long statusCode;

    @SerializedName("statusFlag")
    private boolean statusFlag;

    /**
     * Stored as its own long rather than derived from totalCompletedJobs and totalJobs, so it need
     * not match their ratio. For example, 3 of 4 jobs completed shows as 75 only if the payload
     * says so.
     */
    @SerializedName("totalCompletePercentage")
    private long totalCompletePercentage;

    @SerializedName("totalCompletedJobs")
    private long totalCompletedJobs;

    @SerializedName("totalJobs")
    private long totalJobs;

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
