/*
 * Provides a meeting form field that, in write mode, stacks a date-time picker with duration
 * bounds, an optional location picker and a list of calendar events on the chosen day, and
 * otherwise shows a display layout with a location view when the given data has one. The
 * constructor picks the mode, and each initializer builds the shared root layout that every view
 * getter returns. In write mode, changing the date rebuilds the existing-meetings list for that
 * day. getSerializedValue turns the start, duration and location into Meeting JSON, and saveState
 * stores child state plus the chosen start so a restored field can rebuild the list. validate
 * checks the start against minimum and maximum offsets from now, then checks the location.
 */
package in.lansavik.android.base.inputfields;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import calendar.CalendarUtil;

import com.getvymo.android.R;

import app.config.ConfigAccessor;

import events.EventBus;

import in.lansavik.android.base.common.ChipsListener;
import in.lansavik.android.base.inputfields.chips.MeetingChipEvent;
import in.lansavik.android.base.inputfields.datetimeinputfield.DateInputField;
import in.lansavik.android.base.inputfields.datetimeinputfield.DateTimeInputField;
import in.lansavik.android.base.inputfields.locationinputfield.LocationInputField;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.MiEChipsUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.Data;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.Meeting;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.leads.Leads;
import in.lansavik.android.core.models.location.VymoLocation;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MeetingInputField extends ParentInputField {

    /**
     * Bundle key under which saveState stores the chosen start millis; initializeMeeting reads it
     * back to rebuild the existing-meetings list after a restore.
     */
    private static final String SELECTED_DATE = "selected_date";
    private final String TAG = "MIF";


    /**
     * Holds the start time and duration; it is created only in write mode, so saveState checks it
     * for null before use.
     */
    private DateTimeInputField mDateTime;

    /**
     * Root view returned by getInputView, getEditView and getDisplayView: a vertical stack of
     * date-time, location and existing meetings in write mode, or the display layout otherwise.
     */
    private LinearLayout mMeetingLayout;

    /**
     * Replaced with a new layout each time addExistingMeetings finds calendar results.
     */
    private LinearLayout mExistingMeetingLayout;

    /**
     * Stays null unless write mode has isShowLocation set, or display mode receives data with a
     * location.
     */
    private LocationInputField mLocationView;

    /**
     * Duration choices from the field type, or from config when the type has none; the first
     * (skipping a leading "none") and the last give the min and max duration handed to the picker.
     */
    private CodeName[] mDurationOptions;
    private boolean mDurationRequired;

    /**
     * Hour of day on the 24-hour clock that getTodaysEndTime uses as today's cutoff for the
     * default start offset.
     */
    private static final long TODAYS_END_TIME = 20L;//XXX:remove hard coding
    /**
     * Hour of day that getTomorrowsStartTime uses when the default start would fall past today's
     * cutoff.
     */
    private static final long TODAYS_START_TIME = 10L;//XXX:remove hard coding

    /**
     * In display mode this raw string is the text passed to createDisplayLayout.
     */
    private final String mPrePopulateValue;

    /**
     * Kept only in display mode, and only when the data carries a location.
     */
    private Data mData;

    private AppCompatActivity mActivity;

    /**
     * Lists calendar events that fall on the same local day as the given time, under a bold
     * header, and attaches the list to the root layout; zero means now. For example, with time at
     * 3 PM on a day and events at 9 AM that day and 9 AM the next day, only the first gets a row.
     * If the fetch or its results list is null, nothing changes.
     */
    private void addExistingMeetings(long time) {
        if (time == 0L) {
            time = System.currentTimeMillis();
        }
        // Fetches all calendar events on each call; filtering by day happens in the loop below.
        Leads meetings = CalendarUtil.fetchCalendarEvents(mActivity);
        List<Lead> leads = null;
        if (meetings != null) {
            leads = meetings.getResults();
        }

        if (leads != null) {
            if (mExistingMeetingLayout != null && mExistingMeetingLayout.getChildCount() > 0) {
                mExistingMeetingLayout.removeAllViews();
            }
            mExistingMeetingLayout = new LinearLayout(mActivity);
            mExistingMeetingLayout.setOrientation(LinearLayout.VERTICAL);
            LayoutInflater inflater = mActivity.getLayoutInflater();
            TextView attention_tv = (TextView) inflater.inflate(R.layout.attention_text, mExistingMeetingLayout, false);
            attention_tv.setPadding(0, (int) mActivity.getResources().getDimension(R.dimen.small_padding), 0, 0);
            attention_tv.setText(R.string.existing_meeting);
            attention_tv.setTypeface(attention_tv.getTypeface(), Typeface.BOLD);
            mExistingMeetingLayout.addView(attention_tv);
            // The header stays hidden unless at least one event matches the chosen day.
            int visibility = View.GONE;
            for (Lead lead : leads) {
                // Both sides are cut to local midnight by getDay, so events match by calendar day,
                // not by exact time.
                if (getDay(time).equals(getDay(lead.getMeetingTimestamp()))) {
                    visibility = View.VISIBLE;
                    View scheduledMeetingsRow = inflater.inflate(R.layout.meeting_row, mExistingMeetingLayout, false);
                    TextView header_tv = (TextView) scheduledMeetingsRow.findViewById(R.id.header);
                    View divider = scheduledMeetingsRow.findViewById(R.id.divider);
                    // A date separator, when present, is shown as a header with a divider above
                    // the row; otherwise both are hidden.
                    String isToday = lead.getDateSeparator();
                    if (isToday != null) {
                        header_tv.setVisibility(View.VISIBLE);
                        header_tv.setText(isToday);
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        header_tv.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }
                    TextView name_tv = (TextView) scheduledMeetingsRow.findViewById(R.id.name);
                    name_tv.setText(lead.getName());
                    TextView time_tv = (TextView) scheduledMeetingsRow.findViewById(R.id.time_tv);
                    time_tv.setText(DateUtil.timeToTwelveHourString(lead.getMeetingTimestamp()));
                    TextView desc_tv = (TextView) scheduledMeetingsRow.findViewById(R.id.description);
                    desc_tv.setText(lead.getDescription());
                    mExistingMeetingLayout.addView(scheduledMeetingsRow);
                }
            }
            // The header was added above, so this count is at least one and the layout is attached
            // even when no event matches; the header is then left GONE.
            if (mExistingMeetingLayout != null && mExistingMeetingLayout.getChildCount() > 0) {
                mMeetingLayout.addView(mExistingMeetingLayout);
            }
            attention_tv.setVisibility(visibility);
        }
    }

    /**
     * Truncates a timestamp to midnight in the default time zone, e.g. 14:35:10.250 becomes
     * 00:00:00.000 of the same day, so Date.equals compares days.
     */
    private Date getDay(long currtime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currtime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }


    /**
     * Gives the end time of today in milliseconds.
     *
     * @return today's end time
     */
    private long getTodaysEndTime() {
        // Today's date at hour TODAYS_END_TIME with minute and second zeroed;
        // isSelectedTimeWithinLimit uses it as the cutoff.
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());
        currentDate.set(Calendar.HOUR_OF_DAY, (int) TODAYS_END_TIME);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);
        return currentDate.getTimeInMillis();
    }

    /**
     * Gives the start time of tomorrows day in milliseconds
     *
     * @return tomorrows start time
     */
    private long getTomorrowsStartTime() {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());
        // Calendar is lenient by default, so adding one to DATE on the last day of a month rolls
        // into the next month, e.g. 31 January becomes 1 February.
        currentDate.set(Calendar.DATE, currentDate.get(Calendar.DATE) + 1);
        currentDate.set(Calendar.HOUR_OF_DAY, (int) TODAYS_START_TIME);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);
        return currentDate.getTimeInMillis();
    }

    /**
     * Stores activity, type and prepopulated value before branching because both initializers read
     * these fields; WRITE builds the editors, any other mode builds the display view.
     */
    public MeetingInputField(final AppCompatActivity activity, final Bundle savedState,
                             final String prePopulateValue,
                             final InputFieldType fieldType, EventBus eventBus, EditMode editMode, String componentKey, Data data) {
        super(activity, eventBus, editMode, componentKey);
        mActivity = activity;
        mInputFieldType = fieldType;
        mPrePopulateValue = prePopulateValue;
        if (EditMode.WRITE.equals(this.mEditMode)) {
            initializeMeeting(activity, savedState, prePopulateValue, fieldType, eventBus, editMode, componentKey);
        } else {
            initializeMeetingDisplayView(activity, savedState, prePopulateValue, fieldType, eventBus, editMode, componentKey, data);
        }
    }

    /**
     * Builds the write-mode stack: parse any suggestion, work out duration bounds, create the
     * date-time picker, choose a default start, add location, restore the list, then notify the
     * chips listener.
     */
    private void initializeMeeting(final AppCompatActivity activity, final Bundle savedState,
            final String prePopulateValue,
            final InputFieldType fieldType, EventBus eventBus, EditMode editMode, String componentKey) {
        long defaultStartMillis = 0L;
        mMeetingLayout = new LinearLayout(activity);
        mMeetingLayout.setOrientation(LinearLayout.VERTICAL);

        Data suggestedMeeting = null;
        boolean isSuggested = false;

        // A value that parses as Data with a date marks the meeting as suggested, which suppresses
        // the default start offset below; a parse failure is only logged.
        if (prePopulateValue != null) {
            try {
                suggestedMeeting = Gson.getInstance().fromJson(prePopulateValue, Data.class);
                defaultStartMillis = suggestedMeeting.getDate().getTime();
                String durationInString = String.valueOf(suggestedMeeting.getDuration());
                isSuggested = true;
            } catch (Exception e) {
                Log.e(TAG, "Suggested meeting cannot be parsed because of " + e.getMessage());
            }
        }

        mDurationOptions = fieldType.getCodeNameSpinnerOptions();

        if (mDurationOptions == null) {
            mDurationOptions = ConfigAccessor.getCodeNameArray();
        }


        mDurationRequired = !fieldType.isDurationOptional();

        // Stays -1 when there are no options or a code is not a number.
        long minDurationMillis = -1;
        long maxDurationMillis = -1;

        if (mDurationOptions != null && mDurationOptions.length > 0) {
            // A leading "none" code is skipped for the minimum; e.g. codes "none", "900000",
            // "1800000" give min 900000 and max 1800000.
            CodeName minOption = "none".equalsIgnoreCase(mDurationOptions[0].getCode()) ? mDurationOptions[1] : mDurationOptions[0];

            try {
                minDurationMillis = Long.valueOf(minOption.getCode());
            } catch (Exception e) {
                CommonUtils.INSTANCE.printStackTraceInfo(e, TAG);
            }

            CodeName maxOption = mDurationOptions[mDurationOptions.length - 1];

            try {
                maxDurationMillis = Long.valueOf(maxOption.getCode());
            } catch (Exception e) {
                CommonUtils.INSTANCE.printStackTraceInfo(e, TAG);
            }
        }

        mDateTime = new DateTimeInputField(activity, savedState, prePopulateValue, fieldType, eventBus, editMode, componentKey,
                mActivity.getResources().getString(R.string.date), 104, minDurationMillis,
                maxDurationMillis);
        // Each date change rebuilds the existing-meetings list for the new day.
        mDateTime.setOnDateChangeListener(new DateInputField.OnDateChangeListener() {

            @Override
            public void onDateChanged(long timeInMillis) {
                addExistingMeetings(timeInMillis);
            }
        });

        // The "meeting-millis" intent extra wins; its fallback to now never applies because
        // hasExtra was checked. Otherwise the default offset applies only when positive and no
        // suggestion was parsed.
        if (activity.getIntent().hasExtra("meeting-millis")) {
            setDateMillis(activity.getIntent().getLongExtra("meeting-millis", System.currentTimeMillis()));
        } else {
            if (this.mInputFieldType.getDefaultMilliesFromNow() > 0 && !isSuggested) {
                // With a one-hour offset at 3 PM, 4 PM is before the cutoff and is rounded by
                // DateUtil.getRoundedMillis; at 7:30 PM, 8:30 PM is not, so tomorrow's start is
                // used.
                if (isSelectedTimeWithinLimit(this.mInputFieldType.getDefaultMilliesFromNow() + System.currentTimeMillis())) {
                    setDateMillis(DateUtil.getRoundedMillis(this.mInputFieldType.getDefaultMilliesFromNow() + System.currentTimeMillis()));
                } else {
                    defaultStartMillis = getTomorrowsStartTime();
                    setDateMillis(defaultStartMillis);
                }
            }

        }

        mMeetingLayout.addView(mDateTime.getRootView());


        // The prepopulated value is parsed again as Meeting; its location wins when the parse
        // succeeds, otherwise the suggested meeting's location is used, if any.
        if (this.mInputFieldType.isShowLocation()) {
            Meeting meeting = null;
            try {
                meeting = Gson.getInstance().fromJson(prePopulateValue, Meeting.class);
            } catch (Exception e) {
                Log.e(TAG, "Meeting cannot be parsed because of " + e.getMessage());
            }

            // The location sub-field gets the parent code plus "_location", view mode 1 and a
            // visible label, unlike display mode's mode 0 with a hidden label.
            InputFieldType locationFieldType = new InputFieldType("location", fieldType.getCode() + "_location", false,
                    mActivity.getString(R.string.location));
            locationFieldType.getLocationOptions().setLocationViewMode(1);
            locationFieldType.getLocationOptions().setHideLabel(false);
            locationFieldType.setReadOnly(mInputFieldType.isReadOnly());
            // Location is forced read-only when the field disables it and Util.isCheckInV2()
            // holds.
            if (this.mInputFieldType != null && this.mInputFieldType.isLocationDisabled() && Util.isCheckInV2()) {
                locationFieldType.setReadOnly(true);
            }
            VymoLocation vymoLocation = meeting != null ?
                    meeting.getLocation() :
                    (suggestedMeeting != null && suggestedMeeting.getLocation() != null) ?
                            suggestedMeeting.getLocation() : null;
            mLocationView = new LocationInputField(mActivity, savedState, locationFieldType, EditMode.WRITE, vymoLocation, eventBus, componentKey);
            mMeetingLayout.addView(mLocationView.getRootView());
        }

        // After a restore, the list is rebuilt for the start time that saveState stored.
        if (savedState != null && savedState.containsKey(SELECTED_DATE)) {
            addExistingMeetings(savedState.getLong(SELECTED_DATE));
        }

        // Sends a chip event covering now until one second before the next day starts, only when a
        // listener exists and MiE chips are enabled.
        ChipsListener listener = SourceRouteUtil.getBottomSheetListener(activity);
        if (listener != null && MiEChipsUtil.areMiEChipsEnabled()) {
            long startMillis = System.currentTimeMillis();
            long endMillis = DateUtil.getNextDayStartMillis() - 1000; // one sec before next day
            listener.onMeetingChip(new MeetingChipEvent(startMillis, endMillis, fieldType));
        }
    }



    /**
     * With a location in the data, stacks the text display over the location's padded content
     * view; otherwise the display layout itself becomes the root.
     */
    private void initializeMeetingDisplayView(final AppCompatActivity activity, final Bundle savedState,
                                              final String prePopulateDisplayValue,
                                              final InputFieldType fieldType, EventBus eventBus, EditMode editMode, String componentKey, Data data) {
        if (data != null && data.getLocation() != null) {
            mData = data;
            mMeetingLayout = new LinearLayout(activity);
            mMeetingLayout.setOrientation(LinearLayout.VERTICAL);

            mMeetingLayout.addView(createDisplayLayout(mInputFieldType.getHint(), mPrePopulateValue));
            InputFieldType locationFieldType = new InputFieldType("location", fieldType.getCode() + "_location", false, null);
            locationFieldType.getLocationOptions().setLocationViewMode(0);
            locationFieldType.getLocationOptions().setHideLabel(true);
            mLocationView = new LocationInputField(activity, savedState, locationFieldType, editMode, mData.getLocation(), eventBus, componentKey);
            mLocationView.getContentView().setPadding((int) activity.getResources().getDimension(R.dimen.small_padding), 0, (int) activity.getResources().getDimension(R.dimen.tiny_padding), 0);
            mMeetingLayout.addView(mLocationView.getContentView());
        } else {
            mMeetingLayout = createDisplayLayout(mInputFieldType.getHint(), mPrePopulateValue);
        }
    }

    /**
     * Strict comparison, so a time exactly at the cutoff counts as outside the limit.
     */
    private boolean isSelectedTimeWithinLimit(long selectedTime) {
        return selectedTime < getTodaysEndTime();
    }

    @Override
    public View getInputView() {
        // Read-only fields have the whole stack disabled each time the view is requested.
        if (mInputFieldType.isReadOnly()) {
            UiUtil.enableDisableView(mMeetingLayout, false);
        }
        return mMeetingLayout;
    }

    @Override
    public void collectValues(Map<String, String> values) {

    }

    public void setDateMillis(final long millis) {
        this.mDateTime.setStartTimeMillis(millis);
    }

    @Override
    public String getSerializedValue() {
        // Returns null when both start and duration are zero or when any step throws; otherwise it
        // returns Meeting JSON holding the start date, the duration and the location, if any.
        String duration = null;
        try {
            duration = mDateTime.getDurationMillis() + "";

            if (mDateTime.getDurationMillis() == 0L
                    && mDateTime.getStartMillis() == 0L) {
                return null;
            }
            Meeting meeting = null;
            meeting = new Meeting(new Date(mDateTime.getStartMillis()), Long.parseLong(duration));
            if (mLocationView != null) {
                meeting.setLocation(mLocationView.getMapLocation());
            }
            // Any exception above yields null.
            return Gson.getInstance().toJson(meeting);
        } catch (Exception e) {

            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    @Override
    public void saveState(Bundle bundle) {
        if (this.mDateTime != null) {
            mDateTime.saveInstanceState(bundle);
            bundle.putLong(SELECTED_DATE, mDateTime.getStartMillis());
        }

        if (mLocationView != null) {
            mLocationView.saveInstanceState(bundle);
        }

    }


    @Override
    public View getEditView() {
        return mMeetingLayout;
    }

    @Override
    public boolean validate() {
        boolean valid = true;
        valid &= mDateTime.validate();
        if (!mDateTime.isDateTimeSet() && !mInputFieldType.isRequired()) return true;
        //check if the date is selected in the past, if yes or give an error.
        long comparisonTime = System.currentTimeMillis();

        // minDate is an offset in millis from now; e.g. 3600000 requires a start at least one hour
        // ahead, and the error message shows that limit time.
        if (mInputFieldType.getMinDate() != 0L) {
            comparisonTime += mInputFieldType.getMinDate();
        }
        String dateError = "";
        if (mDateTime.getStartMillis() < comparisonTime) {
            dateError = mActivity.getResources().getString(R.string.error_date_past_current_time, mInputFieldType.getHint().toLowerCase());

            if (mInputFieldType.getMinDate() != 0L) {
                dateError = mActivity.getResources().getString(R.string.error_date_past, mInputFieldType.getHint().toLowerCase(), DateUtil.dateHourStringWithAmPm(comparisonTime));
            }
            valid &= false;
        }
        // maxDate works the same way as an upper bound; when both bounds fail, this message
        // replaces the minimum-date one.
        if (mInputFieldType.getMaxDate() != 0L) {
            comparisonTime = System.currentTimeMillis();
            comparisonTime += mInputFieldType.getMaxDate();
            if (mDateTime.getStartMillis() > comparisonTime) {
                dateError = mActivity.getResources().getString(R.string.error_date_future_time, mInputFieldType.getHint().toLowerCase(), DateUtil.dateHourStringWithAmPm(comparisonTime));
                valid &= false;
            }
        }
        // Only date-bound errors are set here; failures from the child's own validation keep its
        // message.
        if (!valid && !TextUtils.isEmpty(dateError)) {
            mDateTime.setErrorMessage(dateError);
        }

        if (mLocationView != null) {
            valid &= mLocationView.validate();
        }
        if (!valid) {
            // Failed validation posts this field on the default EventBus.
            EventBus.getDefault().post(this);
        }

        return valid;
    }

    @Override
    public View getDisplayView() {
        return mMeetingLayout;
    }
}
