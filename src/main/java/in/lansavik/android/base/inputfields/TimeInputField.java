/*
 * Provides a time-of-day form field drawn as a one-item spinner that shows either a hint or the
 * chosen time in 12-hour form. The starting time comes from saved state first, then from a
 * pre-populated timestamp or "hh:mm a" text, and otherwise defaults to the next whole hour with
 * the hint shown. Touching the spinner adds a TimePickerFragment tagged with the field code, and
 * onTimeSet writes the picked hour and minute into the shared Calendar. The mTimeSet flag records
 * whether a real time has been given. getValue, putValues, saveState and the validation methods
 * all act on that flag.
 */
package in.lansavik.android.base.inputfields;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.json.core.JsonMapper;

import de.greenrobot.event.EventBus;

import in.lansavik.android.base.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class TimeInputField extends ParentInputField implements TimePickerDialog.OnTimeSetListener,
        View.OnTouchListener {

    /**
     * Parses non-timestamp pre-populated text such as "09:30 PM"; parsing sets only the time of
     * day, on the epoch date.
     */
    private static final SimpleDateFormat PREPOPULATE_FORMAT = new SimpleDateFormat("hh:mm a");
    private static final String TIME_MILLIS = "time_millis";
    private AppCompatActivity mActivity;
    private Spinner mTime;
    private Calendar mCalendar;
    /**
     * True once a time has come from state, pre-population, the picker or setTimeMillis; while
     * false, no value is emitted and required validation fails.
     */
    private boolean mTimeSet;
    private final String TAG = "TimeIF";
    private String mPrePopulateValue;

    public TimeInputField(AppCompatActivity context, Bundle state, String prePopulate, InputFieldType
            inputFieldType, String hint, EventBus eventBus, EditMode editMode, String invalidImageErrorMessage) {
        super(context, eventBus, editMode,invalidImageErrorMessage);
        mActivity = context;
        mInputFieldType = inputFieldType;
        mTime = new Spinner(mActivity);
        mTime.setOnTouchListener(this);
        mCalendar = Calendar.getInstance();
        this.mPrePopulateValue = prePopulate;
        String code = mInputFieldType.getCode();

        // Saved state takes precedence over the pre-populated value.
        if (state != null && state.containsKey(code + TIME_MILLIS)) {
            mCalendar.setTimeInMillis(state.getLong(code + TIME_MILLIS));
            updateTimeDisplay();
        } else if (prePopulate != null) {
            try {
                // A timestamp string is taken as epoch milliseconds, and any other text is parsed
                // with PREPOPULATE_FORMAT.
                if (DateUtil.isTimestamp(prePopulate))
                    mCalendar.setTimeInMillis(Long.parseLong(prePopulate));
                else
                    mCalendar.setTime(PREPOPULATE_FORMAT.parse(prePopulate));
                updateTimeDisplay();
            } catch (ParseException e) {
                // Unable to parse the pre-population time, ignore
                setSpinnerText(inputFieldType.getHint());
                mTimeSet = false;
            }
        } else {
            // Default the calendar to the start of the next hour and show the hint
            mCalendar.add(Calendar.HOUR_OF_DAY, 1);
            mCalendar.set(Calendar.MINUTE,0);
            setSpinnerText(hint == null ? inputFieldType.getHint() : hint);
            mTimeSet = false;
        }
        // A picker that the system rebuilt with the form (after a rotation) has lost its listener;
        // this rebuilt field takes it back, so the time set on it still lands here.
        Fragment picker = mActivity.getSupportFragmentManager().findFragmentByTag("timePicker" + code);
        if (picker instanceof TimePickerFragment) {
            ((TimePickerFragment) picker).setListener(this);
        }
    }

    private String getText() {
        return DateUtil.timeToTwelveHourString(mCalendar.getTimeInMillis());
    }

    /**
     * The spinner holds a single item, so it acts only as a label; the actual choice is made
     * through the picker.
     */
    private void setSpinnerText(String hint) {
        String[] timeString = new String[1];
        timeString[0] = hint;
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mActivity,
                android.R.layout.simple_spinner_dropdown_item, timeString);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mTime.setAdapter(dataAdapter);
    }

    public void setTimeMillis(long timeMillis) {
        mCalendar.setTimeInMillis(timeMillis);
        updateTimeDisplay();
    }

    @Override
    public View getDisplayView() {
        return createDisplayView(mInputFieldType.getHint(), getText());
    }

    @Override
    public boolean validate() {
        if (mInputFieldType.isRequired() && !mTimeSet) {
            TextView selectedText = (TextView) mTime.getSelectedView();
            if (selectedText != null)
                selectedText.setTextColor(mActivity.getResources().getColor(android.R.color.holo_red_dark));

            EventBus.getDefault().post(this);

            return false;
        }
        return true;
    }

    @Override
    public View getInputView() {
        return mTime;
    }

    @Override
    public View getEditableView() {
        if(mInputFieldType.isReadOnly()) {
            mTime.setEnabled(false);
        }
        return mTime;
    }

    /**
     * Returns the full epoch milliseconds as JSON, or null while no time is set.
     */
    @Override
    public String getValue() {
        String time = null;
        try {
            if (mTimeSet) {
                time = JsonMapper.getInstance().toJson((Long) mCalendar.getTimeInMillis());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return time;
    }

    /**
     * @return Long value of the elapsed milliseconds from midnight
     */
    public long getTimeOfDayMillis() {
        // Ignores seconds and date; for example, 14:30 gives 14*3600000 + 30*60000 = 52,200,000.
        return mCalendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
                + mCalendar.get(Calendar.MINUTE) * 60 * 1000;
    }

    public boolean isTimeSet() {
        return mTimeSet;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Only the hour and minute change, so the date from an earlier source stays in the
        // calendar.
        mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        mCalendar.set(Calendar.MINUTE, minute);
        updateTimeDisplay();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The picker opens on finger lift, and returning true consumes that touch so the spinner's
        // own dropdown does not open.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            TimePickerFragment newFragment = TimePickerFragment.newInstance
                    (mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), mInputFieldType.isRequired());
            newFragment.setListener(TimeInputField.this);
            if (!mActivity.isFinishing()) {
                FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
                // This tag matches the lookup in the constructor, which reattaches the listener
                // after recreation.
                ft.add(newFragment, "timePicker" + mInputFieldType.getCode());
                    ft.commit();
                return true;
            }
        }
        return false;
    }

    /**
     * Same check as validate but without regard to the required flag.
     */
    public boolean validateTimeSet() {
        if (!mTimeSet) {
            TextView selectedText = (TextView) mTime.getSelectedView();
            if(selectedText!=null)
                selectedText.setTextColor(mActivity.getResources().getColor(android.R.color.holo_red_dark));

            EventBus.getDefault().post(this);
            return false;
        }
        return true;
    }

    public void updateTimeDisplay() {
        mTimeSet = true;
        setSpinnerText(getText());
    }

    @Override
    public void putValues(Map<String, String> values) {
        if (mTimeSet) {
            // Stores the time of day in milliseconds, unlike getValue, which returns the full
            // timestamp.
            values.put(mInputFieldType.getCode(), Long.toString(getTimeOfDayMillis()));
        }
    }

    @Override
    public void saveState(Bundle outState) {
        if (mTimeSet) {
            outState.putLong(mInputFieldType.getCode() + TIME_MILLIS, mCalendar.getTimeInMillis());
        }
    }
}
