/*
 * Shows the platform time picker dialog for TimeInputField. newInstance stores the starting hour,
 * minute and required flag in the fragment arguments, so they survive recreation. The listener is
 * kept only in memory, so the owner must call setListener after creating the fragment and again
 * after recreation.
 */
package in.lansavik.android.base.inputfields;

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

    /**
     * Not stored in the arguments, so a recreated fragment has no listener until setListener is
     * called again.
     */
    private TimePickerDialog.OnTimeSetListener mListener;

    public void setListener(TimePickerDialog.OnTimeSetListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int hour = getArguments().getInt(HOUR);
        int minutes = getArguments().getInt(MINUTES);
        boolean isRequired = getArguments().getBoolean(REQUIRED);

        // Whether the clock is 12- or 24-hour follows the device's setting.
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), mListener,
                hour, minutes, DateFormat.is24HourFormat(getActivity()));

        // Optional fields get an explicit Cancel button that only closes the dialog, leaving the
        // field's time unchanged.
        if (!isRequired) {
            dialog.setButton(TimePickerDialog.BUTTON_NEGATIVE, getActivity().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    // Cancelling only dismisses the dialog
                }
            });
        }
        return dialog;
    }

    public static TimePickerFragment newInstance(int hour, int minutes, boolean isRequired) {
        TimePickerFragment frag = new TimePickerFragment();
        Bundle args = new Bundle();
        args.putInt(HOUR, hour);
        args.putInt(MINUTES, minutes);
        args.putBoolean(REQUIRED, isRequired);
        frag.setArguments(args);
        return frag;
    }

}
