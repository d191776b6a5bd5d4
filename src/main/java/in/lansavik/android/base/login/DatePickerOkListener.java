/*
 * Applies the date chosen in the picker when the positive button is pressed. It writes the
 * formatted day into the date view, stores that day (at the current time of day) as the fragment's
 * selected date, syncs the shared calendar to it and reloads the event list.
 */
package in.lansavik.android.base.login;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

class DatePickerOkListener implements DialogInterface.OnClickListener {
    final DatePickerClickListener clickListener;

    DatePickerOkListener(DatePickerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog passed in is the DatePickerDialog this listener was registered on, so the
        // cast holds; getMonth is zero-based, which formatSelectedDate expects.
        DatePicker newDate = ((DatePickerDialog) dialog).getDatePicker();
        clickListener.dateView.setText(
                EventLogsFragment.formatSelectedDate(
                        clickListener.fragment,
                        newDate.getDayOfMonth(),
                        newDate.getMonth(),
                        newDate.getYear())); // set date view
        // Starts from now and replaces only day, month and year, so picking the 5th of March at
        // 14:30 stores the 5th of March at 14:30.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, newDate.getDayOfMonth());
        calendar.set(Calendar.MONTH, newDate.getMonth());
        calendar.set(Calendar.YEAR, newDate.getYear());
        EventLogsFragment.setSelectedDateMillis(clickListener.fragment, calendar.getTimeInMillis());
        // Copies the stored value back into the shared calendar so reopening the dialog starts on
        // the picked day.
        clickListener.calendar.setTimeInMillis(EventLogsFragment.getSelectedDateMillis(clickListener.fragment));
        EventLogsFragment.reloadEventLogs(clickListener.fragment);
    }
}
