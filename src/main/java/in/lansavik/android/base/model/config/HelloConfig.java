/*
 * Pairs a completed-calendar-list flag with a completed-calendar category code. Both are only read
 * here, because the class defines no setters.
 */
package in.lansavik.android.base.model.config;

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
