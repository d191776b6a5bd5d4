/*
 * Holds one assignee's goal window, target and recurrence as mutable fields. Its equality and hash
 * use only the occurrence and frequency strings, so settings that differ only in dates, target or
 * deleted are treated as the same entry.
 */
package in.lansavik.android.base.model.goals;

import java.util.Objects;

import r9.a_2;
import r9.c_2;

public class GoalAssigneeSettings {

    /**
     * Typed as Object, so any value type can be stored, and callers must check its runtime type
     * before using it.
     */
    @a_2
    @c_2(value = "deleted")
    private Object deleted;

    @a_2
    @c_2(value = "end_date")
    private long endDate;

    @a_2
    @c_2(value = "goal_occurrence")
    private String goalOccurrence;

    @a_2
    @c_2(value = "recurring_frequency")
    private String recurringFrequency;

    @a_2
    @c_2(value = "start_date")
    private long startDate;

    @a_2
    @c_2(value = "target")
    private double target;

    /**
     * Compares only goalOccurrence and recurringFrequency, null-safely through Objects.equals. For
     * example, two instances with the same occurrence and frequency but start dates of 100 and 200
     * are equal. Using instanceof lets subclasses compare equal to this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GoalAssigneeSettings)) return false;
        GoalAssigneeSettings that = (GoalAssigneeSettings) o;
        return Objects.equals(goalOccurrence, that.goalOccurrence) && Objects.equals(recurringFrequency, that.recurringFrequency);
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

    /**
     * Hashes the same two fields equals compares, keeping the two consistent. Changing either
     * field with a setter while the object sits in a HashSet or a HashMap key changes its bucket,
     * and lookups can then miss it.
     */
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
