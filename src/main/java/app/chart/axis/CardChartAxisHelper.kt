/*
 * Builds and reads the x-axis of a card's line chart, based on the card's frequency string. After
 * setCard stores the card, applyFrequencyAxis or populateXAxisLabels sets the axis bounds and
 * visible range on the shared chart and appends one label per slot to the caller's list. Index 0
 * always gets a blank label, so data slots start at x = 1. collectTrendsFromResults turns the
 * card's grouped record sets into achievement and target Trend points. findIndexOfDate,
 * findIndexOfLabelDate and findTrendDateForLabel then map those timestamps to and from label
 * positions, so every method depends on setCard having been called first.
 */
package app.chart.axis

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis

import app.performance.PerformanceCardUtils
import `in`.lansavik.android.base.util.DateUtil
import `in`.lansavik.android.core.models.goals.Trend
import `in`.lansavik.android.core.models.performance.key.metrics.Card
import `in`.lansavik.android.core.utils.VymoDateFormats

import java.util.Calendar

/**
 * Holds one LineChart and configures its x-axis and visible range for whichever card was last set;
 * an instance is meant to be reused by calling setCard again.
 */
class CardChartAxisHelper(private val chart: LineChart) {

    /**
     * Read by every method; while null, no frequency branch matches, so no labels are added and
     * the lookups return -1 or an empty string.
     */
    private var card: Card? = null

    fun setCard(card: Card?) {
        this.card = card
    }

    /**
     * Fills labels counted from the given calendar and advances that calendar in place, so the
     * caller's instance ends on the last labelled slot.
     */
    fun applyFrequencyAxis(xAxis: XAxis, calendar: Calendar, xValues: ArrayList<String>) {
        // Lowercasing makes the match case-insensitive here, unlike findTrendDateForLabel and
        // findIndexOfDate, which compare the raw frequency.
        when(card?.frequency?.lowercase()){
            "daily" -> {
                xAxis.setAxisMinimum(0f)
                xAxis.setAxisMaximum(24f)
                chart.setVisibleXRangeMinimum(1f)
                chart.setVisibleXRangeMaximum(24f)
                chart.xAxis.setLabelCount(6)
                // The blank first label lines up with x = 0, the axis minimum, so real slots begin
                // at index 1.
                xValues.add("")
                xValues.add(VymoDateFormats.formathh.format(calendar.timeInMillis))
                // Adds 25 more hours after the starting hour, so the list ends with 27 entries:
                // the blank, the start hour, and 25 later hours.
                for (i in 0 until 25){
                    calendar.add(Calendar.HOUR_OF_DAY , 1)
                    xValues.add(VymoDateFormats.formathh.format(calendar.timeInMillis))
                }
            }
            "weekly"->{
                xAxis.setAxisMinimum(0f)
                xAxis.setAxisMaximum(7f)
                chart.setVisibleXRangeMinimum(1f)
                chart.setVisibleXRangeMaximum(7f)
                chart.xAxis.setLabelCount(7)
                xValues.add("")
                xValues.add(DateUtil.dayOfWeek(calendar.timeInMillis))
                // The blank plus the start day plus six later days gives 8 entries, covering
                // indexes 1 to 7 on the 0 to 7 axis.
                for (i in 0 until 6){
                    calendar.add(Calendar.DAY_OF_WEEK , 1)
                    xValues.add(DateUtil.dayOfWeek(calendar.timeInMillis))
                }
            }
            "monthly" -> {
                xAxis.setAxisMinimum(0f)
                xAxis.setAxisMaximum(31f)
                chart.setVisibleXRangeMinimum(5f)
                chart.setVisibleXRangeMaximum(31f)
                chart.xAxis.setLabelCount(6)
                xValues.add("")

                // Labels are plain unpadded day numbers "1" to "31". findIndexOfDate relies on
                // this, because it parses them back with toInt.
                for(i in 1..31){
                    xValues.add(i.toString())
                }
            }
            "quarterly" -> {
                xAxis.setAxisMinimum(0f)
                xAxis.setAxisMaximum(3f)
                chart.setVisibleXRangeMinimum(1f)
                chart.setVisibleXRangeMaximum(3f)
                chart.xAxis.setLabelCount(3)
                xValues.add("")
                xValues.add(DateUtil.monthYear(calendar.timeInMillis))
                // The start month plus two later months gives three quarter labels at indexes 1 to
                // 3.
                for (i in 0 until 2){
                    calendar.add(Calendar.MONTH , 1)
                    xValues.add(DateUtil.monthYear(calendar.timeInMillis))
                }
            }
            "yearly" -> {
                xAxis.setAxisMinimum(0f)
                xAxis.setAxisMaximum(12f)
                chart.setVisibleXRangeMinimum(1f)
                chart.setVisibleXRangeMaximum(12f)
                chart.xAxis.setLabelCount(6)
                xValues.add("")
                xValues.add(DateUtil.monthYear(calendar.timeInMillis))
                for (i in 0 until 11){
                    calendar.add(Calendar.MONTH , 1)
                    xValues.add(DateUtil.monthYear(calendar.timeInMillis))
                }
            }
        }
    }

    /**
     * Builds trailing-history labels that end at the card's date-range start, rather than forward
     * labels like applyFrequencyAxis.
     */
    fun populateXAxisLabels(xAxis: XAxis, xValues: ArrayList<String>){
        xAxis.setLabelRotationAngle(-20f)
        xAxis.setDrawGridLines(true);
        // If the card has no dateRange, the labels are anchored at the current time.
        val startOfLabelRange = Calendar.getInstance()
        card?.dateRange?.let {
            startOfLabelRange.timeInMillis = it.start
        }
        // Used as the one-year step in the yearly loop.
        val yearStartOffset = 1

        when(card?.frequency?.lowercase()){

            "daily" -> {
                xAxis.setAxisMinimum(0f)
                xAxis.setAxisMaximum(15f)
                chart.setVisibleXRangeMinimum(1f)
                chart.setVisibleXRangeMaximum(15f)
                chart.xAxis.setLabelCount(5)
                xValues.add("")
                // Steps back 14 days and then forward 14 times, giving 15 day labels from start
                // minus 14 through the start day, at indexes 1 to 15.
                startOfLabelRange.add(Calendar.DAY_OF_MONTH, -14)
                xValues.add(DateUtil.dayOfMonth(startOfLabelRange.timeInMillis))
                for (i in 0 until 14) {
                    startOfLabelRange.add(Calendar.DAY_OF_MONTH, 1)
                    xValues.add(DateUtil.dayOfMonth(startOfLabelRange.timeInMillis))
                }
            }

            "weekly" -> {
                xAxis.setAxisMinimum(0f)
                xAxis.setAxisMaximum(5f)
                chart.extraRightOffset=30f;
                chart.setVisibleXRangeMinimum(1f)
                chart.setVisibleXRangeMaximum(5f)
                chart.xAxis.setLabelCount(5)
                // print 5 labels of dates of each week taking start of week as date
                xValues.add("")
                // Steps back four weeks. Re-aligning after every 7-day step keeps each label on a
                // period boundary, producing 5 week labels that end with the start's week.
                startOfLabelRange.add(Calendar.DAY_OF_MONTH, -28)
                PerformanceCardUtils.alignCalendarToPeriod(startOfLabelRange, "weekly")
                xValues.add(PerformanceCardUtils.formatDateForPeriod("weekly", startOfLabelRange, false, false))
                for (i in 0 until 4) {
                    startOfLabelRange.add(Calendar.DAY_OF_MONTH, 7)
                    PerformanceCardUtils.alignCalendarToPeriod(startOfLabelRange, "weekly")
                    xValues.add(PerformanceCardUtils.formatDateForPeriod("weekly", startOfLabelRange, false, false))
                }
            }

            "monthly" -> {
                xAxis.setAxisMinimum(0f)
                xAxis.setAxisMaximum(12f)
                chart.setVisibleXRangeMinimum(1f)
                chart.setVisibleXRangeMaximum(12f)
                chart.xAxis.setLabelCount(6)
                xValues.add("")
                // Eleven months back plus eleven forward steps gives 12 labels, ending with the
                // start month.
                startOfLabelRange.add(Calendar.MONTH, -11)
                xValues.add(DateUtil.monthYear(startOfLabelRange.timeInMillis))
                for (i in 0 until 11){
                    startOfLabelRange.add(Calendar.MONTH, 1)
                    xValues.add(DateUtil.monthYear(startOfLabelRange.timeInMillis))
                }
            }

            "quarterly" -> {
                xAxis.setAxisMinimum(0f)
                xAxis.setAxisMaximum(5f)
                chart.setVisibleXRangeMinimum(1f)
                chart.setVisibleXRangeMaximum(5f)
                chart.xAxis.setLabelCount(5)

                xValues.add("")

                // Aligns to the quarter before moving back 12 months. The five 3-month steps then
                // yield six labels, from four quarters before the start's quarter to one quarter
                // after it.
                PerformanceCardUtils.alignCalendarToPeriod(startOfLabelRange, "quarterly")
                startOfLabelRange.add(Calendar.MONTH, -12)
                xValues.add(PerformanceCardUtils.formatDateForPeriod("quarterly", startOfLabelRange, isYearlyDateSmall = true))
                for (i in 0 until 5){
                    startOfLabelRange.add(Calendar.MONTH, 3)
                    xValues.add(PerformanceCardUtils.formatDateForPeriod("quarterly", startOfLabelRange, isYearlyDateSmall = true))
                }
            }

            "yearly" -> {
                xAxis.setAxisMinimum(0f)
                xAxis.setAxisMaximum(2f)
                chart.setVisibleXRangeMinimum(1f)
                chart.setVisibleXRangeMaximum(2f)
                // Falls back to 2 years when there are no grouped record sets. An empty result set
                // gives 0, so no year labels are added.
                var maxEntry = 2
                val expectedEntries = card?.context?.metricsData?.result?.groupedRecordSets
                if (expectedEntries != null) {
                    maxEntry = expectedEntries.count();
                }
                chart.xAxis.setLabelCount(maxEntry)
                // Computed before the calendar is shifted, so it reflects the start month itself.
                // findIndexOfLabelDate repeats this same test so that its formatted strings match
                // these labels.
                val alignMonthToCenter = !PerformanceCardUtils.isYearStartMonth(startOfLabelRange)
                // Example: with 3 entries, it first moves back 3 years, and each loop adds one
                // year, giving labels for start year minus 2, minus 1, and the start year.
                startOfLabelRange.add(Calendar.YEAR, -maxEntry)
                xValues.add("")
                while(maxEntry > 0) {
                    startOfLabelRange.add(Calendar.YEAR, yearStartOffset)
                    PerformanceCardUtils.alignCalendarToPeriod(startOfLabelRange, "yearly")
                    xValues.add(PerformanceCardUtils.formatDateForPeriod(
                        "yearly",
                        startOfLabelRange,
                        isYearlyDisplayAsRange = alignMonthToCenter
                    ))
                    maxEntry--
                }
            }
        }
    }

    /**
     * Returns a display date for the first trend, in list order, whose date matches the axis
     * label. It returns an empty string if none match, or when the frequency is daily.
     */
    fun findTrendDateForLabel(xAxisValue: String, achievementTrendList: List<Trend>): String {
        achievementTrendList.forEach { trend ->
            when(card?.frequency){
                "daily" -> {} //Do nothing
                "weekly" -> {
                    val compareDate = DateUtil.dayOfWeek(trend.date)
                    if(xAxisValue.contains(compareDate, true)){
                        return DateUtil.timeToMMMMDDYYYY(trend.date)
                    }
                }
                "quarterly" -> {
                    val compareDate = DateUtil.monthYear(trend.date)
                    if(xAxisValue.contains(compareDate, true)){
                        return compareDate
                    }
                }
                "monthly" -> {
                    // The label must be numeric, or toInt throws NumberFormatException; for
                    // example, label "5" becomes "05" before it is compared with the trend's day
                    // of month.
                    val xLabelFormat =  String.format("%02d",xAxisValue.toInt())
                    val compareDate = DateUtil.dayOfMonth(trend.date)
                    if(xLabelFormat.contains(compareDate, true)){
                        return DateUtil.timeToMMMMDDYYYY(trend.date)
                    }
                }
                "yearly" -> {
                    val compareDate = DateUtil.monthYear(trend.date)
                    if(xAxisValue.contains(compareDate, true)){
                        return compareDate
                    }
                }
            }
        }
        return ""
    }

    /**
     * Appends to the given lists without clearing them, so calling this twice duplicates points.
     */
    fun collectTrendsFromResults(achievementTrendList: MutableList<Trend>, targetTrendList: MutableList<Trend>, isTargetEnable : Boolean) {
        card?.context?.metricsData?.result?.groupedRecordSets?.forEach {
            val gotAchievement = it.metric?.value != null
            val gotTarget = it.metric?.target?.value != null
            if (gotAchievement) {
                val achievementTrend = Trend().apply {
                    // The x timestamp is taken from the group key "value"; if that key is missing
                    // or not a number, it becomes 0.
                    date = it.groupByKey?.get("value")?.toLongOrNull() ?: 0L
                    value = it.metric?.value?.toDouble() ?: 0.0
                }
                achievementTrendList.add(achievementTrend)
            }
            // Targets are collected only when enabled and present; achievements are collected
            // whenever a value exists, independent of targets.
            if (isTargetEnable && gotTarget) {
                val targetTrend = Trend().apply {
                    date = it.groupByKey?.get("value")?.toLongOrNull() ?: 0L
                    value = it.metric?.target?.value?.toDouble() ?: 0.0
                }
                targetTrendList.add(targetTrend)
            }
        }
    }

    /**
     * Intended for labels built by applyFrequencyAxis. It returns the first matching index as the
     * chart x value, or -1 if nothing matches.
     */
    fun findIndexOfDate(l: Long, xValues: ArrayList<String>): Float {
        // Starts at 1 to skip the blank label; in the monthly branch the blank label would make
        // toInt throw.
        for(i in 1 until xValues.size){
            when(card?.frequency) {
                "weekly" -> {
                    val currentDate = DateUtil.dayOfWeek(l)
                    if (xValues[i].contains(currentDate, true)) return i.toFloat()
                }
                "monthly" -> {
                    val currDate = String.format("%02d", xValues[i].toInt())
                    val currentDate = DateUtil.dayOfMonth(l)
                    if(currDate.contains(currentDate, true)) return i.toFloat()
                }
                "yearly", "quarterly" -> {
                    // Requires exact equality with the month-year string, while the other branches
                    // accept any label that contains the formatted value.
                    if (xValues[i] == DateUtil.monthYear(l)) return i.toFloat()
                }
                "daily" -> {
                    val currentTime = VymoDateFormats.formathh.format(l)
                    if(xValues[i].contains(currentTime, true)) return i.toFloat()
                }
            }
        }
        return -1f
    }

    /**
     * Intended for labels built by populateXAxisLabels, so it mirrors that method's anchoring and
     * formatting.
     */
    fun findIndexOfLabelDate(l: Long, xValues: ArrayList<String>): Float {
        val dateToAlign = Calendar.getInstance()
        dateToAlign.timeInMillis = l
        val startOfLabelRange = Calendar.getInstance()
        card?.dateRange?.let {
            startOfLabelRange.timeInMillis = it.start
        }
        val align =  !PerformanceCardUtils.isYearStartMonth(startOfLabelRange)
        // Aligning the timestamp to its period start means any time within a week, quarter or year
        // formats to the same string as that period's label.
        PerformanceCardUtils.alignCalendarToPeriod(dateToAlign, card?.frequency?.lowercase())
        for(i in xValues.indices){
            val currentLabel = xValues[i];
            when(card?.frequency?.lowercase()) {
                "weekly" -> {
                    val currentDate = PerformanceCardUtils.formatDateForPeriod("weekly", dateToAlign, false, false)
                    if (currentLabel == currentDate) return i.toFloat()
                }
                "monthly" -> {
                    val currentDate = DateUtil.monthYear(l)
                    if(currentLabel == currentDate) return i.toFloat()
                }
                "yearly", "quarterly" -> {
                    val currDate = PerformanceCardUtils.formatDateForPeriod(card?.frequency?.lowercase(), dateToAlign, true, isYearlyDisplayAsRange = align)
                    if (currentLabel == currDate) return i.toFloat()
                }
                "daily" -> {
                    val currDate = DateUtil.dayOfMonth(l)
                    if (currentLabel == currDate) return i.toFloat()
                }
                else -> {
                    return -1f
                }
            }
        }
        return -1f
    }


}
