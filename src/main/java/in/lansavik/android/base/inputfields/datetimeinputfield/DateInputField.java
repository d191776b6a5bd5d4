/*
 * Presents one date choice as a tappable row that opens a bottom-sheet picker, optionally with
 * quick-pick chips for yesterday, today, tomorrow or another date. The constructor calls reset to
 * build a fresh calendar and the start/end pairing map, then fills the calendar from saved state,
 * from a prepopulated value or with today, and applySelectedDate marks it set and redraws the
 * label. Picker and chip choices arrive in onDateSet, which checks the date against the paired
 * from/to field's last value received through onEvent. An accepted date is posted on the event bus
 * so the paired field can do the same check. collectValues, saveState and getSerializedValue
 * export the calendar's time only while mDateSet is true.
 */
package in.lansavik.android.base.inputfields.datetimeinputfield;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;

import de.greenrobot.event.EventBus;

import in.lansavik.android.base.inputfields.ParentInputField;
import in.lansavik.android.base.inputfields.chips.MiEChipsAdapter;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.MiEChipsUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.chips.MiEChipCodeValueModel;
import in.lansavik.android.core.models.common.CodeValue;
import in.lansavik.android.core.models.common.Data;
import in.lansavik.android.core.models.date.ChipDateRange;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.utils.VymoDateFormats;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateInputField extends ParentInputField implements IDateTimeListener {

    private static final String TAG = "DateInputField";
    /**
     * Bounds handed to the bottom-sheet picker; reset fills them from getMinDate and getMaxDate.
     */
    private long minDate;
    private long maxDate;
    private static final String START_DATE = "startDate";
    private static final String END_DATE = "endDate";
    private static final String START = "start";
    private static final String END = "end";
    private static final String FROM = "from";
    private static final String TO = "to";
    private View dateFieldLayout;
    private TextView mDate;
    private TextView errorText;
    /**
     * Holds the chosen day; reset and onDateSet replace the whole object, so a reference taken
     * earlier stops tracking the field.
     */
    protected Calendar calendar;
    private String mSpinnerTextPrefix;
    /**
     * Maps each start-style suffix to its end-style partner and back, so onEvent can recognise the
     * paired field from either side.
     */
    private Map<String, String> mPredefineDIFCodes;
    /**
     * Latest value posted by the paired from/to field; onDateSet parses its value as millis for
     * the range check.
     */
    private InputFieldValue mFromOrToDateIFV;
    private Activity mActivity;
    private OnDateChangeListener mDateChangeListener;
    /**
     * True once a date has been applied; gates collectValues, saveState and getSerializedValue and
     * drives required validation.
     */
    private boolean mDateSet;

    public DateInputField(AppCompatActivity activity,
                          Bundle bundle,
                          String prepopulatedValue,
                          InputFieldType fieldType,
                          EventBus eventBus,
                          EditMode editMode,
                          String subTask,
                          String hint) {
        super(activity, eventBus, editMode, subTask);
        mActivity = activity;
        this.fieldType = fieldType;
        dateFieldLayout = activity.getLayoutInflater().inflate(R.layout.date_input_field, null);
        mDate = dateFieldLayout.findViewById(R.id.tv_date_time);
        mDate.setBackgroundResource(R.drawable.edit_text_background);
        ImageView datetimeImage = dateFieldLayout.findViewById(R.id.img_date_time);
        datetimeImage.setColorFilter(UiUtil.getBrandedPrimaryColorWithDefault());
        errorText = dateFieldLayout.findViewById(R.id.error_text);
        chipsRecyclerView = dateFieldLayout.findViewById(R.id.mie_chips_rv);
        dateFieldLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPicker();
            }
        });
        // reset must run first: it creates the calendar that the restore branches below write into
        // and the pairing map that onEvent reads.
        reset();
        String fieldTypeCode = this.fieldType.getCode();
        // Saved instance state wins over the prepopulated value; the key is the field code
        // followed by date_millis, the same key saveState writes.
        if (bundle != null && bundle.containsKey(fieldTypeCode + "date_millis")) {
            calendar.setTimeInMillis(bundle.getLong(fieldTypeCode + "date_millis"));
            applySelectedDate();
        } else if (prepopulatedValue != null) {
            try {
                String dateMillis = prepopulatedValue;
                try {
                    // The prepopulated value may be a JSON object with a timestamp; if that parse
                    // fails the raw string is kept and tried below as millis or as date text.
                    dateMillis = String.valueOf(Gson.getInstance().fromJson(prepopulatedValue, Data.class).getTimestamp());
                } catch (Exception ie) {
                    Log.e(TAG, "Exception while parsing prepopulateValue " + ie.getMessage());
                }

                if (DateUtil.isTimestamp(dateMillis)) {
                    calendar.setTimeInMillis(Long.parseLong(dateMillis));
                } else {
                    try {
                        // Text that is not millis is tried against the configured date format,
                        // then a converter for strings of at least ten characters, then
                        // year-month-day, and last a US month-day-year format; a ParseException
                        // from that last step reaches the outer catch and leaves the field unset.
                        SimpleDateFormat dbFormat = VymoDateFormats.getFormatFromCategory(DateUtil.getCategoryInfo("date").getDateTimeFormat());
                        calendar.setTime(dbFormat.parse(prepopulatedValue));
                    } catch (ParseException e) {
                        try {
                            if (prepopulatedValue.length() >= 10) {
                                Date date = DateUtil.convertPrepopulateValueToDate(prepopulatedValue);
                                calendar.setTime(date);
                            } else {
                                //Setting server sent date to calendar
                                calendar.setTime(VymoDateFormats.getFormatYMD().parse(prepopulatedValue));
                            }
                        } catch (ParseException e1) {
                            //Setting server sent date to calendar
                            calendar.setTime(VymoDateFormats.getUSFormatmmmddyyyy().parse(prepopulatedValue));
                        }
                    }
                }

                // Clears hours, minutes and seconds so a time part from the source does not carry
                // into the stored day.
                zeroCalendarHMS();
                applySelectedDate();
            } catch (ParseException e) {
                setSpinnerText(null);
                mDateSet = false;
            }
        } else {
            // With no input, defaultToToday shows the calendar reset created, normally today at
            // midnight.
            if (this.fieldType.defaultToToday()) {
                applySelectedDate();
            } else {
                setSpinnerText(null);
                mDateSet = false;
            }
        }
        if (isDateSet()) {
            hasValue = true;
        }

        // Chips are offered only on editable fields while the chips feature is enabled.
        if (MiEChipsUtil.areMiEChipsEnabled() && !this.fieldType.isReadOnly()) {
            setMiEChips();
        }
    }

    /**
     * Builds a pattern from the letter order in showDMY: "MY" gives " MMM yyyy" and the default
     * "DMY" gives " dd MMM yyyy". Each character adds at most one part, other letters add nothing,
     * and the result keeps a leading space.
     */
    private SimpleDateFormat getDateFormat() {
        String showDMY = "DMY";
        if (fieldType.getShowDMY() != null) {
            showDMY = fieldType.getShowDMY();
        }

        String format = "";

        for (int i = 0; i < showDMY.length(); i++) {
            String text = showDMY.substring(i, i + 1);

            if (text.contains("D")) {
                format = format + " dd";
            }

            if (text.contains("M")) {
                format = format + " MMM";
            }

            if (text.contains("Y")) {
                format = format + " yyyy";
            }
        }

        return VymoDateFormats.getSimpleDateFormat(format);
    }

    @Override
    public View getInputView() {
        return dateFieldLayout;
    }

    /**
     * Includes only the relative-day chips that DateUtil reports as inside the min/max range, and
     * always ends with a select_other chip that opens the full picker.
     */
    private List<CodeValue> getDateMiEChipList(long minDate, long maxDate) {
        ChipDateRange chipDateRange = DateUtil.checkChipRangeForYesterdayTodayTomorrow(minDate, maxDate);
        List<CodeValue> dateValues = new ArrayList<>();
        if (chipDateRange.isYesterdayAllowed()) {
            dateValues.add(new CodeValue("yesterday", mActivity.getString(R.string.yesterday)));
        }
        if (chipDateRange.isTodayAllowed()) {
            dateValues.add(new CodeValue("today", mActivity.getString(R.string.today)));
        }
        if (chipDateRange.isTomorrowAllowed()) {
            dateValues.add(new CodeValue("tomorrow", mActivity.getString(R.string.tomorrow)));
        }

        dateValues.add(new CodeValue("select_other", mActivity.getString(R.string.select_other)));

        return dateValues;
    }

    /**
     * A sub-task name ending in start, startDate or from, or beginning with start_date, marks the
     * start of a range; any other name is treated as the end.
     */
    private boolean inputFieldIsStartDate() {
        if (findSubTask().endsWith(START) || findSubTask().startsWith("start_date") || findSubTask().endsWith(START_DATE) || findSubTask().endsWith(FROM)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null or empty error becomes the generic required message on required fields; an error
     * still empty after that hides the message and restores the normal background.
     */
    private void setErrorMessage(String error) {
        if (android.text.TextUtils.isEmpty(error)) {
            if (fieldType.isRequired()) {
                error = mActivity.getString(R.string.error_required);
            }
        }
        if (android.text.TextUtils.isEmpty(error)) {
            errorText.setVisibility(View.GONE);
            mDate.setBackgroundResource(R.drawable.edit_text_background);
        } else {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(error);
            mDate.setBackgroundResource(R.drawable.edittext_error_background);
        }
    }

    /**
     * Empty text shows the placeholder in a light colour; other text is trimmed, shown in black
     * and clears any error. The change listener is told in both cases, including when the field is
     * cleared.
     */
    private void setSpinnerText(String text) {
        if (android.text.TextUtils.isEmpty(text)) {
            mDate.setText(mActivity.getResources().getString(R.string.select));
            mDate.setTextColor(mActivity.getResources().getColor(R.color.vymo_text_light));
        } else {
            mDate.setText(text.trim());
            mDate.setTextColor(mActivity.getResources().getColor(R.color.black));
            errorText.setVisibility(View.GONE);
            mDate.setBackgroundResource(R.drawable.edit_text_background);
        }
        if (mDateChangeListener != null) {
            mDateChangeListener.onDateChanged(getLocalMillis());
        }
    }

    /**
     * Moves a start field to midnight with zero milliseconds and an end field to 23:59:59, so an
     * exported range covers whole days; an end field keeps the calendar's existing milliseconds.
     */
    private void setTimeToCalendar() {
        calendar.set(Calendar.HOUR_OF_DAY, inputFieldIsStartDate() ? 0 : 23);
        calendar.set(Calendar.MINUTE, inputFieldIsStartDate() ? 0 : 59);
        calendar.set(Calendar.SECOND, inputFieldIsStartDate() ? 0 : 59);
        if (inputFieldIsStartDate()) {
            calendar.set(Calendar.MILLISECOND, 0);
        }
    }

    /**
     * Sets the time of day to midnight, leaving milliseconds as they are.
     */
    private void zeroCalendarHMS() {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
    }

    @Override
    public View getEditView() {
        if (fieldType.isReadOnly()) {
            dateFieldLayout.setEnabled(false);
        }
        return dateFieldLayout;
    }

    @Override
    public void collectValues(Map<String, String> data) {
        // The time is adjusted before the check, so collecting values rewrites the calendar even
        // when nothing is exported. The exported value is converted from local time back to UTC
        // millis.
        setTimeToCalendar();
        if (mDateSet)
            data.put(fieldType.getCode(), Long.toString(DateUtil.convertLocalTimeToUtc(getLocalMillis())));
    }

    /**
     * Passes the calendar's instant through DateUtil's UTC-to-local conversion; this is the value
     * given to listeners, serialised, and compared in range checks.
     */
    public long getLocalMillis() {
        return DateUtil.convertUtcMillisToLocalMillis(calendar.getTimeInMillis());
    }

    /**
     * Builds the picked day at midnight on a fresh Calendar. A start field rejects it when it is
     * later than the paired end value; an end field rejects it when it is earlier than the paired
     * start value. For example, paired start 1000 and picked 900 in an end field shows
     * to_invalid_date. A rejected date clears mDateSet but leaves the previous calendar and label
     * in place.
     */
    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {

        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(Calendar.YEAR, year);
        selectedDate.set(Calendar.MONTH, monthOfYear);
        selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        selectedDate.set(Calendar.HOUR_OF_DAY, 0);
        selectedDate.set(Calendar.MINUTE, 0);
        selectedDate.set(Calendar.SECOND, 0);
        long selectedDateMillis = DateUtil.convertUtcMillisToLocalMillis(selectedDate.getTimeInMillis());

        boolean isDateValid = true;
        if (mFromOrToDateIFV != null) {
            if (inputFieldIsStartDate()) {
                if (selectedDateMillis > Long.parseLong(mFromOrToDateIFV.getValue())) {
                    isDateValid = false;
                    setErrorMessage(mActivity.getString(R.string.from_invalid_date));
                }
            } else {
                if (selectedDateMillis < Long.parseLong(mFromOrToDateIFV.getValue())) {
                    isDateValid = false;
                    setErrorMessage(mActivity.getString(R.string.to_invalid_date));
                }
            }
        }

        if (isDateValid) {
            calendar = selectedDate;
            InputFieldValue inputFieldValue = new InputFieldValue();
            inputFieldValue.setCode(findSubTask());
            inputFieldValue.setValue(selectedDateMillis + "");
            inputFieldValue.setType(getFieldConfig().getType());
            inputFieldValue.setName(findSubTask());
            // The posted value carries this field's sub-task as its code; the paired field matches
            // that code by suffix in onEvent.
            getEventBus().post(inputFieldValue);
            applySelectedDate();
            notifyValueChanged();
        } else {
            mDateSet = false;
        }
    }

    @Override
    public void onTimeSet(int hourOfDay, int minute) {

    }

    /**
     * Year-month-day text of the calendar, regardless of showDMY.
     */
    public String getFormattedDate() {
        return VymoDateFormats.getFormatYMD().format(calendar.getTime());
    }

    @Override
    public void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {

    }

    @Override
    public void onTimeRangeSet(Calendar start, Calendar end) {

    }

    public boolean isDateSet() {
        return mDateSet;
    }

    /**
     * Marks the date as set, redraws the label and hides the chips, since a chosen date replaces
     * the quick picks.
     */
    public void applySelectedDate() {
        mDateSet = true;
        setSpinnerText(getText());
        refreshView();
        if (chipsRecyclerView != null)
            chipsRecyclerView.setVisibility(View.GONE);
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        mDateChangeListener = listener;
    }

    /**
     * Serialises the local millis as a JSON number, or returns null while no date is set or if
     * serialisation throws.
     */
    @Override
    public String getSerializedValue() {
        try {
            return mDateSet ? Gson.getInstance().toJson(getLocalMillis()) : null;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    @Override
    public View getDisplayView() {
        return createHintView(fieldType.getHint(), getText());
    }

    /**
     * On failure it shows the required message and posts this field on the default EventBus, not
     * on the field's own bus.
     */
    @Override
    public boolean validate() {
        if (fieldType.isRequired() && !mDateSet) {
            setErrorMessage(null);
            EventBus.getDefault().post(this);
            return false;
        }
        return true;
    }

    /**
     * Used by setValue; clears the time of day and marks the date as set without range checks and
     * without posting an event.
     */
    public void setDateMillis(long dateMillis) {
        calendar.setTimeInMillis(dateMillis);
        zeroCalendarHMS();
        applySelectedDate();
    }

    public void setSpinnerTextPrefix(String spinnerTextPrefix) {
        mSpinnerTextPrefix = spinnerTextPrefix;
    }

    @Override
    public void saveState(Bundle bundle) {
        if (mDateSet)
            bundle.putLong(fieldType.getCode() + "date_millis", calendar.getTimeInMillis());
    }

    /**
     * The prefix is empty after reset and can be changed through setSpinnerTextPrefix; the date
     * part is formatted with the date_in_curr_year category.
     */
    protected String getText() {
        return mSpinnerTextPrefix + DateUtil.getDateByCategory("date_in_curr_year", calendar.getTime().getTime());
    }

    /**
     * Starts over with a fresh calendar and pairing map, shows the placeholder and, when enabled,
     * the chips again. setErrorMessage(null) then shows the required message on required fields.
     */
    @Override
    public void clearValue() {
        mDateSet = false;
        reset();
        setSpinnerText(null);
        if ((chipsRecyclerView != null) && MiEChipsUtil.areMiEChipsEnabled()) {
            chipsRecyclerView.setVisibility(View.VISIBLE);
        }
        setErrorMessage(null);
        notifyValueChanged();
    }

    /**
     * Expects a millis string; anything non-numeric is logged and ignored, and the current date
     * stays.
     */
    @Override
    public void setValue(String currentValue) {
        try {
            long millis = Long.parseLong(currentValue);
            setDateMillis(millis);
        } catch (Exception e) {
            Log.e("DIF", "Exception while parsing long value : " + e.getMessage());
        }
    }

    /**
     * Example: with sub-task trip_end, an event coded trip_start matches the start-to-end entry,
     * both names reduce to trip_ once the suffix is removed, and its value is kept for onDateSet.
     * Events carrying this field's own code are skipped.
     */
    public void onEvent(InputFieldValue eventValue) {
        // Remember the value of the paired from/to date field for range validation
        if (!eventValue.getCode().equalsIgnoreCase(findSubTask())) {
            for (Map.Entry<String, String> entry : mPredefineDIFCodes.entrySet()) {
                String inputFieldName1 = entry.getKey();
                String inputFieldName2 = entry.getValue();
                if (eventValue.getCode().endsWith(inputFieldName1) && findSubTask().endsWith(inputFieldName2)) {
                    String inputFieldValueSuffix = eventValue.getCode().replace(inputFieldName1, "");
                    String currentInputFieldSuffix = findSubTask().replace(inputFieldName2, "");
                    if (currentInputFieldSuffix.equalsIgnoreCase(inputFieldValueSuffix)) {
                        mFromOrToDateIFV = eventValue;
                    }
                }
            }
        }
    }

    /**
     * Does nothing while the activity is finishing; otherwise the current calendar is the initial
     * day and minDate/maxDate bound the sheet.
     */
    protected void openPicker() {
        if (!mActivity.isFinishing()) {
            DateTimeBottomSheet.show(((AppCompatActivity) mActivity), this, 101, calendar, null, -1, -1, minDate, maxDate);
        }
    }

    /**
     * Example of the hour step: at 00:30 with a configured max date under one minute, subtracting
     * an hour gives 23:30 the day before, and zeroCalendarHMS then yields the previous day at
     * midnight; at any later hour the day stays the same.
     */
    protected void reset() {
        calendar = Calendar.getInstance();
        mSpinnerTextPrefix = "";
        minDate = getMinDate();
        maxDate = getMaxDate();

        if (maxDate != -1 && fieldType.getMaxDate() < DateUtils.MINUTE_IN_MILLIS) {
            calendar.add(Calendar.HOUR_OF_DAY, -1);
        }

        // Both directions are stored so a start field finds its end partner and an end field finds
        // its start partner.
        mPredefineDIFCodes = new HashMap<>();
        mPredefineDIFCodes.put(START, END);
        mPredefineDIFCodes.put(START_DATE, END_DATE);
        mPredefineDIFCodes.put(FROM, TO);

        mPredefineDIFCodes.put(END, START);
        mPredefineDIFCodes.put(END_DATE, START_DATE);
        mPredefineDIFCodes.put(TO, FROM);

        zeroCalendarHMS();
    }

    /**
     * Chips are matched by their displayed label, not their code, so these strings must equal
     * those used in getDateMiEChipList. Yesterday and tomorrow shift the third value by one before
     * onDateSet, and the default lenient Calendar rolls an out-of-range day into the neighbouring
     * month.
     */
    protected void setMiEChips() {

        chipModel = new MiEChipCodeValueModel(fieldType.getCode(), getDateMiEChipList(fieldType.getMinDate(), fieldType.getMaxDate()));

        chipsRecyclerView.setVisibility(View.VISIBLE);

        MiEChipsAdapter.OnChipItemClickListener onChipItemClickListener = (codeValue, position) -> {

            String value = codeValue.getValue();
            if (!TextUtils.isEmpty(value)) {
                if (value.equals(mActivity.getString(R.string.today))) {
                    List<Integer> today = DateUtil.getTodayInDateMonthYear();
                    onDateSet(today.get(0), today.get(1), today.get(2));
                } else if (value.equals(mActivity.getString(R.string.yesterday))) {
                    List<Integer> today = DateUtil.getTodayInDateMonthYear();
                    onDateSet(today.get(0), today.get(1), today.get(2) - 1);
                } else if (value.equals(mActivity.getString(R.string.tomorrow))) {
                    List<Integer> today = DateUtil.getTodayInDateMonthYear();
                    onDateSet(today.get(0), today.get(1), today.get(2) + 1);
                } else if (value.equals(mActivity.getString(R.string.select_other))) {
                    openPicker();
                }

            } else {
                Log.e(TAG, "onItemClick of MiEChip: Unable to fetch the Chip value from the horizontal view list.");
                chipsRecyclerView.setVisibility(View.GONE);
            }

        };

        setChipItems(chipModel, onChipItemClickListener);

    }

    /**
     * Receives the local millis after each label change, clears included.
     */
    public interface OnDateChangeListener {
        void onDateChanged(long millis);
    }

}
