/*
 * Callbacks a picker uses to return a chosen date, time, date-time or start–end range, or to clear
 * it.
 */
package in.lansavik.android.base.inputfields.datetimeinputfield;

import java.util.Calendar;

public interface IDateTimeListener {

    void onDateTimeSet(int year, int month, int day, int hour, int minute);


    void onDateSet(int year, int month, int day);

    void onTimeSet(int hour, int minute);

    void clearValue();

    void onTimeRangeSet(Calendar startTime, Calendar endTime);
}
