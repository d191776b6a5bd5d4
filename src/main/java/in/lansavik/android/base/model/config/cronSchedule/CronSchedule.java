/*
 * Plain holder for a cron-like schedule split into five lists of ScheduleElement, one each for
 * months, days of month, days of week, hours and minutes. Each list starts null and is set only
 * through its setter. Each getter hands back the very list it holds, so a caller that changes that
 * list changes this schedule.
 */
package in.lansavik.android.base.model.config.cronSchedule;

import java.util.List;

public class CronSchedule {

    private List<ScheduleElement> daysOfMonth;
    private List<ScheduleElement> daysOfWeek;
    private List<ScheduleElement> hoursOfDay;
    private List<ScheduleElement> minutesOfHour;
    private List<ScheduleElement> monthsOfYear;

    /**
     * Five distinct int tags, 1001 through 1005, one per list kind; because they are distinct, a
     * caller can switch on them to pick a list.
     */
    public static final int MONTHS_OF_YEAR = 1001;
    public static final int DAYS_OF_MONTH = 1002;
    public static final int DAYS_OF_WEEK = 1003;
    public static final int HOURS_OF_DAY = 1004;
    public static final int MINUTES_OF_HOUR = 1005;

    public List<ScheduleElement> getDaysOfMonth() {
        return daysOfMonth;
    }

    public List<ScheduleElement> getDaysOfWeek() {
        return daysOfWeek;
    }

    public List<ScheduleElement> getHoursOfDay() {
        return hoursOfDay;
    }

    public List<ScheduleElement> getMinutesOfHour() {
        return minutesOfHour;
    }

    public List<ScheduleElement> getMonthsOfYear() {
        return monthsOfYear;
    }

    public void setDaysOfMonth(List<ScheduleElement> daysOfMonth) {
        this.daysOfMonth = daysOfMonth;
    }

    public void setDaysOfWeek(List<ScheduleElement> daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public void setHoursOfDay(List<ScheduleElement> hoursOfDay) {
        this.hoursOfDay = hoursOfDay;
    }

    public void setMinutesOfHour(List<ScheduleElement> minutesOfHour) {
        this.minutesOfHour = minutesOfHour;
    }

    public void setMonthsOfYear(List<ScheduleElement> monthsOfYear) {
        this.monthsOfYear = monthsOfYear;
    }
}
