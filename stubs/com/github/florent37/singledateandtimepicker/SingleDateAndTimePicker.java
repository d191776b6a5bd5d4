// Stand-in for singledateandtimepicker's SingleDateAndTimePicker: wheel columns (day, year, month, day of month, hour, minute) that hold and return one date.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SingleDateAndTimePicker extends LinearLayout {
    private static final int DAYS_AROUND = 365;

    public interface OnDateChangedListener {
        void onDateChanged(String displayed, Date date);
    }

    private final Calendar calendar = Calendar.getInstance();
    private final Calendar dayAnchor = Calendar.getInstance();
    private final List<OnDateChangedListener> listeners = new ArrayList<>();
    private final NumberPicker days;
    private final NumberPicker years;
    private final NumberPicker months;
    private final NumberPicker daysOfMonth;
    private final NumberPicker hours;
    private final NumberPicker minutes;
    private Date maxDate;
    private int stepSizeMinutes = 1;
    private String monthFormat = "MMMM";
    private boolean updating;

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        days = addColumn(true);
        years = addColumn(false);
        months = addColumn(false);
        daysOfMonth = addColumn(false);
        hours = addColumn(true);
        minutes = addColumn(true);
        years.setMinValue(1900);
        years.setMaxValue(2100);
        hours.setMinValue(0);
        hours.setMaxValue(23);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        refreshColumns();
    }

    private NumberPicker addColumn(boolean visible) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setWrapSelectorWheel(false);
        picker.setVisibility(visible ? VISIBLE : GONE);
        picker.setOnValueChangedListener((p, oldValue, newValue) -> onColumnChanged(p));
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    public Date getDate() {
        return calendar.getTime();
    }

    /** Moves the picker to the date without telling the listeners. */
    public void setDefaultDate(Date date) {
        if (date == null) {
            return;
        }
        calendar.setTime(date);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        clampAndRound();
        dayAnchor.setTime(calendar.getTime());
        refreshColumns();
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        clampAndRound();
        refreshColumns();
    }

    public void setStepSizeMinutes(int step) {
        stepSizeMinutes = Math.max(1, Math.min(60, step));
        clampAndRound();
        refreshColumns();
    }

    public void setTextSize(int pixels) {
        for (NumberPicker picker : new NumberPicker[]{days, years, months, daysOfMonth, hours, minutes}) {
            picker.setTextSize(pixels);
        }
    }

    public void setMonthFormat(String format) {
        monthFormat = format;
        refreshColumns();
    }

    public void setDisplayDays(boolean display) {
        days.setVisibility(display ? VISIBLE : GONE);
    }

    public void setDisplayYears(boolean display) {
        years.setVisibility(display ? VISIBLE : GONE);
    }

    public void setDisplayMonths(boolean display) {
        months.setVisibility(display ? VISIBLE : GONE);
    }

    public void setDisplayDaysOfMonth(boolean display) {
        daysOfMonth.setVisibility(display ? VISIBLE : GONE);
    }

    public void setDisplayHours(boolean display) {
        hours.setVisibility(display ? VISIBLE : GONE);
    }

    public void setDisplayMinutes(boolean display) {
        minutes.setVisibility(display ? VISIBLE : GONE);
    }

    public void addOnDateChangedListener(OnDateChangedListener listener) {
        listeners.add(listener);
    }

    private void clampAndRound() {
        int minute = calendar.get(Calendar.MINUTE);
        calendar.set(Calendar.MINUTE, minute - minute % stepSizeMinutes);
        if (maxDate != null && calendar.getTime().after(maxDate)) {
            calendar.setTime(maxDate);
            int max = calendar.get(Calendar.MINUTE);
            calendar.set(Calendar.MINUTE, max - max % stepSizeMinutes);
        }
    }

    private static void setRange(NumberPicker picker, String[] labels, int min, int max) {
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(labels);
    }

    /** Rebuilds every column's range and labels around the held date. */
    private void refreshColumns() {
        updating = true;
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE d MMM", Locale.getDefault());
        String[] dayLabels = new String[DAYS_AROUND * 2 + 1];
        Calendar day = (Calendar) dayAnchor.clone();
        day.add(Calendar.DAY_OF_YEAR, -DAYS_AROUND);
        for (int i = 0; i < dayLabels.length; i++) {
            dayLabels[i] = dayFormat.format(day.getTime());
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        setRange(days, dayLabels, 0, dayLabels.length - 1);
        days.setValue(DAYS_AROUND + daysBetween(dayAnchor, calendar));

        SimpleDateFormat monthFormatter = new SimpleDateFormat(monthFormat, Locale.getDefault());
        String[] monthLabels = new String[12];
        Calendar month = Calendar.getInstance();
        month.set(2000, Calendar.JANUARY, 1);
        for (int i = 0; i < 12; i++) {
            month.set(Calendar.MONTH, i);
            monthLabels[i] = monthFormatter.format(month.getTime());
        }
        setRange(months, monthLabels, 0, 11);
        months.setValue(calendar.get(Calendar.MONTH));
        years.setValue(calendar.get(Calendar.YEAR));

        daysOfMonth.setMinValue(1);
        daysOfMonth.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        daysOfMonth.setValue(calendar.get(Calendar.DAY_OF_MONTH));

        hours.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        String[] minuteLabels = new String[60 / stepSizeMinutes];
        for (int i = 0; i < minuteLabels.length; i++) {
            minuteLabels[i] = String.format(Locale.getDefault(), "%02d", i * stepSizeMinutes);
        }
        setRange(minutes, minuteLabels, 0, minuteLabels.length - 1);
        minutes.setValue(calendar.get(Calendar.MINUTE) / stepSizeMinutes);
        updating = false;
    }

    private static int daysBetween(Calendar from, Calendar to) {
        Calendar a = (Calendar) from.clone();
        Calendar b = (Calendar) to.clone();
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 12);
            c.set(Calendar.MINUTE, 0);
        }
        long diff = b.getTimeInMillis() - a.getTimeInMillis();
        return (int) Math.round(diff / 86_400_000.0);
    }

    private void onColumnChanged(NumberPicker picker) {
        if (updating) {
            return;
        }
        if (picker == days) {
            Calendar day = (Calendar) dayAnchor.clone();
            day.add(Calendar.DAY_OF_YEAR, days.getValue() - DAYS_AROUND);
            calendar.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        } else if (picker == years || picker == months || picker == daysOfMonth) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, years.getValue());
            calendar.set(Calendar.MONTH, months.getValue());
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(daysOfMonth.getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else if (picker == hours) {
            calendar.set(Calendar.HOUR_OF_DAY, hours.getValue());
        } else if (picker == minutes) {
            calendar.set(Calendar.MINUTE, minutes.getValue() * stepSizeMinutes);
        }
        clampAndRound();
        refreshColumns();
        Date date = calendar.getTime();
        String displayed = new SimpleDateFormat("EEE d MMM yyyy HH:mm", Locale.getDefault()).format(date);
        for (OnDateChangedListener listener : new ArrayList<>(listeners)) {
            listener.onDateChanged(displayed, date);
        }
    }
}
