/*
 * Shows a date picker dialog built from arguments that newInstance packs, so the settings survive
 * when the fragment is recreated. The OK result goes to a listener set through
 * setOnDateSetListener. onCreateDialog seeds the picker with the year, month and day, and hides
 * any day, month or year column absent from the show-DMY string. It adds a cancel button only for
 * optional fields and applies min and max limits, which are given as offsets from now.
 */
package in.lansavik.android.base.inputfields;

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

    private DatePickerDialog.OnDateSetListener mListener;
    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String DAY = "day";
    private static final String REQUIRED = "required";
    private static final String SHOW_D_M_Y = "show_d_m_y";
    private static final String MIN_DATE = "min_date";
    private static final String MAX_DATE = "max_date";
    /**
     * Returned by getHiddenCode when the letter names no column. getIdentifier itself returns 0
     * for an unknown name, which onCreate checks for.
     */
    private static final int DMY = -1;

    /**
     * dateDiff is an offset in milliseconds from the current time, and the result is that day's
     * local midnight. Example: 86400000 gives tomorrow at 00:00:00, and -1 gives today at 00:00:00
     * except in the first millisecond of a day.
     */
    private long getDateWithoutTime(long dateDiff) {
        // calendar will have midnight time. so can be used for min and max dates
        Calendar staticDate = Calendar.getInstance();
        staticDate.setTimeInMillis(System.currentTimeMillis() + dateDiff);
        staticDate.set(Calendar.HOUR_OF_DAY, 0);
        staticDate.set(Calendar.MINUTE, 0);
        staticDate.set(Calendar.SECOND, 0);
        return staticDate.getTimeInMillis();
    }

    /**
     * Maps a letter to the framework's picker column id. When given more than one letter, the last
     * match wins, since Y is checked after M and M after D.
     */
    private int getHiddenCode(Activity activity, String showDMY) {
        int hiddenCode = DMY;
        if (showDMY.contains("D"))
            hiddenCode = activity.getResources().getIdentifier("android:id/day", null, null);
        if (showDMY.contains("M"))
            hiddenCode = activity.getResources().getIdentifier("android:id/month", null, null);
        if (showDMY.contains("Y"))
            hiddenCode = activity.getResources().getIdentifier("android:id/year", null, null);
        return hiddenCode;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int year = getArguments().getInt(YEAR);
        int month = getArguments().getInt(MONTH);
        int day = getArguments().getInt(DAY);
        boolean required = getArguments().getBoolean(REQUIRED);
        // A missing show-DMY string means all three columns are shown.
        final String showDMYFormat =     getArguments().getString(SHOW_D_M_Y) == null ? "DMY" : getArguments().getString(SHOW_D_M_Y) ;
        long minDate = getArguments().getLong(MIN_DATE);
        long maxDate = getArguments().getLong(MAX_DATE);
        // No listener is passed to the dialog itself; the result is delivered only by the OK
        // button set below.
        final DatePickerDialog dialog = new DatePickerDialog(getActivity(), null, year, month, day) {
            // hide the fields not asked for
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Example: with "MY", only D is missing, so the day column is looked up and set to
                // GONE. A column not found in the dialog's layout is left alone.
                for (int i = 0; i < 3; i++) {
                    if (!showDMYFormat.contains( "DMY".substring(i, i + 1))) {
                        int hiddenCode = getHiddenCode(getActivity(), "DMY".substring(i, i + 1));
                        if (hiddenCode != 0) {
                            View hiddenObject = findViewById(hiddenCode);
                            if (hiddenObject != null) {
                                hiddenObject.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        };

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                DatePicker datePicker = dialog.getDatePicker();
                try {
                    datePicker.clearFocus();
                    mListener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                } catch (RuntimeException e) {
                    // mListener is not kept in the arguments, so a fragment rebuilt by the system
                    // has none until its date field sets it again. The failure is recorded instead
                    // of crashing.
                    FirebaseCrashlytics.getInstance().recordException(new Exception("mListener:" + mListener + " Date Picker: " + datePicker));
                }
            }
        });
        // Required fields get no cancel button. Optional fields get one that only closes the
        // dialog, leaving the field's date unchanged.
        if (!required) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // no action required.
                }
            });
        }
        // A limit of 0 means no limit. Any other value is turned into a midnight through
        // getDateWithoutTime.
        if (minDate != 0) {
            dialog.getDatePicker().setMinDate(getDateWithoutTime(minDate));
        }

        if (maxDate != 0) {
            dialog.getDatePicker().setMaxDate(getDateWithoutTime(maxDate));
        }

        return dialog;
    }

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        mListener = listener;
    }

    /**
     * The listener is not part of the arguments, so callers set it after this returns.
     */
    public static DatePickerFragment newInstance(int year, int month, int day, boolean required, String dmy, long minDate, long maxDate) {
        DatePickerFragment f = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putInt(YEAR, year);
        args.putInt(MONTH, month);
        args.putInt(DAY, day);
        args.putBoolean(REQUIRED, required);
        args.putString(SHOW_D_M_Y, dmy);
        args.putLong(MIN_DATE, minDate);
        args.putLong(MAX_DATE, maxDate);
        f.setArguments(args);
        return f;
    }

}
