/*
 * Shows a bottom-sheet dialog for picking a date, a time, a date and time, or a start and end
 * range, all on one wheel picker set up according to an integer type read from the fragment
 * arguments. The constructor stores the listener, calendars and limits. onActivityCreated then
 * binds views, configures the picker and wires the buttons. In date and range modes a change
 * listener clamps each pick to minDate and maxDate and writes the result into the shared
 * startCalendar and endCalendar. In range mode it also keeps the end after the start within
 * minDuration and maxDuration. Done reports to IDateTimeListener according to the type and then
 * dismisses.
 */
package in.lansavik.android.base.inputfields.datetimeinputfield;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.getvymo.android.R;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import in.lansavik.android.base.common.FilterBottomSheet;
import in.lansavik.android.base.inputfields.GranularDateInputField;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import in.lansavik.android.core.utils.VymoDateFormats;

import java.util.Calendar;
import java.util.Date;

/**
 * Extends FilterBottomSheet by supplying the header title, a visible Clear action that resets the
 * caller's value, and its own Cancel and Done handling.
 */
public class DateTimeBottomSheet extends FilterBottomSheet {

    //IDateTimeListener to update value
    private IDateTimeListener iDateTimeListener;

    /**
     * The two values of mSelectedTabId, telling the range-mode listener whether picker moves edit
     * the start or the end.
     */
    private static final int END = 1, START = 0;

    //Layouts and views
    private LinearLayout llStartEnd;
    private RelativeLayout rlStart, rlEnd;
    private CustomTextView tvStartLabel, tvEndLabel, tvSelectedDateTime;
    private View viewStart, viewEnd;
    private EditText someEditTextView;

    /**
     * type stays 0 until onActivityCreated reads it from the arguments, and the switches only act
     * on 101 to 104.
     */
    private int mSelectedTabId = 0, type;
    private SingleDateAndTimePicker singleDateAndTimePicker;

    /**
     * These are the caller's own Calendar objects, stored without copying, so setTime calls in the
     * listeners change the caller's instances.
     */
    private Calendar startCalendar, endCalendar;
    /**
     * All values are in milliseconds. A minDate or maxDate of -1 turns that bound off, maxDuration
     * only applies when above 0, and range mode raises minDuration to at least five minutes.
     */
    private long maxDuration = -1, minDuration = -1, minDate, maxDate;

    /**
     * Only the three-argument constructor sets this. When present, date-mode picks are handed to
     * it instead of being stored in startCalendar.
     */
    private GranularDateInputField.DateTimeObjectSupplier dateTimeObjectSupplier;

    //Listener on the whole Date section
    private final SingleDateAndTimePicker.OnDateChangedListener dateListener = new SingleDateAndTimePicker.OnDateChangedListener() {
        // Registered only in date mode (type 101), and also called directly by the automation
        // field.
        @Override
        public void onDateChanged(String displayed, Date date) {
            // Callbacks can arrive after the fragment's views are gone, so the method stops here
            // before touching them.
            if (!UiUtil.isFragmentAlive(DateTimeBottomSheet.this)) {
                Log.e("DateTimeBottomSheet", "onDateChanged: datePicker was not able to fetch the date values properly. Please try again!");
                return;
            }
            if (isMinDateInRange(date) && isMaxDateInRange(date)) {

                if (dateTimeObjectSupplier != null) {

                    //The supplier may adjust the selected date and provides the label to show
                    Date modifiedDate = dateTimeObjectSupplier.selectDate(date);
                    // The picker is moved only when the supplier replaced the date with a
                    // different one.
                    if (!modifiedDate.equals(date)) {
                        singleDateAndTimePicker.setDefaultDate(modifiedDate);
                    }
                    tvSelectedDateTime.setText(dateTimeObjectSupplier.getSelectedLabel());
                    return;
                } else
                    startCalendar.setTime(singleDateAndTimePicker.getDate());

            } else if (!isMinDateInRange(date))
                startCalendar.setTimeInMillis(minDate);
            else if (!isMaxDateInRange(date))
                startCalendar.setTimeInMillis(maxDate - minDuration);

            // Moves the picker to the clamped value; for picks past maxDate that value is maxDate
            // minus minDuration.
            singleDateAndTimePicker.setDefaultDate(startCalendar.getTime());
        }

    };

    //Logic for start/ end time selection
    private final SingleDateAndTimePicker.OnDateChangedListener meetingDateListener = new SingleDateAndTimePicker.OnDateChangedListener() {
        // Registered only in range mode (type 104). What it does depends on whether the start or
        // the end section is active.
        @Override
        public void onDateChanged(String displayed, Date date) {
            if (!UiUtil.isFragmentAlive(DateTimeBottomSheet.this)) {
                Log.e("DateTimeBottomSheet", "onDateChanged: dateTimePicker was not able to fetch the dateTime values properly. Please try again!");
                return;
            }

            // The start branch clamps the same way as dateListener, then checks whether the end
            // has to move.
            if (mSelectedTabId == START) { // Start selected

                if (isMinDateInRange(date) && isMaxDateInRange(date)) //date selected is in desired range
                    startCalendar.setTime(singleDateAndTimePicker.getDate());

                else if (!isMinDateInRange(date)) //date selected is less than min date
                    startCalendar.setTimeInMillis(minDate);

                else if (!isMaxDateInRange(date)) //date selected is greater than max date
                    startCalendar.setTimeInMillis(maxDate - minDuration);

                //moving the end date if the start date reaches it or the span exceeds the max duration

                if (startCalendar.getTime().after(endCalendar.getTime()) ||
                        VymoDateFormats.getFormathhmmaddMMMyyyy().format(startCalendar.getTime())
                        .equals(VymoDateFormats.getFormathhmmaddMMMyyyy().format(endCalendar.getTime())) ||
                        (maxDuration > 0 && endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis() > maxDuration)) {

                    // Example with the five-minute floor: start 10:00, end 10:30 and maxDuration
                    // one hour; moving the start to 9:00 makes the span 90 minutes, so the end
                    // becomes 9:05.
                    endCalendar.setTimeInMillis(startCalendar.getTimeInMillis() + minDuration);
                }

                // Snaps the picker back to the clamped start and refreshes the summary text.
                selectStartSection();
            } else if (mSelectedTabId == END) { // End selected

                //setting the date on date change
                if (!VymoDateFormats.getFormatDdMmYyyy()
                        .format(startCalendar.getTime())
                        .equals(VymoDateFormats.getFormatDdMmYyyy().format(date.getTime()))) {
                    // When the picked day is not the start's day, the picker goes back to the
                    // current end, so the end can only move within the start's calendar day.
                    singleDateAndTimePicker.setDefaultDate(endCalendar.getTime());
                } else {

                    //setting the time
                    if (startCalendar.getTime().before(date)) { //end calendar is greater than start calendar.

                        endCalendar.setTime(singleDateAndTimePicker.getDate());

                        // Caps the span. For example, with start 10:00 and maxDuration two hours,
                        // a pick of 13:00 stores 12:00.
                        if (maxDuration > 0 && date.getTime() - startCalendar.getTimeInMillis() > maxDuration) {
                            long duration = startCalendar.getTimeInMillis() + maxDuration;
                            endCalendar.setTimeInMillis(duration);
                        } else {

                            endCalendar.setTime(singleDateAndTimePicker.getDate());
                        }
                    } else {
                        singleDateAndTimePicker.setDefaultDate(endCalendar.getTime());
                    }
                }
                // Puts the picker back on endCalendar so a capped value is shown, and refreshes
                // the summary.
                selectEndSection();
            }
        }
    };

    /**
     * The framework needs a public no-argument constructor to re-create fragments. On that path
     * the listener is null, so Clear and Done only dismiss.
     */
    public DateTimeBottomSheet() {
    }

    /**
     * Stores references only; nothing is validated or copied here.
     */
    public DateTimeBottomSheet(IDateTimeListener iDateTimeListener, Calendar startCalendar, Calendar endCalendar, long minDuration,
                               long maxDuration, long minDate, long maxDate) {
        this.iDateTimeListener = iDateTimeListener;
        this.startCalendar = startCalendar;
        this.endCalendar = endCalendar;
        this.maxDuration = maxDuration;
        this.minDuration = minDuration;
        this.minDate = minDate;
        this.maxDate = maxDate;
    }

    /**
     * Date picking through a supplier: no end calendar, and -1 turns off the date limits and
     * durations.
     */
    public DateTimeBottomSheet(IDateTimeListener iDateTimeListener, Calendar startCalendar, GranularDateInputField.DateTimeObjectSupplier dateTimeObjectSupplier) {
        this(iDateTimeListener, startCalendar, null, -1, -1, -1, -1);
        this.dateTimeObjectSupplier = dateTimeObjectSupplier;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every view id that initViews, handleDateTimePicker and
        // handleClickListeners look up.
        return inflater.inflate(R.layout.bottomsheet_datetime, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments must be set before the sheet is created, as newInstance does; the
        // three-argument constructor leaves that to the caller.
        type = getArguments().getInt("date_time_picker_type");
        // Order matters: picker setup uses the views bound by initViews, and the click handlers
        // use the picker and row views bound before them.
        initViews();
        handleDateTimePicker();
        handleClickListeners();
    }

    @Override
    protected String getHeaderTitle() {
        return getResources().getString(R.string.date_time);

    }

    @Override
    public boolean shouldShowClear() {
        return true;
    }

    @Override
    public void onClearClicked() {
        // Clear tells the caller to reset its value even though nothing was picked.
        if (iDateTimeListener != null)
            iDateTimeListener.clearValue();
        dismiss();
    }

    //Click listeners on Cancel and Done
    private void handleClickListeners() {
        // Cancel dismisses without calling the listener, although range-mode edits have already
        // been written into the caller's calendars.
        getView().findViewById(R.id.btn_cancel).setOnClickListener(view -> DateTimeBottomSheet.this.dismiss());

        Button btnDone = getView().findViewById(R.id.btn_search_finished);
        btnDone.setBackgroundTintList(ColorStateList.valueOf(UiUtil.getBrandedPrimaryColorWithDefault()));

        btnDone.setOnClickListener(view -> {
            if (iDateTimeListener != null) {
                // For types 101 to 103 the values are read from the picker's current date, not
                // from startCalendar.
                Date date = singleDateAndTimePicker.getDate();
                // java.util.Date counts years from 1900, and its months run from 0, so January is
                // 0.
                int year = date.getYear() + 1900;
                int month = date.getMonth();
                int day = date.getDate();

                int hour = date.getHours();
                int minute = date.getMinutes();
                // Any other type reports nothing, but the sheet is still dismissed.
                switch (type) {
                    case 101: // date
                        iDateTimeListener.onDateSet(year, month, day);
                        break;
                    case 102: // time
                        iDateTimeListener.onTimeSet(hour, minute);
                        break;
                    case 103: // date and time
                        iDateTimeListener.onDateTimeSet(year, month, day, hour, minute);
                        break;
                    case 104: // meeting start and end
                        // Range mode reports the two calendars because the picker only ever shows
                        // one end of the range.
                        iDateTimeListener.onTimeRangeSet(startCalendar, endCalendar);
                        break;
                }
            }
            DateTimeBottomSheet.this.dismiss();
        });

        // Tapping a section row switches which end the picker edits.
        rlStart.setOnClickListener(view -> selectStartSection());
        rlEnd.setOnClickListener(view -> selectEndSection());
    }

    //Initial Setup for the DateTime picker
    private void handleDateTimePicker() {

        singleDateAndTimePicker = getView().findViewById(R.id.single_date_time_picker);
        // Makes the minute wheel move in five-minute steps, which matches the five-minute duration
        // floor in range mode.
        singleDateAndTimePicker.setStepSizeMinutes(5);
        // Without a start calendar the picker opens at the current time.
        if (startCalendar != null)
            singleDateAndTimePicker.setDefaultDate(startCalendar.getTime());
        else
            singleDateAndTimePicker.setDefaultDate(Calendar.getInstance().getTime());
        singleDateAndTimePicker.setTextSize(UiUtil.getDpToPixel(14));

        switch (type) {
            case 101: // date

                // With a supplier, the supplier gives the header and the label under the picker;
                // otherwise the generic date title is used.
                if (dateTimeObjectSupplier != null) {
                    setHeader(dateTimeObjectSupplier.getTitle());
                    tvSelectedDateTime.setVisibility(View.VISIBLE);
                    tvSelectedDateTime.setText(dateTimeObjectSupplier.getSelectedLabel());
                } else
                    setHeader(StringUtils.getString(R.string.date));


                // Date mode narrows the picker to 200 dp and shows only year, month and
                // day-of-month wheels, with short month names.
                singleDateAndTimePicker.getLayoutParams().width = UiUtil.getDpToPixel(200);
                singleDateAndTimePicker.setDisplayDays(false);
                singleDateAndTimePicker.setDisplayYears(true);
                singleDateAndTimePicker.setDisplayMonths(true);

                singleDateAndTimePicker.setDisplayDaysOfMonth(true);
                singleDateAndTimePicker.setDisplayMinutes(false);
                singleDateAndTimePicker.setDisplayHours(false);

                singleDateAndTimePicker.setMonthFormat("MMM");
                // Also registers the clamping listener and applies maxDate.
                initDateFieldData();
                break;

            case 102: // time
                setHeader(StringUtils.getString(R.string.time));
                singleDateAndTimePicker.getLayoutParams().width = UiUtil.getDpToPixel(200);
                singleDateAndTimePicker.setDisplayDays(false);
                // Time mode only narrows the picker and hides the days wheel; every other wheel
                // keeps the library's settings.
                break;

            case 103: // date and time
                setHeader(StringUtils.getString(R.string.date_and_time));
                singleDateAndTimePicker.getLayoutParams().width = UiUtil.getDpToPixel(300);
                break;
            case 104: // meeting start and end
                setHeader(StringUtils.getString(R.string.meeting_date_time));
                singleDateAndTimePicker.getLayoutParams().width = UiUtil.getDpToPixel(300);
                llStartEnd.setVisibility(View.VISIBLE);
                // Only range mode shows the start and end rows and the summary line.
                initMeetingData();
                break;
        }
    }

    private void initDateFieldData() {
        // The listener is added before the limits are applied, so later picks in date mode are
        // clamped.
        singleDateAndTimePicker.addOnDateChangedListener(dateListener);
        if (startCalendar == null)
            startCalendar = Calendar.getInstance();

        // Example: if maxDate falls before the given start, the picker opens on maxDate, and
        // startCalendar now points to a new calendar, not the caller's.
        if (maxDate != -1) {
            Calendar maxDateCal = Calendar.getInstance();
            maxDateCal.setTimeInMillis(maxDate);
            singleDateAndTimePicker.setMaxDate(maxDateCal.getTime());

            if (maxDateCal.getTime().before(startCalendar.getTime())) //max date is before start date
                startCalendar = maxDateCal;
        }
        singleDateAndTimePicker.setDefaultDate(startCalendar.getTime());
    }

    private void initMeetingData() {
        tvSelectedDateTime.setVisibility(View.VISIBLE);
        // 5 * 60 * 1000 is 300000 ms; any smaller or unset minDuration, such as -1, becomes five
        // minutes.
        minDuration = minDuration > 5 * 60 * 1000 ? minDuration : 5 * 60 * 1000; //minimum duration of 5 minutes.

        if (startCalendar == null)
            startCalendar = Calendar.getInstance();
        // A missing end starts as a copy of the start, which the check below then pushes forward.
        if (endCalendar == null)
            endCalendar = (Calendar) startCalendar.clone();
        // Calendar.getTime returns new Date objects, so end can be changed below before both are
        // written back together.
        Date start = startCalendar.getTime(), end = endCalendar.getTime();

        // Example: start 10:00 and end 10:00 (or end before start, or a span under a minute) gives
        // end 10:05 with the default floor.
        if (startCalendar.getTime().after(endCalendar.getTime()) || startCalendar.getTime().equals(endCalendar.getTime()) || //setting end = start + min duration
                endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis() < 60 * 1000) { // span shorter than a minute
            end.setTime(start.getTime() + minDuration);
        }

        setStartEndDates(start, end);
        singleDateAndTimePicker.setDefaultDate(startCalendar.getTime());
        singleDateAndTimePicker.addOnDateChangedListener(meetingDateListener);
        // Opens with the start section active and the summary text filled in.
        selectStartSection();
    }

    private void initViews() {
        llStartEnd = getView().findViewById(R.id.ll_start_end);
        rlStart = getView().findViewById(R.id.rl_start);
        rlEnd = getView().findViewById(R.id.rl_end);
        tvStartLabel = getView().findViewById(R.id.tvStartLabel);
        tvEndLabel = getView().findViewById(R.id.tvEndLabel);
        tvSelectedDateTime = getView().findViewById(R.id.tvSelectedDateTime);
        viewStart = getView().findViewById(R.id.view_start);
        viewEnd = getView().findViewById(R.id.view_end);
        // Hidden by default; only range mode shows the start and end row.
        llStartEnd.setVisibility(View.GONE);
        //Initialising the view of the edittext used for appium automation
        setupMeetingEditListenerFromAppiumAutomation();
    }

    //Method to check if selected Date is less than the min date and vice versa
    private boolean isMinDateInRange(Date selectedFilterDate) {
        // Only runs when a lower bound is set. A date exactly equal to minDate counts as in range.
        if (minDate != -1) {
            Date minDateCal = new Date();
            minDateCal.setTime(minDate);

            return !selectedFilterDate.before(minDateCal);
        }
        return true;
    }

    //Method to check if selected Date is more than the max date and vice versa
    private boolean isMaxDateInRange(Date selectedFilterDate) {
        // Only runs when an upper bound is set. A date exactly equal to maxDate counts as in
        // range.
        if (maxDate != -1) {
            Date maxDateCal = new Date();
            maxDateCal.setTime(maxDate);

            return !selectedFilterDate.after(maxDateCal);
        }
        return true;
    }

    /**
     * selectedTabId is stored as the picker type, one of 101 to 104, under the key that
     * onActivityCreated reads.
     */
    public static DateTimeBottomSheet newInstance(IDateTimeListener iDateTimeListener, int selectedTabId, Calendar startCalendar,
                                                  Calendar endCalendar, long minDuration, long maxDuration, long minDate, long maxDate) {

        DateTimeBottomSheet fragment = new DateTimeBottomSheet(iDateTimeListener, startCalendar, endCalendar, minDuration,
                maxDuration, minDate, maxDate);

        Bundle args = new Bundle();
        args.putInt("date_time_picker_type", selectedTabId);
        fragment.setArguments(args);
        return fragment;
    }

    public static void show(AppCompatActivity activity, IDateTimeListener iDateTimeListener, int selectedTabId,
                            Calendar startCalendar, Calendar endCalendar, long minDuration, long maxDuration, long minDate, long maxDate) {

        // Nothing is shown when there is no listener to receive the result.
        if (iDateTimeListener != null) {
            DialogFragment bottomSheetDialogFragment =
                    DateTimeBottomSheet.newInstance(iDateTimeListener, selectedTabId, startCalendar, endCalendar, minDuration, maxDuration, minDate, maxDate);
            bottomSheetDialogFragment.setCancelable(true);
            bottomSheetDialogFragment.show(activity.getSupportFragmentManager(), "DateTimeBottomSheet");

        }
    }

    /**
     * Changes and returns the given calendar, or a new one for the current time when null.
     * Example: 10:20 becomes 11:00, 10:00 stays as it is, and seconds are left alone.
     */
    public static Calendar roundUpToHour(Calendar calendar) {

        if (calendar == null) calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE) % 60;
        if (minute != 0) calendar.add(Calendar.MINUTE, 60 - minute);
        return calendar;

    }

    /**
     * Sets the seconds of both passed calendars to 0 as a side effect. Ranges spanning two days
     * show both full dates; same-day ranges show one date, both times and, when available, the
     * rounded duration after a dot.
     */
    public static String formatDateRange(Calendar start, Calendar end) {

        start.set(Calendar.SECOND, 0);
        end.set(Calendar.SECOND, 0);
        String selectedDateTime;

        if (!VymoDateFormats.getFormatDdMmYyyy().format(start.getTime())
                .equals(VymoDateFormats.getFormatDdMmYyyy().format(end.getTime())))
            selectedDateTime = VymoDateFormats.getFormatEEEddMMMhhmma().format(start.getTime()) + " - " +
                    VymoDateFormats.getFormatEEEddMMMhhmma().format(end.getTime());
        else {
            selectedDateTime = VymoDateFormats.getFormatDdMmYyyy().format(start.getTime()) + ", "
                    + VymoDateFormats.getFormathhmma().format(start.getTime()) + " - "
                    + VymoDateFormats.getFormathhmma().format(end.getTime());

            // Worked out after the seconds are cleared, so for example 10:00:40 to 10:30:10 counts
            // as 30 minutes.
            String duration = DateUtil.convertMillisToRoundMinutes(end.getTimeInMillis() - start.getTimeInMillis());
            if (!TextUtils.isEmpty(duration))
                selectedDateTime += " " + StringUtils.getString(R.string.dot) + " " + duration;
        }

        return selectedDateTime;
    }

    /**
     * Needs a non-null endCalendar, which only range mode sets up. It moves the picker to the end
     * and highlights the end row.
     */
    private void selectEndSection() {
        mSelectedTabId = END;
        singleDateAndTimePicker.setDefaultDate(endCalendar.getTime());
        tvSelectedDateTime.setText(formatDateRange(startCalendar, endCalendar));
        tvStartLabel.setTextColor(getResources().getColor(R.color.dark_background));
        tvEndLabel.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        rlStart.setBackgroundColor(getResources().getColor(R.color.vymo_off_white));
        rlEnd.setBackgroundColor(getResources().getColor(R.color.white));
        viewEnd.setBackgroundColor(UiUtil.getBrandedPrimaryColorWithDefault());
        viewEnd.setVisibility(View.VISIBLE);
        viewStart.setVisibility(View.GONE);
    }

    /**
     * Same as selectEndSection but for the start row, and it is also called after every start edit
     * to resync the picker.
     */
    private void selectStartSection() {
        mSelectedTabId = START;
        singleDateAndTimePicker.setDefaultDate(startCalendar.getTime());
        tvSelectedDateTime.setText(formatDateRange(startCalendar, endCalendar));
        tvStartLabel.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        tvEndLabel.setTextColor(getResources().getColor(R.color.dark_background));
        rlStart.setBackgroundColor(getResources().getColor(R.color.white));
        rlEnd.setBackgroundColor(getResources().getColor(R.color.vymo_off_white));
        viewStart.setBackgroundColor(UiUtil.getBrandedPrimaryColorWithDefault());
        viewStart.setVisibility(View.VISIBLE);
        viewEnd.setVisibility(View.GONE);
    }

    /**
     * Writes into the existing calendar objects rather than replacing them.
     */
    private void setStartEndDates(Date start, Date end) {
        startCalendar.setTime(start);
        endCalendar.setTime(end);
    }

    //Edittext used by Appium automation to set the picker date in millis; shown only in Appium test runs
    private void setupMeetingEditListenerFromAppiumAutomation() {
        // A hidden text field that, only in automation test runs, lets a script set the picker by
        // typing epoch milliseconds.
        boolean isAppiumTest = CommonUtils.INSTANCE.isAppiumTest();

        someEditTextView = getView().findViewById(R.id.appium_date_edit_field);
        if (isAppiumTest) {
            someEditTextView.setVisibility(View.VISIBLE);

            someEditTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        long timeInMillis = Long.parseLong(s.toString());
                        Date date_val = new Date(timeInMillis);
                        singleDateAndTimePicker.setDefaultDate(date_val);
                        // Calls the mode's listener directly, so typed values are clamped exactly
                        // like wheel picks; other modes only move the picker.
                        if (type == 104) {
                            meetingDateListener.onDateChanged("", date_val);
                        } else if (type == 101) {
                            dateListener.onDateChanged("", date_val);
                        }
                    } catch (Exception e) {
                        CommonUtils.INSTANCE.printStackTraceInfo(e, "DateTimeBottomSheet");
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            // Outside test runs the field stays hidden and no watcher is attached.
            someEditTextView.setVisibility(View.GONE);
        }
    }
}
