/*
 * Opens a date picker when the date button of EventLogsFragment is tapped, seeded from the
 * Calendar the fragment shares with this listener. The dialog's own date-set callback is a no-op,
 * so nothing changes while scrolling the picker. The positive button is replaced by
 * DatePickerOkListener, which applies the choice and reloads the list, and the negative button
 * only dismisses. A new dialog is built on each tap.
 */
package in.lansavik.android.base.login;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.getvymo.android.R;

import java.util.Calendar;

class DatePickerClickListener implements View.OnClickListener {
    final TextView dateView;
    final EventLogsFragment fragment;
    /**
     * The same Calendar instance the fragment created in onViewReady; DatePickerOkListener moves
     * it to each picked date, so the next dialog opens there.
     */
    final Calendar calendar;

    DatePickerClickListener(EventLogsFragment fragment, Calendar calendar, TextView dateView) {
        this.fragment = fragment;
        this.calendar = calendar;
        this.dateView = dateView;
    }

    @Override
    public void onClick(View v) {
        DatePickerDialog dialog =
                new DatePickerDialog(
                        fragment.getActivity(),
                        new EmptyDateSetListener(this),
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
        // Caps the picker at the current moment, so days after today cannot be selected.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                fragment.getString(R.string.ok),
                new DatePickerOkListener(this));
        dialog.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                fragment.getString(R.string.cancel),
                new DatePickerCancelListener(this, dialog));
        dialog.show();
    }
}
