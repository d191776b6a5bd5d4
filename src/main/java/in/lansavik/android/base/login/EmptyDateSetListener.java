/*
 * Supplies the date-set callback DatePickerDialog requires as a no-op; choices take effect only
 * through DatePickerOkListener.
 */
package in.lansavik.android.base.login;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class EmptyDateSetListener implements DatePickerDialog.OnDateSetListener {
    final DatePickerClickListener clickListener;

    EmptyDateSetListener(DatePickerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {}
}
