/*
 * Handles the negative button of the date dialog built by DatePickerClickListener by dismissing
 * that dialog, leaving the selected date, date text and event list unchanged.
 */
package in.lansavik.android.base.login;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

class DatePickerCancelListener implements DialogInterface.OnClickListener {
    final DatePickerClickListener clickListener;
    final DatePickerDialog dialog;

    DatePickerCancelListener(DatePickerClickListener clickListener, DatePickerDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
