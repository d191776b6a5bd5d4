/*
 * Describes a schedule as five lists of ScheduleElement, one per calendar unit from months down to
 * minutes, plus the action names it allows. Each list has a getter and setter, while the allowed
 * actions can only be read here.
 */
package in.lansavik.android.core.models.config.cronSchedule;

import java.util.List;

public class CronSchedule {

  private List<String> allowedActions;
  private List<ScheduleElement> daysOfMonth;
  private List<ScheduleElement> daysOfWeek;
  private List<ScheduleElement> hoursOfDay;
  private List<ScheduleElement> minutesOfHour;
  private List<ScheduleElement> monthsOfYear;

  /**
   * Integer codes identify each schedule unit. No code here links them to the lists; the values
   * 1001 to 1005 run from the largest unit to the smallest.
   */
  public static final int MONTHS_OF_YEAR = 1001;
  public static final int DAYS_OF_MONTH = 1002;
  public static final int DAYS_OF_WEEK = 1003;
  public static final int HOURS_OF_DAY = 1004;
  public static final int MINUTES_OF_HOUR = 1005;

  public List<String> getAllowedActions() {
    return allowedActions;
  }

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
