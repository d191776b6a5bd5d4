/*
 * Wraps a TimePickerDialog in a DialogFragment whose initial hour, minute and required flag are
 * stored in the fragment arguments by newInstance. The listener is set separately through
 * setOnTimeSetListener and handed to the dialog when onCreateDialog runs, so it must be set before
 * the dialog is created.
 */
package in.lansavik.android.base.inputfields.datetimeinputfield;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.fragment.app.DialogFragment;

public class TimePickerFragment extends DialogFragment {
    private static final String HOUR = "hour";
    private static final String MINUTES = "minutes";
    private static final String REQUIRED = "required";
    private TimePickerDialog.OnTimeSetListener mListener;

    public static TimePickerFragment newInstance(int hour, int minutes, boolean required) {
        TimePickerFragment fragment = new TimePickerFragment();
        Bundle args = new Bundle();
        args.putInt(HOUR, hour);
        args.putInt(MINUTES, minutes);
        args.putBoolean(REQUIRED, required);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnTimeSetListener(TimePickerDialog.OnTimeSetListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read the initial time for the picker from the arguments
        int hour = getArguments().getInt(HOUR);
        int minutes = getArguments().getInt(MINUTES);
        boolean isRequired = getArguments().getBoolean(REQUIRED);
        // The clock style follows the device's 24-hour setting, and the chosen time is reported
        // through mListener.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), mListener, hour, minutes,
                DateFormat.is24HourFormat(getActivity()));
        // Only optional fields get a Cancel button; its handler is empty, so tapping it closes the
        // dialog without calling mListener.
        if (!isRequired) {
            timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
        return timePickerDialog;
    }

}
