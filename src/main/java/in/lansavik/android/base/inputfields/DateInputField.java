/*
 * Keeps one calendar date for a form field and shows it as the single item of a spinner. Touching
 * the spinner opens a DatePickerFragment, and the chosen date comes back through onDateSet. The
 * starting date comes from the saved bundle, else from the prepopulated value, else today when the
 * type defaults to it; otherwise the field stays unset and shows the no-date text. mCalendar and
 * mDateSet are the shared state, and every path that sets a new date ends in markAsSet, which
 * raises the flag and redraws the spinner text. onEvent records the paired from/to field's value
 * so that onDateSet can reject a range that runs backwards.
 */
package in.lansavik.android.base.inputfields;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;

import de.greenrobot.event.EventBus;

import lib.json.core.JsonConverter;

import in.lansavik.android.base.model.common.Data;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.core.utils.VymoDateFormats;
import in.lansavik.android.base.util.ui.CustomDateSpinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class DateInputField extends ParentInputField implements DatePickerDialog.OnDateSetListener, View.OnTouchListener {

    private static final String TAG = "DateInputField";
    /**
     * Last value posted by the paired start or end field, matched in onEvent. While it is null,
     * onDateSet skips the range check.
     */
    private InputFieldValue mFromOrToDateIFV;

    public interface OnDateChangeListener {
        public void onDateChanged(long millis);
    }

    private static final String DATE_MILLIS = "date_millis";
    private static final String FROM = "from";
    private static final String TO = "to";
    private static final String START = "start";
    private static final String START_DATE = "startDate";
    private static final String END = "end";
    private static final String END_DATE = "endDate";

    private Activity mActivity;
    private CustomDateSpinner mDate;
    private Calendar mCalendar;
    private boolean mDateSet;
    private String mPrePopulateValue;
    private String mSpinnerTextPrefix;
    private OnDateChangeListener mDateChangeListener;
    /**
     * Suffix pairs run in both directions, so a field ending in "start" looks for a partner ending
     * in "end" and the reverse. onEvent walks these pairs.
     */
    private Map<String,String> mPredefineDIFCodes;

    public DateInputField(AppCompatActivity activity, Bundle savedInstanceState, String prepopulateValue, InputFieldType inputFieldType, EventBus eventBus, InputField.EditMode editMode, String keyBoardType, String noDate) {
        super(activity, eventBus, editMode, keyBoardType);
        mActivity = activity;
        mPrePopulateValue = prepopulateValue;
        fieldType = inputFieldType;
        mDate = new CustomDateSpinner(mActivity);
        mDate.setOnTouchListener(this);
        mCalendar = Calendar.getInstance();
        mSpinnerTextPrefix = "";
        mPredefineDIFCodes = new HashMap<>();
        mPredefineDIFCodes.put(START,END);
        mPredefineDIFCodes.put(START_DATE,END_DATE);
        mPredefineDIFCodes.put(FROM,TO);
        mPredefineDIFCodes.put(END,START);
        mPredefineDIFCodes.put(END_DATE,START_DATE);
        mPredefineDIFCodes.put(TO,FROM);
        // Clears the time of day so that a today default holds midnight. The saved-state path
        // below then overwrites the calendar with the stored millis, unchanged.
        zeroCalendarHMS();

        String diCode = inputFieldType.getCode();
        if (savedInstanceState != null && savedInstanceState.containsKey(diCode + DATE_MILLIS)) {
            long dateMillis = savedInstanceState.getLong(diCode + DATE_MILLIS);
            mCalendar.setTimeInMillis(dateMillis);
            markAsSet();
        }
        else if (mPrePopulateValue != null) {
            String timeString;
            try {
                // The prepopulated value is first read as JSON holding a value. If that throws,
                // the raw string is used as the date text.
                timeString = String.valueOf(JsonConverter.getInstance().fromJson(prepopulateValue, Data.class).getValue());
            } catch (Exception e) {
                Log.e(TAG,"Exception while parsing prepopulateValue " + e.getMessage());
                timeString = mPrePopulateValue;
            }
            try {
                if(DateUtil.isTimestamp(timeString)) {
                    mCalendar.setTimeInMillis(Long.parseLong(timeString));
                } else {
                    try {
                        // A text date is tried in one month-day-year format and then in a second.
                        // A ParseException from the second reaches the outer catch and leaves the
                        // field unset.
                        mCalendar.setTime(VymoDateFormats.getFormatmmmddyyyy().parse(timeString));
                    } catch (ParseException ex) {
                        mCalendar.setTime(VymoDateFormats.getUSFormatmmmddyyyy().parse(timeString));
                    }
                }
                // A parsed timestamp can carry a time of day, so it is cut back to midnight before
                // it is shown.
                zeroCalendarHMS();
                markAsSet();
            } catch (ParseException e) {
                setSpinnerText(noDate);
                mDateSet = false;
            }
        } else if (inputFieldType.defaultToToday()) {
            markAsSet();
        } else {
            setSpinnerText(noDate);
            mDateSet = false;
        }
        // A picker that the system rebuilt with the form (after a rotation) has lost its listener;
        // this rebuilt field takes it back, so the date set on it still lands here.
        android.app.Fragment picker = mActivity.getFragmentManager().findFragmentByTag("datePicker" + diCode);
        if (picker instanceof DatePickerFragment) {
            ((DatePickerFragment) picker).setOnDateSetListener(this);
        }
    }

    /**
     * Builds the pattern one letter at a time from the show-DMY string, which defaults to "DMY".
     * "DMY" gives " dd MMM yyyy" and "MY" gives " MMM yyyy", with each part carrying a leading
     * space. Letters other than D, M or Y add nothing.
     */
    private SimpleDateFormat getDateFormat() {
        String showDMY = "DMY";
        if (fieldType.getShowDMY() != null) {
            showDMY = fieldType.getShowDMY();
        }
        String dateFormat = "";
        for (int i = 0; i < showDMY.length(); i++) {
            String part = showDMY.substring(i, i + 1);
            if (part.contains("D")) {
                dateFormat = dateFormat + " dd";
            }
            if (part.contains("M")) {
                dateFormat = dateFormat + " MMM";
            }
            if (part.contains("Y")) {
                dateFormat = dateFormat + " yyyy";
            }
        }
        SimpleDateFormat sdf = VymoDateFormats.getSimpleDateFormat(dateFormat);
        return sdf;
    }

    private String getText() {
        SimpleDateFormat sdf = getDateFormat();
        return mSpinnerTextPrefix + sdf.format(mCalendar.getTime());
    }

    /**
     * Case-sensitive suffix test on the field code: "visit_from" and "leave_startDate" count as
     * start fields, while "visit_to" and "visit_end" do not.
     */
    private boolean inputFieldIsStartDate(){
        return getCode().endsWith(START) || getCode().endsWith(START_DATE) || getCode().endsWith(FROM);
    }

    /**
     * Writes the message in red into the spinner's shown item, replacing the date text there until
     * the adapter is next rebuilt.
     */
    private void setErrorMessage(String message){
        mDate.onDetachedFromWindow();
        TextView selectedView = (TextView) mDate.getSelectedView();
        if(selectedView!=null){
            selectedView.setTextColor(mActivity.getResources().getColor(android.R.color.holo_red_dark));
            selectedView.setText(message);
        }
    }

    /**
     * Replaces the spinner's adapter with a one-item list holding the trimmed text, then tells the
     * date listener the current local millis. Both the rebuild and the callback are skipped only
     * when the current adapter's first item equals the given text exactly as passed.
     */
    private void setSpinnerText(String strText) {
        final String[] mItems = {strText.trim()};
        if (mDate.getAdapter() != null) {
            Object item = mDate.getAdapter().getItem(0);
            if (item.equals(strText))
                return;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_dropdown_item, mItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mDate.setAdapter(adapter);
        if (mDateChangeListener != null) {
            mDateChangeListener.onDateChanged(getLocalMillis());
        }
    }

    private void setTimeToCalendar(){
        // End fields are pushed to 23:59:59 and start fields to 00:00:00, so a start and end on
        // the same day span that whole day. For example, an end date of the 5th becomes the 5th at
        // 23:59:59.
        mCalendar.set(Calendar.HOUR_OF_DAY, inputFieldIsStartDate() ? 0 : 23);
        mCalendar.set(Calendar.MINUTE, inputFieldIsStartDate() ? 0 : 59);
        mCalendar.set(Calendar.SECOND, !inputFieldIsStartDate() ? 59 : 0);
    }

    private void zeroCalendarHMS() {
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
    }

    public void setDateChangeListener(OnDateChangeListener listener) {
        this.mDateChangeListener = listener;
    }

    @Override
    public View createView() {
        return createInputView(fieldType.getHint(), getText());
    }

    @Override
    public boolean validate() {
        // Only required fields can fail here. The selected item turns red, and the field is posted
        // on the default EventBus rather than the one given to the constructor.
        if (fieldType.isRequired() && !mDateSet) {
            TextView selectedView = (TextView) mDate.getSelectedView();
            if(selectedView!=null){
                selectedView.setTextColor(mActivity.getResources().getColor(android.R.color.holo_red_dark));
            }
            EventBus.getDefault().post(this);
            return false;
        }
        return true;
    }

    @Override
    public View getFieldView() {
        return mDate;
    }

    public void setSpinnerTextPrefix(String prefix) {
        mSpinnerTextPrefix = prefix;
    }

    @Override
    public View getInputView() {
        if(fieldType.isReadOnly()){
            // A disabled view does not pass touches to its touch listener, so a read-only field
            // never opens the picker.
            mDate.setEnabled(false);
        }
        return mDate;
    }

    @Override
    public String getFormattedValue() {
        try {
            // JSON of the local millis. Null when unset or when serialization throws.
            return mDateSet ?
                    JsonConverter.getInstance().toJson(getLocalMillis()) :
                    null;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Passes the calendar millis through DateUtil's UTC-to-local conversion. This is the number
     * sent to the date listener, compared in onDateSet and serialized by getFormattedValue.
     */
    public long getLocalMillis() {
        return DateUtil.convertUtcMillisToLocalMillis(mCalendar.getTimeInMillis());
    }

    public String getFormattedYMD() {
        return VymoDateFormats.getFormatYMD().format(mCalendar.getTime());
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The new date is built in a fresh calendar and replaces mCalendar only when it passes the
        // range check. A rejected pick therefore leaves the old date in place, but the field is
        // marked unset.
        Calendar newCal = Calendar.getInstance();
        newCal.set(Calendar.YEAR, year);
        newCal.set(Calendar.MONTH, month);
        newCal.set(Calendar.DAY_OF_MONTH, day);
        newCal.set(Calendar.HOUR_OF_DAY, 0);
        newCal.set(Calendar.MINUTE, 0);
        newCal.set(Calendar.SECOND, 0);
        boolean isDateValid = true;
        long millis = DateUtil.convertUtcMillisToLocalMillis(newCal.getTimeInMillis());
        // Example: a start field is paired with an end whose value is the 10th, and the 12th is
        // picked. Its millis exceed the stored value, so the from-date error shows and the field
        // is left unset. An end field rejects dates below its partner's value in the same way.
        if(mFromOrToDateIFV!=null) {
            if(inputFieldIsStartDate()) {
                if (millis > Long.parseLong(mFromOrToDateIFV.getValue())) {
                    isDateValid = false;
                    setErrorMessage(mActivity.getString(R.string.from_invalid_date));
                }
            }else{
                if (millis < Long.parseLong(mFromOrToDateIFV.getValue())) {
                    isDateValid = false;
                    setErrorMessage(mActivity.getString(R.string.to_invalid_date));
                }
            }
        }
        if(isDateValid){
            mCalendar = newCal;
            // The accepted date's local millis, as text, is wrapped with this field's code as both
            // code and key before it is handed to the value store.
            InputFieldValue inputFieldValue = new InputFieldValue();
            inputFieldValue.setCode(getCode());
            inputFieldValue.setValue(millis + "");
            inputFieldValue.setType(getInputField().getType());
            inputFieldValue.setKey(getCode());
            getValueStore().b(inputFieldValue);
            markAsSet();
        } else{
            mDateSet = false;
        }
    }

    /**
     * Receives each InputFieldValue posted on the bus. A value from another field is kept as the
     * partner when its code and this code end in a paired suffix and the rest of the two codes
     * match, ignoring case. Example: this field "leave_to" and an incoming "leave_from" match on
     * the from/to pair, since both leave "leave_". Note that replace removes every occurrence of
     * the suffix, not just the final one.
     */
    public void onEvent(InputFieldValue inputFieldValue){
        if(!inputFieldValue.getCode().equalsIgnoreCase(getCode())) {
            String key,value;
            for (Map.Entry<String, String> entry : mPredefineDIFCodes.entrySet()) {
                key = entry.getKey();
                value = entry.getValue();
                if (inputFieldValue.getCode().endsWith(key) && getCode().endsWith(value)) {
                    String remainingcodes = inputFieldValue.getCode().replace(key,"");
                    String currentdiCode = getCode().replace(value,"");
                    if(currentdiCode.equalsIgnoreCase(remainingcodes)) {
                        mFromOrToDateIFV = inputFieldValue;
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Opens the picker only when the finger lifts, seeded with the current calendar date.
        // Returning true then keeps the spinner from also handling that lift.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            int year = mCalendar.get(Calendar.YEAR);
            int month = mCalendar.get(Calendar.MONTH);
            int day = mCalendar.get(Calendar.DATE);

            long minDate = fieldType.getMinDate();
            // For meeting fields with no minimum, -1 makes the picker's floor nonzero, so
            // DatePickerFragment limits it to today's midnight (now minus one millisecond,
            // truncated to the day).
            if ("meeting".equals(fieldType.getType()) && minDate == 0) {
                minDate = -1;
            }
            // Create the DatePicker.
            DatePickerFragment fragment = DatePickerFragment.newInstance(year, month, day, fieldType.isRequired(), fieldType.getShowDMY(), minDate, fieldType.getMaxDate());
            fragment.setOnDateSetListener(this);

            // open the DatePicker.
            if (!mActivity.isFinishing()) {
                // The tag "datePicker" plus the field code is the one the constructor looks up to
                // reattach the listener. commitAllowingStateLoss lets the add go through even
                // after state has been saved.
                mActivity.getFragmentManager().beginTransaction().add(fragment, "datePicker" + fieldType.getCode()).commitAllowingStateLoss();
                return true;
            }
        }
        return false;
    }

    public boolean isDateSet() {
        return mDateSet;
    }

    /**
     * Unlike validate, this fails whenever no date is set, whether or not the field is required,
     * with the same red marking and bus post.
     */
    public boolean validateSelected() {
        if (!mDateSet) {
            TextView selectedView = (TextView) mDate.getSelectedView();
            if(selectedView!=null){
                selectedView.setTextColor(mActivity.getResources().getColor(android.R.color.holo_red_dark));
            }
            EventBus.getDefault().post(this);
            return false;
        }
        return true;
    }

    public void markAsSet() {
        mDateSet = true;
        setSpinnerText(getText());
    }

    /**
     * The given millis keep only their day, because the time is cleared before the text is
     * redrawn.
     */
    public void setDateMillis(long dateMillis) {
        mCalendar.setTimeInMillis(dateMillis);
        zeroCalendarHMS();
        markAsSet();
    }

    @Override
    public void putValueInto(Map<String, String> valueMap) {
        // Runs even when the field is unset, so every call moves the stored calendar's time to the
        // start or end of the day. The value is written only when a date is set, keyed by the
        // field code.
        setTimeToCalendar();
        if (mDateSet) {
            long minsSinceMidnightUtc = DateUtil.convertLocalTimeToUtc(getLocalMillis());
            valueMap.put(fieldType.getCode(), Long.toString(minsSinceMidnightUtc));
        }
    }

    @Override
    public void saveState(Bundle state) {
        // Stored under the field code plus "date_millis", which is the key the constructor checks
        // on rebuild. An unset field saves nothing, so it comes back unset or prepopulated.
        if (mDateSet) {
            long dateMillis = mCalendar.getTimeInMillis();
            state.putLong(fieldType.getCode() + DATE_MILLIS, dateMillis);
        }
    }

    @Override
    public void setValueFromString(String value) {
        // A value that does not parse as a long is logged, and the field keeps its current date
        // and set flag.
        try {
            long millis = Long.parseLong(value);
            setDateMillis(millis);
        } catch (Exception e) {
            Log.e("DIF", "Exception while parsing long value : " + e.getMessage());
        }
    }
}
