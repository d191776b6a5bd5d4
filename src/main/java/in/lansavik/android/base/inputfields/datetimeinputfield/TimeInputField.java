/*
 * Shows a tappable time field that opens a bottom-sheet picker and, when chips are enabled, also
 * offers four half-hour shortcut chips plus a fifth chip that opens the picker. The constructor
 * takes its starting time from saved state first, then from a prepopulated value, and otherwise
 * sets a default next-hour time that it leaves unset. Each path that sets a time goes through
 * onTimeSelected, which sets mTimeSet, updates the label, notifies listeners and hides the chips.
 * mTimeSet gates validation, serialization, value collection and state saving, so the time held in
 * mCalendar counts only once the flag is true.
 */
package in.lansavik.android.base.inputfields.datetimeinputfield;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import de.greenrobot.event.EventBus;

import in.lansavik.android.base.inputfields.ParentInputField;
import in.lansavik.android.base.inputfields.chips.MiEChipsAdapter;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.MiEChipsUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.chips.MiEChipCodeValueModel;
import in.lansavik.android.core.models.common.CodeValue;
import in.lansavik.android.core.models.common.Data;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.utils.VymoDateFormats;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TimeInputField extends ParentInputField implements IDateTimeListener {
    // Constants
    private static final String TIME_MILLIS = "time_millis";

    // Views
    private View view;
    private TextView mTime;
    private TextView errorText;

    private AppCompatActivity mActivity;
    private Calendar mCalendar;
    /**
     * mCalendar always holds some time, so this flag alone decides whether the field has a value.
     */
    private boolean mTimeSet;
    private String mPrePopulateValue;
    /**
     * Epoch millis of the shortcut chips in chip order; indices 0 to 3 match chip positions 0 to 3
     * in the click listener.
     */
    private List<Long> nextHalfHourTimeSlots;

    private final String TAG = "TimeIF";
    private static final SimpleDateFormat PREPOPULATE_FORMAT = new SimpleDateFormat("hh:mm a");

    public TimeInputField(final AppCompatActivity activity, Bundle savedInstanceState, String prePopulateValue,
                          InputFieldType fieldType, String cursor, EventBus eventBus, EditMode editMode, String alternateText) {
        super(activity, eventBus, editMode, alternateText);
        mActivity = activity;
        this.fieldType = fieldType;
        // Inflate the layout
        LayoutInflater inflater = mActivity.getLayoutInflater();
        this.view = inflater.inflate(R.layout.time_input_field, null);
        mTime = (TextView) view.findViewById(R.id.tv_date_time);
        mTime.setBackgroundResource(R.drawable.edit_text_background);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_date_time);
        imageView.setColorFilter(UiUtil.getBrandedPrimaryColorWithDefault());
        errorText = (TextView) view.findViewById(R.id.error_text);
        chipsRecyclerView = (RecyclerView) view.findViewById(R.id.mie_chips_rv);
        nextHalfHourTimeSlots = new ArrayList<>();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPicker();
            }
        });

        // Set up the default value
        mCalendar = Calendar.getInstance();
        mPrePopulateValue = prePopulateValue;
        final String code = fieldType.getCode();

        // Restoring saved state wins over any prepopulated value, so a rotated screen keeps the
        // user's choice.
        if (savedInstanceState != null && savedInstanceState.containsKey(code + TIME_MILLIS)) {
            mCalendar.setTimeInMillis(savedInstanceState.getLong(code + TIME_MILLIS));
            onTimeSelected();
        } else if (mPrePopulateValue != null) {
            try {
                String timestamp = prePopulateValue;
                try {
                    // The prepopulated value may be a JSON object carrying a timestamp; if it does
                    // not parse, timestamp keeps the raw string and the error is only logged.
                    Data data = Gson.getInstance().fromJson(prePopulateValue, Data.class);
                    timestamp = String.valueOf(data.getTimestamp());
                } catch (Exception e) {
                    Log.e(TAG, "Exception while parsing prepopulateValue " + e.getMessage());
                }
                // A value that passes the timestamp check is read as epoch millis; anything else
                // is treated as time text.
                if (DateUtil.isTimestamp(timestamp)) {
                    mCalendar.setTimeInMillis(Long.parseLong(timestamp));
                } else {
                    // Try the configured time format first, then fall back to "hh:mm a"
                    try {
                        mCalendar.setTime(
                                (VymoDateFormats.getSimpleDateFormatFromCategoryFormat(DateUtil.getCategoryInfo("time").getDateTimeFormat())).parse(
                                        prePopulateValue));
                    } catch (ParseException e) {
                        // A ParseException from this fallback reaches the outer catch, which
                        // leaves the field unset with the placeholder shown.
                        mCalendar.setTime(PREPOPULATE_FORMAT.parse(prePopulateValue));
                    }
                }
                this.onTimeSelected();
            } catch (ParseException e) {
                setSpinnerText(null);
                mTimeSet = false;
            }
        } else {
            // The calendar gets a default so the picker opens near a useful time, but mTimeSet
            // stays false and the label shows the placeholder.
            this.setDefaultDateAndTime();
            setSpinnerText(null);
            mTimeSet = false;
        }

        if (this.isTimeSet()) {
            this.hasValue = true;
        }

        // Read-only fields get no chips, so nothing can change their value by a tap.
        if(MiEChipsUtil.areMiEChipsEnabled() && !this.fieldType.isReadOnly()) {
            setMiEChips();
        }
    }

    /**
     * Generates 4 half-an-hour MiEChips which starts from the current time
     */
    private List<CodeValue> generateHalfHourTimeSlots() {
        List<CodeValue> result = new ArrayList<>();
        Calendar currentTime = Calendar.getInstance();
        currentTime = DateTimeBottomSheet.roundUpToHour(currentTime);
        long halfHourTimeSlot = currentTime.getTimeInMillis();

        // Each pass adds 30 minutes (1800000 ms) before storing, so the first slot is half an hour
        // after the rounded time; if rounding gives 15:00 the chips read 15:30, 16:00, 16:30 and
        // 17:00.
        for (int i = 0; i < 4; i++) {
            // half an hour in milliseconds
            halfHourTimeSlot = halfHourTimeSlot + 1800000L;
            nextHalfHourTimeSlots.add(halfHourTimeSlot);
            result.add(
                    new CodeValue("option_" + (i + 1), DateUtil.timeToTwelveHourString(halfHourTimeSlot)));
        }
        return result;
    }

    private void setMiEChips() {
        List<CodeValue> halfHourTimeSlotsList = generateHalfHourTimeSlots();
        // Added fifth, so it sits at position 4, which the click listener maps to openPicker.
        halfHourTimeSlotsList.add(
                new CodeValue("select_time", StringUtils.getString(R.string.select_time)));
        miEChipModel = new MiEChipCodeValueModel(fieldType.getCode(), halfHourTimeSlotsList);
        chipsRecyclerView.setVisibility(View.VISIBLE);

        MiEChipsAdapter.OnChipItemClickListener itemClickListener = (model, position) -> {
            // A chip with an empty value or position -1 hides the whole chip row instead of
            // setting a time.
            if (!TextUtils.isEmpty(model.getValue()) && position != -1) {
                if (-1 < position && position < 4) {
                    long time = nextHalfHourTimeSlots.get(position);
                    // The slot is split back into hour of day and minute, so only the time of day
                    // is copied into mCalendar and its date part is left as it was.
                    onTimeSet(
                            Integer.parseInt(new SimpleDateFormat("HH").format(new Date(time))),
                            Integer.parseInt(VymoDateFormats.getFormatmm().format(new Date(time))));
                }
                else if (position == 4) {
                    openPicker();
                }
            }
            else {
                Log.e(TAG, "onItemClick of MiEChip: Unable to fetch the Chip value from the horizontal view list.");
                chipsRecyclerView.setVisibility(View.GONE);
            }
        };
        setupMiEChips(miEChipModel, itemClickListener);
    }

    /**
     * Sets the time to the next hour
     */
    private void setDefaultDateAndTime() {
        // Moves to the next whole hour, e.g. 14:20 becomes 15:00; seconds are not reset.
        mCalendar.add(Calendar.HOUR_OF_DAY, 1);
        mCalendar.set(Calendar.MINUTE, 0);
        Calendar edn = Calendar.getInstance();
        if (fieldType.getMaxDate() > 0) {
            edn.set(Calendar.SECOND, (int) (fieldType.getMaxDate() / 60L));
        } else if (fieldType.getMaxDate() < 0) {
            edn.set(Calendar.SECOND, -(int) fieldType.getMaxDate() / 60);
        } else {
            // With no max date configured, the limit is 23:59:59 today.
            getEndOfDay(edn);
        }
        long givenMillis = mCalendar.getTimeInMillis();
        long endMillis = edn.getTimeInMillis();
        // If the next hour passes the limit it steps back one hour; at 23:20 with no max date,
        // 00:00 tomorrow is past 23:59:59, so the default becomes 23:00.
        if (givenMillis > endMillis) {
            mCalendar.add(Calendar.HOUR_OF_DAY, -1);
        }
    }

    private void getEndOfDay(Calendar edn) {
        edn.set(Calendar.SECOND, 59);
        edn.set(Calendar.MINUTE, 59);
        edn.set(Calendar.HOUR_OF_DAY, 23);

    }

    public void onTimeSelected() {
        mTimeSet = true;
        // Shows the formatted time as the label and turns off any error styling.
        setSpinnerText(this.getText());
        this.notifyValueChanged();
        if(chipsRecyclerView != null)
            chipsRecyclerView.setVisibility(View.GONE);
    }

    private void setErrorMessage(String errorMessage) {
        // A required field with no message given falls back to the generic required-field text.
        if (TextUtils.isEmpty(errorMessage) && fieldType.isRequired()) {
            // set the default error message here
            errorMessage = mActivity.getString(R.string.error_required);
        }
        if (TextUtils.isEmpty(errorMessage)) {
            errorText.setVisibility(View.GONE);
            mTime.setBackgroundResource(R.drawable.edit_text_background);
        } else {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(errorMessage);
            mTime.setBackgroundResource(R.drawable.edittext_error_background);
        }
    }

    private void setSpinnerText(String errorMessage) {
        // The argument is the text to show: empty shows the "select" placeholder in light colour,
        // any other text is shown trimmed in black and clears the error styling.
        if (TextUtils.isEmpty(errorMessage)) {
            mTime.setText(mActivity.getResources().getString(R.string.select));
            mTime.setTextColor(mActivity.getResources().getColor(R.color.vymo_text_light));
        } else {
            mTime.setText(errorMessage.trim());
            mTime.setTextColor(mActivity.getResources().getColor(R.color.black));
            errorText.setVisibility(View.GONE);
            mTime.setBackgroundResource(R.drawable.edit_text_background);
        }
    }

    private String getText() {
        // The label uses the format configured for the "time" category, so it can differ from the
        // fallback parse format.
        return DateUtil.getDateByCategory("time", mCalendar.getTimeInMillis());
    }

    private void openPicker() {

        if (!mActivity.isFinishing()) {
            // This field is passed as the listener, so a time picked in the sheet comes back
            // through onTimeSet.
            DateTimeBottomSheet.show(mActivity, TimeInputField.this, 102, mCalendar, null,
                    -1L, -1L, -1L, -1L);
        }
    }

    @Override
    public View getDisplayView() {
        return createFieldView(fieldType.getHint(), getText());
    }

    @Override
    public boolean validate() {
        // Only a required field with no time set fails; an optional unset field passes.
        if (fieldType.isRequired() && !mTimeSet) {
            // get the required string and show it here
            setErrorMessage(null);
            // Posts this field on the default EventBus, not the one given to the constructor.
            EventBus.getDefault().post(this);
            return false;
        }
        return true;
    }

    @Override
    public void clearValue() {
        mTimeSet = false;
        // Resets to the current time so a later pick starts from now; the chips reappear only if
        // the feature is enabled.
        mCalendar = Calendar.getInstance();
        setSpinnerText(null);
        if(chipsRecyclerView != null && MiEChipsUtil.areMiEChipsEnabled())
            chipsRecyclerView.setVisibility(View.VISIBLE);
        setErrorMessage(null);
    }

    @Override
    public View getInputView() {
        return view;
    }

    @Override
    public View getEditView() {
        if (fieldType.isReadOnly()) {
            view.setEnabled(false);
        }
        return view;
    }

    @Override
    public void onTimeSet(int hour, int minute) {
        mCalendar.set(Calendar.HOUR_OF_DAY, hour);
        mCalendar.set(Calendar.MINUTE, minute);
        this.onTimeSelected();
    }

    @Override
    public void onTimeRangeSet(Calendar startCal, Calendar endCal) {
    }


    @Override
    public void onDateSet(int year, int month, int day) {

    }

    @Override
    public void onDateTimeSet(int year, int month, int day, int hour, int minute) {

    }

    @Override
    public String getSerializedValue() {
        try {
            if (mTimeSet) {
                try {
                    // Serializes full epoch millis, while collectValues sends only the time-of-day
                    // offset.
                    return Gson.getInstance().toJson(mCalendar.getTimeInMillis());
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            return null;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    public long getTimeOfDayMillis() {
        // Milliseconds since midnight from hour and minute only; 14:30 gives 14*3600000 + 30*60000
        // = 52200000, and the largest value, 23:59, still fits in an int.
        return mCalendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000 + mCalendar.get(Calendar.MINUTE) * 60 * 1000;
    }

    @Override
    public void collectValues(Map<String, String> arguments) {
        if (mTimeSet) {
            // Nothing is added for an unset field, so the key is absent rather than empty.
            arguments.put(fieldType.getCode(), Long.toString(this.getTimeOfDayMillis()));
        }
    }

    @Override
    public void saveState(Bundle outState) {
        if (mTimeSet) {
            final String code = fieldType.getCode();
            // Read back in the constructor under the same key to restore the chosen time.
            outState.putLong(code + TIME_MILLIS, mCalendar.getTimeInMillis());
        }
    }

    public boolean isTimeSet() {
        return mTimeSet;
    }
}
