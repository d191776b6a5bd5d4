/*
 * Shows the platform date dialog configured only from fragment arguments: the initial year, month
 * and day, whether a date is required, which of the day, month and year columns appear, and
 * optional min/max bounds. The OK button sends the picker's values to the target fragment, or
 * failing that to the hosting activity, whichever implements OnDateSetListener.
 */
package in.lansavik.android.base.inputfields.datetimeinputfield;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {
    /**
     * Returned by getHiddenCode when the letter matches none of D, M or Y.
     */
    private static final int DMY = -1;
    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String DAY = "day";
    private static final String REQUIRED = "required";
    private static final String SHOW_D_M_Y = "show_d_m_y";
    private static final String MIN_DATE = "min_date";
    private static final String MAX_DATE = "max_date";

    private DatePickerDialog.OnDateSetListener mListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The target fragment takes precedence over the activity; if neither implements the
        // listener, mListener stays null and the OK handler's catch records the failure.
        if (getTargetFragment() instanceof DatePickerDialog.OnDateSetListener) {
            mListener = (DatePickerDialog.OnDateSetListener) getTargetFragment();
        } else if (getActivity() instanceof DatePickerDialog.OnDateSetListener) {
            mListener = (DatePickerDialog.OnDateSetListener) getActivity();
        }

        final int year = getArguments().getInt(YEAR);
        final int month = getArguments().getInt(MONTH);
        final int day = getArguments().getInt(DAY);
        final boolean required = getArguments().getBoolean(REQUIRED);
        final String showDmy = getArguments().getString(SHOW_D_M_Y) == null ? "DMY" : getArguments().getString(SHOW_D_M_Y);
        final long minDate = getArguments().getLong(MIN_DATE);
        final long maxDate = getArguments().getLong(MAX_DATE);

        // The dialog is created with no listener; results leave only through the custom positive
        // button below.
        final DatePickerDialog dialog = new DatePickerDialog(getActivity(), null, year, month, day) {

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Hide the picker columns that are not part of the requested D/M/Y format
                for (int i = 0; i < 3; i++) {
                    // Each of D, M and Y missing from showDmy hides its column; "MY", for example,
                    // hides only the day column.
                    if (!showDmy.contains("DMY".substring(i, i + 1))) {

                        int code = getHiddenCode(getActivity(), "DMY".substring(i, i + 1));

                        // getIdentifier returns 0 when the platform has no such id, so missing
                        // columns are skipped.
                        if (code != 0) {
                            View view = findViewById(code);
                            if (view != null)
                                view.setVisibility(View.GONE);
                        }
                    }
                }
            }

        };

        dialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getActivity().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final DatePicker picker = ((DatePickerDialog) dialog).getDatePicker();
                try {
                    picker.clearFocus();
                    mListener.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                } catch (RuntimeException e) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception("mListener:" + mListener + " Date Picker: " + picker));
                }
            }
        });

        // Required dates get no cancel button; optional ones get one that only closes the dialog.
        if (!required) {
            dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getActivity().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }

        // Zero means no bound; any other value is an offset from the current moment.
        if (minDate != 0) {
            dialog.getDatePicker().setMinDate(getDateWithoutTime(minDate));
        }

        if (maxDate != 0) {
            dialog.getDatePicker().setMaxDate(getDateWithoutTime(maxDate));
        }
        return dialog;
    }

    /**
     * Adds the offset to the current time and moves the result to midnight; an offset of minus
     * seven days in millis gives midnight seven days ago.
     */
    private long getDateWithoutTime(long time) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis() + time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTimeInMillis();

    }

    /**
     * Looks up the platform view id for the day, month or year column by name.
     */
    private int getHiddenCode(Activity activity, String c) {
        int code = DMY;
        if (c.contains("D")) {
            code = activity.getResources().getIdentifier("android:id/day",
                    null, null);
        }
        if (c.contains("M")) {
            code = activity.getResources().getIdentifier("android:id/month",
                    null, null);
        }
        if (c.contains("Y")) {
            code = activity.getResources().getIdentifier("android:id/year",
                    null, null);
        }
        return code;
    }
}
