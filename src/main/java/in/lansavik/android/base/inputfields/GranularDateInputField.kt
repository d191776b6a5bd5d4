/*
 * A date field that keeps its calendar aligned to the start of a week, month, quarter or year,
 * picked by the field type's granularity setting. Calendar changes from reset and from the
 * bottom-sheet picker both run through updateCalendar, which hands the shared calendar to
 * PerformanceCardUtils.alignCalendarToPeriod. getText then formats that calendar for the same
 * period type. The picker reaches this field's state only through the supplier object, so its
 * title, label and date snapping all come from here. The init block runs after the parent
 * constructor, so a field with no date starts on the current period.
 */
package `in`.lansavik.android.base.inputfields

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.performance.PerformanceCardUtils
import com.getvymo.android.R
import events.EventBus
import `in`.lansavik.android.base.inputfields.datetimeinputfield.DateInputField
import `in`.lansavik.android.base.inputfields.datetimeinputfield.DateTimeBottomSheet
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.inputfields.EditMode
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import java.util.Calendar
import java.util.Date

class GranularDateInputField(
    private val mActivity: AppCompatActivity,
    bundle: Bundle?,
    value: String?,
    type: InputFieldType?,
    eventBus: EventBus?,
    mode: EditMode?,
    groupCode: String?,
    hint: String?
) : DateInputField(mActivity, bundle, value, type, eventBus, mode, groupCode, hint) {

    /**
     * The bottom sheet calls this for every pick, so each pick is aligned before the sheet shows
     * it. The title and label also come from here and name the period type.
     */
    private val dateTimeObjectSupplier = object : DateTimeObjectSupplier {
        override fun getSelectedLabel(): String {
            return mActivity.getString(R.string.selected_no_count) + " " + getGranularityTypeText() + ": " + getText()
        }

        // Writes into the field's own calendar, so a pick changes the stored value at once. The
        // returned date is the aligned one, not the raw date passed in.
        override fun selectDate(date: Date): Date {
            calendar.time = date
            updateCalendar()
            return calendar.time
        }

        override fun getTitle(): String {
            return mActivity.getString(R.string.perf_select_start_date_of, getGranularityTypeText())
        }
    }

    /**
     * A null or unrecognised granularity gives an empty string, so the title and label then carry
     * no period word.
     */
    private fun getGranularityTypeText(): String {
        val granularityTypeText = when (inputFieldType?.dateGranularityType) {
            "weekly" -> mActivity.getString(R.string.perf_week)
            "monthly" -> mActivity.getString(R.string.perf_month)
            "quarterly" -> mActivity.getString(R.string.perf_quarter)
            "yearly" -> mActivity.getString(R.string.perf_year)
            else -> ""
        }
        return granularityTypeText
    }

    /**
     * Only a field with no date yet moves to the current period. A preset date is left as the
     * parent set it and is not aligned here.
     */
    init {
        if (!isDateSet()) {
            reset()
        }
    }

    /**
     * dateGranularityValue is passed as the month the year starts on, and is 0 when the type or
     * value is missing.
     */
    private fun updateCalendar() {
        PerformanceCardUtils.alignCalendarToPeriod(
            calendar,
            frequency = inputFieldType?.dateGranularityType,
            startOfCalendarYearMonth = inputFieldType?.dateGranularityValue ?: 0
        )
    }

    override fun getText(): String {
        return PerformanceCardUtils.formatDateForPeriod(
            frequency = inputFieldType?.dateGranularityType,
            calendar = calendar
        )
    }

    /**
     * The sheet gets this same calendar object and is shown only while UiUtil reports the activity
     * alive.
     */
    override fun openPicker() {
        if (UiUtil.isActivityAlive(mActivity)) {
            val dateTimeBottomSheet = DateTimeBottomSheet(this, this.calendar, dateTimeObjectSupplier)
            val bundle = Bundle()
            bundle.putInt("date_time_picker_type", 101)
            dateTimeBottomSheet.arguments = bundle
            dateTimeBottomSheet.isCancelable = true
            dateTimeBottomSheet.show(mActivity.supportFragmentManager, "DateTimeBottomSheet")
        }
    }

    /**
     * Assigns a new Calendar rather than changing the old one, so a sheet built earlier still
     * holds the previous object.
     */
    override fun reset() {
        this.calendar = Calendar.getInstance() // reset date entered (to reflect current date on date picker)
        updateCalendar()
    }

    /**
     * Chips are turned off for this field by clearing the adapter and hiding the list.
     */
    override fun setMiEChips() {
        miEChipsRecyclerView.adapter = null
        miEChipsRecyclerView.visibility = View.GONE
    }

    /**
     * The picker calls back through this: selectDate returns the date to show, and the label and
     * title strings describe the current choice.
     */
    interface DateTimeObjectSupplier {
        fun selectDate(date: Date): Date
        fun getSelectedLabel(): String?
        fun getTitle(): String
    }
}
