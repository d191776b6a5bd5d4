package in.lansavik.android.core.models.login;

import in.lansavik.android.core.models.network.BaseResponse;

import sd.c_2;

/**
 * Import progress counters. Each annotation repeats its own field's name.
 */
public class SfImportStatusResponse extends BaseResponse {
    @c_2("criticalCompleted")
    private long criticalCompleted;

    @c_2("criticalJobs")
    private long criticalJobs;

    @c_2("statusCode")
    private long statusCode;

    @c_2("statusFlag")
    private boolean statusFlag;

    /**
     * Taken as delivered. Nothing here computes it from totalCompletedJobs and totalJobs, so it
     * can differ from their ratio.
     */
    @c_2("totalCompletePercentage")
    private long totalCompletePercentage;

    @c_2("totalCompletedJobs")
    private long totalCompletedJobs;

    @c_2("totalJobs")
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
