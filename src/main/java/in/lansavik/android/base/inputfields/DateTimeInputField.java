/*
 * Combines a DateInputField and a TimeInputField, built from the same arguments and field type,
 * into one vertical layout. Validation, saving and value output go to both parts. The stored value
 * is the date's millis, passed through DateUtil's local-to-UTC conversion, plus the time-of-day
 * millis. It is 0 until both a date and a time are set.
 */
package in.lansavik.android.base.inputfields;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;

import de.greenrobot.event.EventBus;

import lib.json.core.JsonConverter;

import in.lansavik.android.base.util.DateUtil;

import java.util.Map;

public class DateTimeInputField extends ParentInputField {

    private final String TAG = "DTIF";
    private DateInputField mDate;
    private TimeInputField mTime;
    private LinearLayout mDateTimeView;

    public DateTimeInputField(
            AppCompatActivity activity, Bundle savedInstanceState, String prepopulateValue,
            InputFieldType inputFieldType, EventBus eventBus, InputField.EditMode editMode, String keyBoardType,
            String noDate) {
        super(activity, eventBus, editMode, keyBoardType);
        fieldType = inputFieldType;
        // Both parts get the same field type, so they share its code and read the same saved
        // bundle and prepopulated value.
        mDate = new DateInputField(activity, savedInstanceState, prepopulateValue, inputFieldType, eventBus, editMode, keyBoardType, noDate);
        mTime = new TimeInputField(activity, savedInstanceState, prepopulateValue, inputFieldType, activity.getString(R.string.time), eventBus, editMode, keyBoardType);
        mDateTimeView = new LinearLayout(activity);
        mDateTimeView.setOrientation(LinearLayout.VERTICAL);
        View dateSpinner = mDate.getFieldView();
        View timeSpinner = mTime.getFieldView();
        dateSpinner.setPadding(0, (int)activity.getResources().getDimension(R.dimen.tiny_padding), 0, (int)activity.getResources().getDimension(R.dimen.tiny_padding));
        timeSpinner.setPadding(0, (int)activity.getResources().getDimension(R.dimen.tiny_padding), 0, (int)activity.getResources().getDimension(R.dimen.tiny_padding));
        mDateTimeView.addView(dateSpinner);
        mDateTimeView.addView(timeSpinner);
    }

    public void setDateChangeListener(DateInputField.OnDateChangeListener listener) {
        mDate.setDateChangeListener(listener);
    }

    @Override
    public View createView() {
        // The spinners added in the constructor are removed and replaced with the views each part
        // builds in createView.
        if(mDateTimeView.getChildCount() > 0) {
            mDateTimeView.removeAllViews();
        }
        mDateTimeView.addView(mDate.createView());
        mDateTimeView.addView(mTime.createView());
        return mDateTimeView;
    }

    @Override
    public boolean validate() {
        // &= evaluates both parts, so the time part is marked even when the date has already
        // failed. On failure, this field is also posted on the default EventBus.
        boolean valid = mDate.validate();
        valid &= mTime.validate();
        if (!valid) {
            EventBus.getDefault().post(this);

        }
        return valid;
    }

    @Override
    public View getFieldView() {
        return mDateTimeView;
    }

    @Override
    public View getInputView() {
        if(fieldType.isReadOnly()){
            mDateTimeView.setEnabled(false);
        }
        return mDateTimeView;
    }

    @Override
    public String getFormattedValue() {
        try {
            // Unlike DateInputField, this serializes a number even when the field is unset: 0
            // while incomplete.
            return JsonConverter.getInstance().toJson(getCombinedMillis());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    public long getCombinedMillis() {
        // Example: a date set with no time gives 0, not the date alone.
        if (!isComplete()) return 0;
        return DateUtil.convertLocalTimeToUtc(mDate.getLocalMillis())
                + mTime.getTimeOfDayMillis();
    }


    public boolean isDateValid() {
        return mDate.validateSelected();
    }

    public boolean isDateSet() {
        return mDate.isDateSet();
    }

    public boolean isComplete(){
        // Uses the time part's isTimeSet, while this class's isTimeSet calls a different check,
        // validateTimeSet.
        return isDateSet() && isTimeValid();
    }

    public boolean isTimeSet(){
        return mTime.validateTimeSet();
    }

    public boolean isTimeValid() {
        return mTime.isTimeSet();
    }

    public void setMillis(long dateMillis) {
        // The same millis feed both parts. The date part keeps only the day, and the time part
        // takes whatever its setTimeMillis reads.
        mDate.setDateMillis(dateMillis);
        mTime.setTimeMillis(dateMillis);
    }

    @Override
    public void saveState(Bundle state) {
        mTime.saveState(state);
        mDate.saveState(state);
    }

    @Override
    public void putValueInto(Map<String, String> valueMap) {
        // Writes "0" under the field code while incomplete, where DateInputField writes nothing.
        valueMap.put(fieldType.getCode(), Long.toString(getCombinedMillis()));
    }
}
