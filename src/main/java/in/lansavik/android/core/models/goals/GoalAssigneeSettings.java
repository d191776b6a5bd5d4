/*
 * Describes how a goal is assigned: start and end dates as longs, a target, an occurrence, a
 * recurring frequency and an untyped deleted value. Equality and hashing use only goalOccurrence
 * and recurringFrequency, and GoalCard.equals relies on that when it compares the assignee
 * settings of two cards.
 */
package in.lansavik.android.core.models.goals;

import java.util.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoalAssigneeSettings {
    @Expose
    @SerializedName("deleted") private Object deleted;
    @Expose
    @SerializedName("end_date") private long endDate;
    @Expose
    @SerializedName("goal_occurrence") private String goalOccurrence;
    @Expose
    @SerializedName("recurring_frequency") private String recurringFrequency;
    @Expose
    @SerializedName("start_date") private long startDate;
    @Expose
    @SerializedName("target") private double target;


    @Override
    public boolean equals(Object o) {
        // Dates, target and deleted are ignored, so two settings with the same occurrence and
        // frequency but different targets compare equal; two null fields also match through
        // Objects.equals.
        if (this == o) return true;
        if (!(o instanceof GoalAssigneeSettings)) return false;
        GoalAssigneeSettings that = (GoalAssigneeSettings) o;
        return Objects.equals(goalOccurrence, that.goalOccurrence) && Objects.equals
                (recurringFrequency, that.recurringFrequency);
    }

    public Object getDeleted() {
        return deleted;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getGoalOccurrence() {
        return goalOccurrence;
    }

    public String getRecurringFrequency() {
        return recurringFrequency;
    }

    public long getStartDate() {
        return startDate;
    }

    public double getTarget() {
        return target;
    }

    @Override
    public int hashCode() {
        return Objects.hash(goalOccurrence, recurringFrequency);
    }

    public void setDeleted(Object deleted) {
        this.deleted = deleted;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setGoalOccurrence(String goalOccurrence) {
        this.goalOccurrence = goalOccurrence;
    }

    public void setRecurringFrequency(String recurringFrequency) {
        this.recurringFrequency = recurringFrequency;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setTarget(double target) {
        this.target = target;
    }
}
