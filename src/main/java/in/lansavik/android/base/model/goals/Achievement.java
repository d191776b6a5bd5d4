/*
 * Holds one progress record as plain fields with getters and setters and no logic. Each field is
 * tagged with c_2 naming a snake_case key, and setters store values unchecked.
 */
package in.lansavik.android.base.model.goals;

import r9.a_2;
import r9.c_2;

public class Achievement {

    @a_2
    @c_2(value = "data_type")
    private String dataType;
    /**
     * Boxed Integer, so getExpectedProgress can return null, and unboxing it into an int without a
     * check throws NullPointerException.
     */
    @a_2
    @c_2(value = "expected_progress")
    private Integer expectedProgress;
    @a_2
    @c_2(value = "goal_progress_type")
    private String goalProgressType;
    @a_2
    @c_2(value = "last_updated_date")
    private Long lastUpdatedDate;
    @a_2
    @c_2(value = "progress_percentage")
    private Integer progressPercentage;
    /**
     * Primitive double, unlike the boxed fields above, so an unset value reads as 0.0 rather than
     * null and cannot be told apart from a real zero.
     */
    @a_2
    @c_2(value = "value")
    private double value;

    public String getDataType() {
        return dataType;
    }

    public Integer getExpectedProgress() {
        return expectedProgress;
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

    public void setExpectedProgress(Integer expectedProgress) {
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
