/*
 * Holds a calendarCompletedList flag and a completed calendar category code, both read-only
 * through getters.
 */
package in.lansavik.android.core.models.config;

public class HelloConfig {
    private boolean calendarCompletedList;
    private String completedCalendarCategoryCode;

    public String getCompletedCalendarCategoryCode() {
        return completedCalendarCategoryCode;
    }

    public boolean isCalendarCompletedList() {
        return calendarCompletedList;
    }
}
