/*
 * Holds one goal's progress figures as read from JSON by Gson, keyed by the snake_case names in
 * each @SerializedName. Boxed fields stay null when a key is missing, while the primitive value
 * field defaults to 0.0; only getExpectedProgress swaps a missing number for a default.
 */
package in.lansavik.android.core.models.goals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Achievement {

    @Expose
    @SerializedName("data_type")
    private String dataType;

    @Expose
    @SerializedName("expected_progress")
    private Double expectedProgress;

    @Expose
    @SerializedName("goal_progress_type")
    private String goalProgressType;

    @Expose
    @SerializedName("last_updated_date")
    private Long lastUpdatedDate;

    @Expose
    @SerializedName("progress_percentage")
    private Integer progressPercentage;

    @Expose
    @SerializedName("value")
    private double value;

    public String getDataType() {
        return dataType;
    }

    public Double getExpectedProgress() {
        // The Double and int operands promote to double, so the result is never null: a missing
        // expected_progress yields 0.0, and a stored 42.5 comes back as 42.5.
        return expectedProgress!=null ? expectedProgress:0;
    }

    public String getGoalProgressType() {
        return goalProgressType;
    }

    public Long getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public Integer getProgressPercentage() {
        return progressPercentage;
    }

    public double getValue() {
        return value;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setExpectedProgress(Double expectedProgress) {
        this.expectedProgress = expectedProgress;
    }

    public void setGoalProgressType(String goalProgressType) {
        this.goalProgressType = goalProgressType;
    }

    public void setLastUpdatedDate(Long lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    public void setProgressPercentage(Integer progressPercentage) {
        this.progressPercentage = progressPercentage;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
