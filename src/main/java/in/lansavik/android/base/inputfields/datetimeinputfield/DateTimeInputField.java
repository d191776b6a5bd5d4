/*
 * An editable date-time form field that holds a start and an end Calendar, shows them as text, and
 * opens a bottom-sheet picker when tapped. Its initial value comes from a saved Bundle if one has
 * it, otherwise from a prepopulated value, otherwise from rounded defaults. Picker callbacks and
 * suggestion-chip taps all go through updateDisplay. That method marks the value as set, refreshes
 * the text, can request user availability through an activity-scoped ViewModel, notifies listeners
 * and hides the chips. clearValue undoes this, and the mDateTimeSet flag decides what
 * collectValues, saveState and validate report.
 */
package in.lansavik.android.base.inputfields.datetimeinputfield;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.config.DataController;
import app.result.Result2;

import com.getvymo.android.R;

import de.greenrobot.event.EventBus;

import in.lansavik.android.base.inputfields.ParentInputField;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.MiEChipsUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.DebounceClickListenerUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.AssigneeModel;
import in.lansavik.android.core.models.calendar.MeetingRequest;
import in.lansavik.android.core.models.calendar.UserAvailability;
import in.lansavik.android.core.models.calendar.UserAvailabilityRequest;
import in.lansavik.android.core.models.calendar.UserAvailabilityResponse;
import in.lansavik.android.core.models.chips.MiEChipCodeValueModel;
import in.lansavik.android.core.models.chips.MiEChipMeetingResponse;
import in.lansavik.android.core.models.chips.MiEChipMeetingTimeModel;
import in.lansavik.android.core.models.common.Data;
import in.lansavik.android.core.models.events.ChangeUserInputFieldValue;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.utils.VymoDateFormats;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateTimeInputField extends ParentInputField implements IDateTimeListener {

    /**
     * Suffixes appended to the field code to form Bundle keys, so a field with code "meet" saves
     * under "meetstart_date" and "meetduration", and several fields can share one Bundle.
     */
    private static final String START_DATE = "start_date";
    private static final String DURATION = "duration";

    public UserAvailabilityViewModel userAvailabilityViewModel;
    private final String TAG = "DTIF";
    private TextView mDateTime;
    private Activity mActivity;
    private Calendar startCalendar;
    private Calendar endCalendar;
    /**
     * Passed unchanged to the picker; getText shows a start–end range only for 104 and the start
     * alone for any other value.
     */
    private int dateTimePickerType;
    /**
     * Set to true only by updateDisplay and to false only by clearValue; getStartMillis,
     * getDurationMillis, saveState and validate all depend on it.
     */
    private boolean mDateTimeSet;
    private long minDate;
    /**
     * Filled from the parent's getMinDateMillis and getMaxDateMillis in reset; reset treats a
     * maxDate of -1 as having no upper bound.
     */
    private long maxDate;
    private long minDuration;
    private long maxDuration;
    private View dateFieldLayout;
    private TextView errorText;
    private LinearLayout dateTimeErrorLayout;
    private TextView dateTimeErrorText;
    /**
     * Users whose availability is checked; updateDisplay adds the current user once and never
     * removes anyone.
     */
    private List<User> users = new ArrayList<>();
    /**
     * Maps each chip's text to its slot timestamps; created empty in setMiEChips and filled by
     * populateMiEChips, so it stays null when chips are not set up.
     */
    private Map<String, MiEChipMeetingTimeModel> meetingStartEndTimeSlotInMillis;


    /**
     * Passes -1 for both duration bounds.
     */
    public DateTimeInputField(AppCompatActivity activity, Bundle bundle, String prepopulateValue, InputFieldType inputFieldType, EventBus eventBus, EditMode editMode, String inputFieldValue, String readOnlyRPC, int dateTimePickerType) {
        this(activity, bundle, prepopulateValue, inputFieldType, eventBus, editMode, inputFieldValue, readOnlyRPC, dateTimePickerType, -1, -1);
    }


    public DateTimeInputField(final AppCompatActivity activity, Bundle bundle, String prepopulateValue, final InputFieldType inputFieldType, EventBus eventBus, EditMode editMode, String inputFieldValue, String readOnlyRPC, int dateTimePickerType, long minDuration, long maxDuration) {
        super(activity, eventBus, editMode, inputFieldValue);
        this.inputFieldType = inputFieldType;
        this.mActivity = activity;
        this.dateTimePickerType = dateTimePickerType;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        dateFieldLayout = activity.getLayoutInflater().inflate(R.layout.date_input_field, null);
        mDateTime = (TextView) dateFieldLayout.findViewById(R.id.tv_date_time);
        mDateTime.setBackgroundResource(R.drawable.edit_text_background);
        final ImageView imgDateTime = (ImageView) dateFieldLayout.findViewById(R.id.img_date_time);
        imgDateTime.setColorFilter(UiUtil.getBrandedPrimaryColorWithDefault());
        errorText = dateFieldLayout.findViewById(R.id.error_text);
        miEChipsRecyclerView = (RecyclerView) dateFieldLayout.findViewById(R.id.mie_chips_rv);
        dateTimeErrorLayout = dateFieldLayout.findViewById(R.id.date_time_error_layout);
        dateTimeErrorText = dateFieldLayout.findViewById(R.id.date_time_error_tv);
        // Taps are debounced with a 900 ms window, so a fast double tap opens only one picker.
        DebounceClickListenerUtil.setDebouncedClickListener(dateFieldLayout,v-> openPicker(),900);
        // Must run before the restore steps below, because they write into the calendars that
        // reset creates.
        reset();
        imgDateTime.setVisibility(this.inputFieldType.isReadOnly() ? View.GONE : View.VISIBLE);
        String inputFieldValueCode = this.inputFieldType.getCode();
        // Saved instance state takes precedence over the prepopulated value.
        if ((bundle != null) && (bundle.containsKey(inputFieldValueCode + START_DATE))) {
            startCalendar.setTimeInMillis(bundle.getLong(inputFieldValueCode + START_DATE));
            long durationInMillis = bundle.getLong(inputFieldValueCode + DURATION);
            // The saved duration comes from getDurationMillis, so the restored end is start plus a
            // duration already rounded to a 5-minute step.
            endCalendar.setTimeInMillis(startCalendar.getTimeInMillis() + durationInMillis);
            updateDisplay();
        } else if (prepopulateValue != null) {
            long durationInMilliSec = 0;
            String timestampValue = prepopulateValue;
            try {
                // The value may be JSON Data; a timestamp below 1 means the Date is used instead.
                // If parsing fails, the raw string is used as the timestamp with zero duration.
                Data data = Gson.getInstance().fromJson(prepopulateValue, Data.class);
                if (data.getTimestamp() < 1) {
                    timestampValue = String.valueOf(data.getDate().getTime());
                } else {
                    timestampValue = String.valueOf(data.getTimestamp());
                }
                durationInMilliSec = data.getDuration();
            } catch (Exception e) {
                Log.e(TAG, "Exception while parsing prepopulateValue " + e.getMessage());
                durationInMilliSec = 0;
                timestampValue = prepopulateValue;
            }
            try {
                // A numeric value sets both calendars. A date string is parsed from the original
                // prepopulateValue, first in one format and then in the US format, and leaves
                // endCalendar at its reset value. If both formats fail, the outer catch shows the
                // placeholder.
                if (DateUtil.isTimestamp(timestampValue)) {
                    startCalendar.setTimeInMillis(Long.parseLong(timestampValue));
                    endCalendar.setTimeInMillis(Long.parseLong(timestampValue) + durationInMilliSec);
                } else {
                    try {
                        startCalendar.setTime(VymoDateFormats.getFormatmmmddyyyy().parse(prepopulateValue));
                    } catch (ParseException parseException) {
                        startCalendar.setTime(VymoDateFormats.getUSFormatmmmddyyyy().parse(prepopulateValue));
                    }
                }
                // Ends less than one minute after the start are replaced by start plus 5 minutes;
                // for example, a start of 10:00 with a duration of 0 or 30 s gives an end of
                // 10:05.
                if (startCalendar.getTime().after(endCalendar.getTime())
                        || startCalendar.getTime().equals(endCalendar.getTime())
                        || (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis() < 60 * 1000)) {
                    endCalendar.setTimeInMillis(startCalendar.getTimeInMillis() + 5 * 60 * 1000);
                }

                updateDisplay();
            } catch (ParseException e) {
                setSpinnerText(null);
            }
        }

        // Only true here if updateDisplay ran above.
        if (isDateTimeSet()) {
            hasValue = true;
        }

        // Suggestion chips are set up only for editable fields and only when chips are enabled.
        if (MiEChipsUtil.areMiEChipsEnabled() && !inputFieldType.isReadOnly()) {
            setMiEChips();
        }
    }

    /**
     * Builds a list of assignees without duplicates (through AssigneeModel equality) and a request
     * holding the start and the end-minus-start duration. The request goes to the ViewModel scoped
     * to the activity, and its response LiveData is observed with the activity as lifecycle owner.
     */
    private void fetchUserAvailability(List<User> users) {

        if (Util.isUserAvailabilityOnMeetingEnabled()) {
            List<AssigneeModel> userList = new ArrayList<>();
            for (User user : users) {
                AssigneeModel assigneeModel = new AssigneeModel();
                assigneeModel.setLabel(user.getName());
                assigneeModel.setValue(user.getCode());
                if (!userList.contains(assigneeModel)) {
                    userList.add(assigneeModel);
                }
            }

            long durationInMillis = (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis());
            MeetingRequest meetingRequest = new MeetingRequest(startCalendar.getTimeInMillis(), durationInMillis);
            UserAvailabilityRequest request = new UserAvailabilityRequest(meetingRequest, userList);
            userAvailabilityViewModel = new ViewModelProvider(getActivity()).get(UserAvailabilityViewModel.class);
            if (null != userAvailabilityViewModel)
                userAvailabilityViewModel.loadUserAvailability(request);
            // Empty, Loading and Failed states are only logged; a Success that carries an error
            // string is ignored.
            userAvailabilityViewModel.getUserAvailabilityResponse().observe(getActivity(), result -> {
                if (result instanceof Result2.Empty) {
                    Log.i("DTIF", "API yet to start");
                } else if (result instanceof Result2.Loading) {
                    Log.i("DTIF", "API calling is in progress");
                } else if (result instanceof Result2.Failed) {
                    Log.i("DTIF", "API response error");
                } else if (result instanceof Result2.Success) {
                    UserAvailabilityResponse successResult = ((Result2.Success<UserAvailabilityResponse>) result).getData();
                    if (!TextUtils.isEmpty(successResult.getError())) {
                        return;
                    }
                    handleResponse(successResult.getResult());
                }
            });
        }
    }

    /**
     * Formats the calendars whether or not a value is set, so getDisplayView can show the rounded
     * default.
     */
    private String getText() {
        // picker type 104 selects a start and an end time
        if (dateTimePickerType == 104) {
            return DateTimeBottomSheet.formatDateRange(startCalendar, endCalendar);
        }
        return VymoDateFormats.getFormatEEEddMMMhhmma().format(startCalendar.getTime());
    }

    /**
     * Hides the warning when there is no result, the user is available, or there are no messages.
     * A single message is shown as it is. Several messages become bullets, so ["A","B","C"] is
     * shown as "* A\n* B\n* C".
     */
    private void handleResponse(UserAvailability userAvailability) {
        if (userAvailability == null || userAvailability.isAvailable() || Util.isListEmpty(userAvailability.getMessage())) {
            dateTimeErrorLayout.setVisibility(View.GONE);
        } else {

            String errorMessage;

            if (userAvailability.getMessage().size() == 1) {
                errorMessage = userAvailability.getMessage().get(0);
            } else {
                List<String> additionalErrorMessageList = new ArrayList<>();
                errorMessage = "* " + userAvailability.getMessage().get(0)
                        + "\n"
                        + "* ";
                for (int i = 1; i < userAvailability.getMessage().size(); i++) {
                    additionalErrorMessageList.add(userAvailability.getMessage().get(i));
                }
                errorMessage += String.join("\n* ", additionalErrorMessageList);
            }

            dateTimeErrorText.setText(errorMessage);
            dateTimeErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skipped while the activity is finishing. The current calendars and the bounds are passed so
     * the picker opens on the present value and within limits.
     */
    private void openPicker() {
        if (!mActivity.isFinishing()) {
            DateTimeBottomSheet.show((AppCompatActivity) mActivity, this, dateTimePickerType, startCalendar,
                endCalendar, minDuration, maxDuration, minDate, maxDate);
        }
    }

    /**
     * Both calendars get the result of DateTimeBottomSheet.roundUpToHour applied to the current
     * time, so start and end are equal until a value is chosen.
     */
    private void reset() {
        startCalendar = DateTimeBottomSheet.roundUpToHour(Calendar.getInstance());
        endCalendar = DateTimeBottomSheet.roundUpToHour(Calendar.getInstance());
        minDate = getMinDateMillis();
        maxDate = getMaxDateMillis();

        // When a max bound exists and the field's configured max date is below one minute, both
        // calendars move back one hour.
        if (maxDate != -1 && inputFieldType.getMaxDate() < DateUtils.MINUTE_IN_MILLIS) {
            startCalendar.add(Calendar.HOUR_OF_DAY, -1);
            endCalendar.add(Calendar.HOUR_OF_DAY, -1);
        }
    }

    /**
     * When the chip matching the select_other_slot string is tapped, the picker opens. Any other
     * chip text is looked up in the slot map and applied through onTimeRangeSet, which also hides
     * the chips. A lookup that fails is logged, and in some cases the chip list is hidden.
     */
    private void setMiEChips() {
        meetingStartEndTimeSlotInMillis = new HashMap<>();

        miEChipCodeValueModel = new MiEChipCodeValueModel(inputFieldType.getCode(), null);
        initMiEChips(miEChipCodeValueModel, (value, position) -> {
            String selectedChipText = value.getValue();
            if (!TextUtils.isEmpty(selectedChipText)) {
                //View More Slots clicked. Show the date time picker to select time count
                if (selectedChipText.equals(StringUtils.getString(R.string.select_other_slot))) {
                    openPicker();
                } else {
                    if (meetingStartEndTimeSlotInMillis != null) {
                        MiEChipMeetingTimeModel chipMeetingTimeModel = meetingStartEndTimeSlotInMillis.get(selectedChipText);

                        if (chipMeetingTimeModel != null) {
                            long meetingStTime = Long.parseLong(chipMeetingTimeModel.getStartTimeStamp());
                            long meetingEndTime = Long.parseLong(chipMeetingTimeModel.getEndTimeStamp());

                            startCalendar.setTimeInMillis(meetingStTime);
                            endCalendar.setTimeInMillis(meetingEndTime);
                            onTimeRangeSet(startCalendar, endCalendar);
                        } else {
                            Log.e(TAG, "onItemClick of MiEChip: Unable to fetch the chip from meeting slot HashMap.");
                        }
                    } else {
                        Log.e(TAG, "onItemClick of MiEChip: Unable to populate chip from HashMap or View More Slot chip.");
                        miEChipsRecyclerView.setVisibility(View.GONE);
                    }
                }
            } else {
                Log.e(TAG, "onItemClick of MiEChip: Unable to fetch the chip value from the horizontal view list.");
                miEChipsRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Empty or null text shows the select placeholder in a light colour. Any other text is
     * trimmed, shown in black, and also clears the error display.
     */
    private void setSpinnerText(String text) {
        if (TextUtils.isEmpty(text)) {
            mDateTime.setText(mActivity.getResources().getString(R.string.select));
            mDateTime.setTextColor(mActivity.getResources().getColor(R.color.vymo_text_light));
        } else {
            mDateTime.setText(text.trim());
            mDateTime.setTextColor(mActivity.getResources().getColor(R.color.black));
            errorText.setVisibility(View.GONE);
            mDateTime.setBackgroundResource(R.drawable.edit_text_background);
        }
    }

    @Override
    public View getEditView() {
        if (inputFieldType.isReadOnly()) {
            // A disabled view does not fire its click listener, so a read-only field never opens
            // the picker.
            dateFieldLayout.setEnabled(false);
        }
        return dateFieldLayout;
    }

    @Override
    public void collectValues(Map<String, String> fieldValuesMap) {
        // Stores the start millis as a string; an unset field stores "0".
        fieldValuesMap.put(inputFieldType.getCode(), Long.toString(getStartMillis()));
    }

    /**
     * Builds the time from the current instant, so milliseconds keep their current value and the
     * month is zero-based as Calendar expects. The posted value is converted with
     * DateUtil.convertUtcMillisToLocalMillis, while startCalendar keeps the unconverted time and
     * endCalendar is left as it is.
     */
    @Override
    public void onDateTimeSet(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        long calendarTimeInMillisLocal = DateUtil.convertUtcMillisToLocalMillis(calendar.getTimeInMillis());
        startCalendar = calendar;
        InputFieldValue inputFieldValue = new InputFieldValue();
        inputFieldValue.setCode(getFieldName());
        inputFieldValue.setValue(calendarTimeInMillisLocal + "");
        inputFieldValue.setType(getInputFieldType().getType());
        inputFieldValue.setName(getFieldName());
        getEventBus().post(inputFieldValue);
        updateDisplay();
    }

    @Override
    public void onDateSet(int year, int month, int day) {
    }

    @Override
    public void onTimeSet(int hour, int minute) {
    }

    /**
     * Keeps the caller's Calendar objects rather than copying them.
     */
    @Override
    public void onTimeRangeSet(Calendar startCalendar, Calendar endCalendar) {
        this.startCalendar = startCalendar;
        this.endCalendar = endCalendar;
        updateDisplay();
    }

    public void setOnDateChangeListener(final in.lansavik.android.base.inputfields.datetimeinputfield.DateInputField.OnDateChangeListener onDateChangeListener) {
    }

    /**
     * Moves only the start; it neither marks the value as set nor refreshes the text.
     */
    public void setStartTimeMillis(long startTimeMillis) {
        this.startCalendar.setTimeInMillis(startTimeMillis);
    }

    /**
     * Integer division truncates the gap to whole minutes (90,000 ms becomes 1). That count is
     * cast to int, passed to DateUtil.getRoundToNearestXMins with step 5, and converted back to
     * millis.
     */
    public long getDurationMillis() {
        if (isDateTimeSet()) {
            long minutes = (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / (1000 * 60);
            minutes = DateUtil.getRoundToNearestXMins((int) minutes, 5);
            return minutes * 60 * 1000;
        }
        return 0;
    }

    /**
     * Returns 0 while unset, so collectValues and getSerializedValue write 0 rather than the
     * rounded default.
     */
    public long getStartMillis() {
        if (!isDateTimeSet()) {
            return 0;
        }
        return startCalendar.getTimeInMillis();
    }

    public boolean isDateTimeSet() {
        return mDateTimeSet;
    }

    /**
     * The start is serialized as a JSON number; the method returns null if Gson throws.
     */
    @Override
    public String getSerializedValue() {
        String returnValue = null;
        try {
            long startMillis = getStartMillis();
            returnValue = Gson.getInstance().toJson(startMillis);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return returnValue;
    }

    @Override
    public View getInputView() {
        return dateFieldLayout;
    }

    /**
     * Nothing is saved while unset, so on restore the constructor falls back to the prepopulated
     * value.
     */
    @Override
    public void saveState(Bundle bundle) {
        if (mDateTimeSet) {
            bundle.putLong(inputFieldType.getCode() + START_DATE, startCalendar.getTimeInMillis());
            bundle.putLong(inputFieldType.getCode() + DURATION, getDurationMillis());
        }
    }

    public void updateDisplay() {
        // The flag is set before notifyValueChanged so that listeners see a set value.
        mDateTimeSet = true;
        setSpinnerText(getText());
        if (inputFieldType.getInputFieldData() != null && inputFieldType.getInputFieldData().getShowUserAvailabilityError()) {
            // Adding the current user is guarded by contains, which relies on User equality, so
            // repeated updates do not duplicate it.
            if (!users.contains(DataController.getCurrentUser())) {
                users.add(DataController.getCurrentUser());
            }
            fetchUserAvailability(users);
        }

        notifyValueChanged();

        if (null != miEChipsRecyclerView) {
            miEChipsRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The error is cleared with null, but setErrorMessage replaces null with the required text for
     * required fields, so clearing a required field shows that error.
     */
    @Override
    public void clearValue() {
        mDateTimeSet = false;
        reset();
        setSpinnerText(null);
        if (miEChipsRecyclerView != null && MiEChipsUtil.areMiEChipsEnabled()) {
            miEChipsRecyclerView.setVisibility(View.VISIBLE);
        }
        setErrorMessage(null);
        if (null != dateTimeErrorLayout) {
            dateTimeErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks availability for the users named in the event; the users field itself is not changed.
     */
    public void onEvent(ChangeUserInputFieldValue inputFieldValue) {
        //Call user availability
        if (inputFieldType.getInputFieldData() != null && inputFieldType.getInputFieldData().getShowUserAvailabilityError()) {
            fetchUserAvailability(inputFieldValue.getUsers());
        }
    }

    /**
     * The set flag is passed along with the slot map so the parent can decide how to show the
     * chips.
     */
    @Override
    public void onEvent(MiEChipMeetingResponse response) {
        populateMiEChips(response, meetingStartEndTimeSlotInMillis, isDateTimeSet());
    }

    /**
     * An empty message on a required field is replaced with the required-field text, so only
     * optional fields can have their error hidden.
     */
    public void setErrorMessage(String errorMessage) {
        if (TextUtils.isEmpty(errorMessage) && inputFieldType.isRequired()) {
            errorMessage = mActivity.getString(R.string.error_required);
        }
        if (TextUtils.isEmpty(errorMessage)) {
            errorText.setVisibility(View.GONE);
            mDateTime.setBackgroundResource(R.drawable.edit_text_background);
        } else {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(errorMessage);
            mDateTime.setBackgroundResource(R.drawable.edittext_error_background);
        }
    }

    @Override
    public View getDisplayView() {
        return buildHintedView(inputFieldType.getHint(), getText());
    }

    /**
     * An optional field that is unset is valid. A required field that is unset posts itself on the
     * default EventBus, not on the field's own bus, and returns false.
     */
    @Override
    public boolean validate() {
        if (isDateTimeSet() || inputFieldType.isRequired()) {
            boolean isValid = isDateTimeSet();
            if (!isValid) {
                EventBus.getDefault().post(this);
            }
            return isValid;
        }
        return true;
    }
}
