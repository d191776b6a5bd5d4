/*
 * Shared helpers for the performance screens, kept on one singleton so every caller sees the same
 * mutable passDownRequest. Card dates flow in a fixed order: applyDateRangeFromExtras chooses a
 * start instant, and applyDateRange aligns one Calendar to the period start with
 * alignCalendarToPeriod. It then moves that same Calendar forward with extendToPeriodEnd, so the
 * start must be read before the end is computed. formatDateForPeriod and its private range
 * formatters turn an aligned start into a label. The other helpers read feature flags from
 * AppConfig on every call, merge notification metadata, resolve input-field selections and build
 * analytics and ranking strings.
 */
package app.performance

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import app.analytics.AnalyticsTracker
import app.insights2.TeamInsightsScreenViewData
import app.settings.AppConfig
import com.getvymo.android.R
import com.segment.analytics.Properties
import `in`.lansavik.android.base.inputfields.InputFieldUtil
import `in`.lansavik.android.base.navigation.api.InstrumentationManager
import `in`.lansavik.android.base.performance.view.key.metrics.KeyMetricsDetailsFragment
import `in`.lansavik.android.base.performance.view.key.metrics.KeyMetricsDetailsPagerFragment
import `in`.lansavik.android.base.userprofile.profilescreen.UserProfileActivity
import `in`.lansavik.android.base.util.DateUtil
import `in`.lansavik.android.base.util.I18nUtil
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.goals.GoalCardContext
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.performance.PerformanceTabConfig
import `in`.lansavik.android.core.models.performance.PerformanceTabPassDownRequest
import `in`.lansavik.android.core.models.performance.RVPerformanceCard
import `in`.lansavik.android.core.models.performance.insightsActions.NotificationMeta
import `in`.lansavik.android.core.models.performance.key.metrics.Card
import `in`.lansavik.android.core.models.performance.key.metrics.DateRange
import `in`.lansavik.android.core.models.performance.key.metrics.Metric
import `in`.lansavik.android.core.models.performance.key.metrics.MetricsData
import `in`.lansavik.android.core.models.users.User
import `in`.lansavik.android.core.utils.VymoDateFormats
import java.util.Calendar
import java.util.Stack
import kotlin.math.max
import kotlin.math.pow

object PerformanceCardUtils {
    /**
     * Mutable and global: every caller of this object reads and replaces the same instance, and
     * nothing in this object resets it.
     */
    var passDownRequest: PerformanceTabPassDownRequest = PerformanceTabPassDownRequest()

    /**
     * Resolved through UiUtil on every read rather than cached.
     */
    val circularBgColor: Int
        get() {
            return UiUtil.getColor(R.color.circular_bg_color)
        }

    /**
     * Mutates each grouped record set in place and returns the same response object. Because
     * mergeNotificationMeta returns null when either side is null, a group that had no meta of its
     * own, or a response with no result-level meta, ends up with null notificationMeta.
     */
    fun mergeResultNotificationMeta(response: MetricsData): MetricsData {
        // Merge result level 'notification_meta' into the groups
        if (response.result != null && response.result?.groupedRecordSets != null) {
            for (group in response.result?.groupedRecordSets!!) {
                group.notificationMeta =
                    mergeNotificationMeta(
                        response.notificationMeta,
                        group.notificationMeta,
                    )
            }
        }
        return response
    }

    /**
     * Child entries win on a code clash; parent fields and ctas whose code the child lacks are
     * appended in parent order. Example: child field codes [a], parent [a, b] gives [a (child's),
     * b]. The check runs against the growing child list, so a code repeated in the parent is added
     * once. The child object is modified and returned; the parent is untouched.
     */
    fun mergeNotificationMeta(
        parent: NotificationMeta?,
        child: NotificationMeta?,
    ): NotificationMeta? {
        if (parent == null || child == null) {
            return null
        }

        for (field in parent.fields) {
            if (child.fields.none { it.code == field.code }) {
                child.fields = child.fields + field
            }
        }
        for (cta in parent.ctas) {
            if (child.ctas.none { it.code == cta.code }) {
                child.ctas = child.ctas + cta
            }
        }

        return child
    }

    /**
     * Returns null for a null list or when no field has the "chip" visualization; otherwise the
     * first match.
     */
    fun findChipField(inputFields: List<InputFieldType>?): InputFieldType? = inputFields?.find { field -> field.visualization == "chip" }

    /**
     * A getter, so each read builds a new two-card list instead of sharing one instance.
     */
    val shimmerCards: List<RVPerformanceCard>
        get() =
            listOf(
                RVPerformanceCard(20),
                RVPerformanceCard(21),
            )

    /**
     * True when getValue() gives an empty list or one containing a card whose goal definition code
     * has the shimmer marker. A null from getValue() gives false.
     */
    fun isShimmerLoading(metricCards: MutableLiveData<List<Card>>): Boolean {
        val shimmerFound = metricCards.value?.find { it.goalDefinitionCode.contains("key_metrics_shimmer") }
        val checkIfItsEmpty = metricCards.value?.isEmpty()
        return (checkIfItsEmpty == true) || shimmerFound != null
    }

    /**
     * Rows are the same item when ids match; content is compared with equals, so any differing
     * property counts as a change.
     */
    val performanceCardDiffCallback: DiffUtil.ItemCallback<RVPerformanceCard> =
        object : DiffUtil.ItemCallback<RVPerformanceCard>() {
            override fun areItemsTheSame(
                oldItem: RVPerformanceCard,
                newItem: RVPerformanceCard,
            ): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: RVPerformanceCard,
                newItem: RVPerformanceCard,
            ): Boolean = oldItem == newItem
        }

    /**
     * Logs the click to both analytics paths before navigating. Subordinates are cleared before
     * serializing so the JSON placed in the bundle does not carry the subordinate tree; this also
     * changes the caller's card.user.
     */
    fun openGoalUserProfile(
        card: GoalCardContext,
        activity: Activity,
    ) {
        AnalyticsTracker.getInstance().logEvent("username_click_goal")
        val properties = Properties()
        properties.put(
            InstrumentationManager.CustomEventProperties.screen.toString(),
            "goal_user_list",
        )
        properties.put(
            InstrumentationManager.CustomEventProperties.vymo_id.toString(),
            card.user.vymoId,
        )
        properties.put(
            InstrumentationManager.CustomEventProperties.regions_length.toString(),
            card.user.regionsLength,
        )
        InstrumentationManager.trackEvent("User Clicked", properties)
        card.user.subordinates = null
        val bundle = Bundle()
        bundle.putString("goals_data", Gson.getInstance().toJson(card))
        bundle.putBoolean("is_goals", true)
        bundle.putBoolean("screen_rendered_event_on_destroy", true)
        bundle.putBoolean("end_journey_on_destory", true)
        UserProfileActivity.startUser360Detail(activity, bundle)
    }

    /**
     * Null or unknown periods fall back to the yearly label rather than failing.
     */
    fun getPeriodLabel(
        context: Context,
        period: String?,
    ): String =
        context.getString(
            when (period) {
                "weekly" -> R.string.weekly
                "monthly" -> R.string.monthly
                "quarterly" -> R.string.quarterly
                "yearly" -> R.string.yearly
                "daily" -> R.string.daily
                else -> R.string.yearly
            },
        )

    /**
     * The stack is searched for the first KeyMetricsDetailsFragment, then for a resumed pager
     * among its children. The result comes from navigateBack, so a true return means the pager
     * also moved back. False when there is no details fragment or no resumed pager.
     */
    fun isMetricsPagerShowing(fragmentManager: Stack<Fragment>?): Boolean {
        val detailsFragment =
            fragmentManager?.firstOrNull { it is KeyMetricsDetailsFragment }
                ?: return false
        val pagerFragment =
            detailsFragment.childFragmentManager
                .fragments
                .find { fragment -> fragment is KeyMetricsDetailsPagerFragment && fragment.isResumed }
                as? KeyMetricsDetailsPagerFragment
        return pagerFragment?.navigateBack() ?: false
    }

    // [START] Date Handling
    fun alignCalendarToPeriod(
        calendar: Calendar,
        frequency: String?,
        startOfCalendarYearMonth: Int = -1,
    ) {
        // Moves the calendar back to the start of the period that contains it, then zeroes the
        // time. Null or unknown frequencies skip the switch and only get the time reset.
        val startOfWeekDefault = 1
        val performanceTabConfig =
            AppConfig.getFeaturesConfig()?.performanceTab ?: PerformanceTabConfig()
        when (frequency) {
            "daily" -> calendar.set(Calendar.HOUR_OF_DAY, 1)
            "weekly" -> {
                // Uses Calendar's DAY_OF_WEEK numbering, where Sunday is 1.
                val startOfWeek = performanceTabConfig.frequencyConfig?.startOfWeek ?: startOfWeekDefault
                // Stepping back a week first keeps the later set from landing after the original
                // date. Example, for a week beginning Sunday in the calendar's locale: start 2
                // (Monday) and a Sunday the 14th gives 1 < 2, so it goes to the 7th, then sets
                // Monday and lands on the 8th.
                if (calendar.get(Calendar.DAY_OF_WEEK) < startOfWeek) {
                    calendar.add(Calendar.DATE, -7)
                }
                calendar.set(Calendar.DAY_OF_WEEK, startOfWeek)
            }
            "monthly" -> {
                calendar.set(Calendar.DATE, 1)
            }
            "quarterly" -> {
                calendar.set(Calendar.DATE, 1)
                val currentMonthIndex = calendar.get(Calendar.MONTH)
                // Quarters are fixed at Jan, Apr, Jul and Oct. Example: May has month index 4, and
                // 4 % 3 = 1, so it moves back one month to April 1.
                calendar.add(Calendar.MONTH, -(currentMonthIndex % 3))
            }
            "yearly" -> {
                // -1 means no month was passed in, so the month comes from config.
                // "FINANCIAL_YEAR" is matched ignoring case, and a missing config month becomes 0
                // (January). The month is set within the calendar's current year.
                var chosenStartMonth = startOfCalendarYearMonth
                if (startOfCalendarYearMonth == -1) {
                    chosenStartMonth =
                        if ("FINANCIAL_YEAR".equals(performanceTabConfig.defaultYearlyConfiguration, true)) {
                            performanceTabConfig.frequencyConfig?.startOfFinancialYear ?: -1
                        } else {
                            performanceTabConfig.frequencyConfig?.startOfCalendarYear ?: -1
                        }
                    chosenStartMonth = if (chosenStartMonth == -1) 0 else chosenStartMonth
                }
                calendar.set(Calendar.MONTH, chosenStartMonth)
                calendar.set(Calendar.DATE, 1)
            }
        }
        // Runs for every frequency, so each aligned start is at 00:00:00.000 of its day.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }

    /**
     * True when the config has no frequencyConfig at all. Otherwise it compares the 0-based month
     * with startOfCalendarYear, even when yearly periods follow the financial year.
     */
    fun isYearStartMonth(calendar: Calendar): Boolean =
        (
            AppConfig.getFeaturesConfig()?.performanceTab
                ?: PerformanceTabConfig()
        ).frequencyConfig?.let { it.startOfCalendarYear == calendar.get(Calendar.MONTH) } ?: true

    /**
     * Expects a calendar already aligned by alignCalendarToPeriod and moves it to the last day of
     * the period, keeping the 00:00 time. Example: monthly April 1 becomes April 30 00:00, and
     * quarterly July 1 becomes September 30. Daily only moves to 23:00 on the same day; an unknown
     * frequency leaves it unchanged, so end equals start.
     */
    private fun extendToPeriodEnd(
        calendar: Calendar,
        frequency: String?,
    ) {
        when (frequency) {
            "weekly" -> calendar.add(Calendar.DATE, 6)
            "monthly" -> calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
            "quarterly" -> {
                calendar.add(Calendar.MONTH, 2)
                calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
            }
            "yearly" -> {
                calendar.add(Calendar.MONTH, 11)
                calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
            }
            "daily" -> calendar.set(Calendar.HOUR_OF_DAY, 23)
        }
    }

    /**
     * Formats the start of a period. Null or unknown frequencies yield an empty string.
     */
    fun formatDateForPeriod(
        frequency: String?,
        calendar: Calendar,
        isYearlyDateSmall: Boolean = false,
        showFullYear: Boolean = true,
        isYearlyDisplayAsRange: Boolean = false,
    ): String {
        when (frequency) {
            "daily" -> {
                return DateUtil.getDateByCategory(
                    "date_in_curr_year",
                    calendar.time.time,
                )
            }
            "weekly" -> {
                return formatWeekRange(isYearlyDateSmall, calendar, showFullYear)
            }
            "monthly" -> {
                return VymoDateFormats.getFormatMMMMYYYY().format(calendar.time)
            }
            "quarterly" -> {
                return formatQuarterRange(isYearlyDateSmall, calendar)
            }
            "yearly" -> {
                var str = VymoDateFormats.getFormatPatternToyyyy().format(calendar.time)
                if (isYearlyDisplayAsRange) {
                    // Appends the next year's last two digits: "2024" becomes "2024 - 25". It
                    // relies on the yyyy output parsing as an Int.
                    str += " - " + (str.toInt() + 1).toString().takeLast(2)
                }
                return str
            }
        }
        return ""
    }

    /**
     * A match is declared when either card lacks a "code" in its group-by key, or when the two
     * codes are equal. So a candidate without a code matches any non-empty stack, and an empty
     * stack always gives false.
     */
    fun containsCardWithSameCode(
        stack: Stack<Card>,
        card: Card,
    ): Boolean =
        stack.any {
            (it.context.metricsData
                ?.result
                ?.groupByKey
                ?.get("code") == null ||
                card.context.metricsData
                    ?.result
                    ?.groupByKey
                    ?.get("code") == null) ||
                (
                    it.context.metricsData
                        ?.result
                        ?.groupByKey
                        ?.get("code") ==
                        card.context.metricsData
                            ?.result
                            ?.groupByKey
                            ?.get("code")
                )
        }

    /**
     * A "requester" extra anchors the range on yesterday. A numeric "start_date" is applied
     * afterwards, so it wins when both are present. A non-numeric start_date is only logged,
     * leaving whichever range was set before. Null extras leave dateRange as it was.
     */
    fun applyDateRangeFromExtras(card: Card) = card.run {
        extras?.let {
            val requester = it["requester"]
            if (requester != null) {
                val cal = Calendar.getInstance()
                // Calendar rolls the date back, so on the 1st this gives the last day of the
                // previous month.
                cal.set(Calendar.DATE, cal.get(Calendar.DATE) - 1)
                applyDateRange(this, cal.timeInMillis)
            }

            if (it.containsKey("start_date")) {
                it["start_date"]?.let { startDateString ->
                    try {
                        val startDate = startDateString.toLong()
                        applyDateRange(this, startDate)
                    } catch (e: NumberFormatException) {
                        Log.e(
                            requester,
                            "Expected Long But Got " + it["start_date"],
                        )
                    }
                }
            }
        }
    }

    /**
     * Sets card.dateRange from the card's own frequency. A start of 0 means "now", so the epoch
     * instant itself cannot be requested. Example: monthly with now on April 17 gives start April
     * 1 00:00 and end April 30 00:00.
     */
    fun applyDateRange(
        card: Card,
        startTimeInMillis: Long = 0L,
        startOfCalendarYearMonth: Int = -1,
    ) = card.run {
        val calendar = Calendar.getInstance()

        if (startTimeInMillis != 0L) {
            calendar.timeInMillis = startTimeInMillis
        }

        alignCalendarToPeriod(calendar, frequency, startOfCalendarYearMonth)
        // Captured before extendToPeriodEnd, because that call moves the same Calendar.
        val startDate = calendar.time.time

        extendToPeriodEnd(calendar, frequency)
        val endDate = calendar.time.time
        dateRange = DateRange(start = startDate, end = endDate)
    }
    // [END] Date Handling

    fun isSameCardDefinition(self: Card, card: Card): Boolean = self.run {
        // Only these four fields decide sameness; context, extras and any other card state are
        // ignored.
        goalDefinitionCode == card.goalDefinitionCode &&
            frequency == card.frequency &&
            title == card.title &&
            dateRange == card.dateRange
    }

    /**
     * Null input gives an empty map. Each key is added only when its source value is non-null,
     * except "filters", which is written whenever view data exists.
     */
    fun buildTrackingMap(teamInsightsScreenViewData: TeamInsightsScreenViewData?): MutableMap<String, String> {
        val trackingMap = mutableMapOf<String, String>()

        teamInsightsScreenViewData?.perspective?.perspectiveInfo?.let {
            trackingMap["perspective_info"] = Gson.getInstance().toJson(it)
        }
        teamInsightsScreenViewData?.user?.code?.let { trackingMap["user_code"] = it }
        if (teamInsightsScreenViewData != null) {
            trackingMap["filters"] =
                Gson.getInstance().toJson(teamInsightsScreenViewData.filterValues)
        }

        teamInsightsScreenViewData?.insight?.insightsMeta?.let { insightsMeta ->
            trackingMap["insight_meta"] = Gson.getInstance().toJson(insightsMeta)
        }

        return trackingMap
    }

    /**
     * Both flags set selects the my-ranking range title; the "for this month" variants ignore the
     * dates. A missing startDate or endDate becomes an empty string. Values must parse as Long
     * epoch millis, or toLong throws.
     */
    fun buildRankingTitle(
        mapFilter: Map<String, String>,
        myRanking: Boolean,
        teamRanking: Boolean,
    ): String {
        val startMonthYear: String? =
            if (mapFilter["startDate"] != null) {
                mapFilter["startDate"]?.toLong()?.let {
                    DateUtil.getDateByCategory(
                        "month_year_in_cal",
                        it,
                    )
                }
            } else {
                ""
            }
        var endMonthYear: String? = ""
        mapFilter["endDate"]?.let {
            endMonthYear =
                DateUtil.getDateByCategory("month_year_in_cal", it.toLong())
        }

        return when {
            myRanking && teamRanking -> {
                StringUtils.getString(
                    R.string.perf_my_ranking_month_year,
                    startMonthYear,
                    endMonthYear,
                )
            }

            myRanking -> {
                StringUtils.getString(R.string.perf_my_ranking_for_this_month)
            }

            teamRanking -> {
                StringUtils.getString(
                    R.string.perf_my_team_ranking_month_year,
                    startMonthYear,
                    endMonthYear,
                )
            }

            else -> {
                StringUtils.getString(R.string.perf_my_team_ranking_for_this_month)
            }
        }
    }

    /**
     * Returns the first field with the code. For "sifg" fields the nested selection value is
     * preferred, falling back to the field value. A missing field or null value gives "".
     */
    fun getFieldValueByCode(
        filters: List<InputFieldType>,
        code: String,
    ): String =
        (
            (filters.firstOrNull { it.code == code })?.let { type ->
                if (type.type == "sifg") {
                    type.sifgOptions.selection.value ?: type.value
                } else {
                    type.value
                }
            }
        ) ?: ("")

    /**
     * Builds "<achieved> / <target>", or "<achieved> " with a trailing space when there is no
     * target. The achieved part is "-" when achievementAssigned is false. A null metric formats 0,
     * since only an explicit false shows "-". The flag passed to priceToString is true for every
     * non-currency data type.
     */
    fun getMetricValueWithTarget(metric: Metric?): String {
        val targetValue: Float? = metric?.target?.value?.toFloat()
        val achievedValue: Float = metric?.value?.toFloat() ?: 0.0f
        return (
            if (metric?.achievementAssigned == false) {
                "-"
            } else {
                I18nUtil
                    .getI18nUtil(I18nUtil.getClientConfig())
                    .priceToString(achievedValue, metric?.dataType != "currency", 0)
            }
        ) + " " +
            (
                if (targetValue != null) {
                    "/ " +
                        I18nUtil
                            .getI18nUtil(I18nUtil.getClientConfig())
                            .priceToString(targetValue, metric?.dataType != "currency", 0)
                } else {
                    ""
                }
            )
    }

    /**
     * True only when the flag is explicitly true; missing config or a null flag gives false.
     */
    fun isPerformanceTabEnabled(): Boolean =
        AppConfig.getFeaturesConfig()
            ?.performanceTab
            ?.enabled == true

    fun shouldShowAsLandingPage(): Boolean =
        AppConfig.getFeaturesConfig()
            .performanceTab
            ?.showAsLandingPage == true

    /**
     * Declared as fun interfaces so Kotlin callers can pass a lambda.
     */
    fun interface CompletionCallback {
        fun onComplete()
    }

    fun interface ResponseCallback {
        fun onResponse(response: Any?)
    }

    /**
     * Depth-first search of the subordinate tree; the root user itself is never compared. The loop
     * keeps going after a hit, so with repeated codes the last match in traversal order is
     * returned. Only non-matching nodes are searched deeper. Returns null when nothing matches.
     */
    fun findSubordinateByCode(
        user: User,
        code: String,
    ): User? {
        var found: User? = null
        if (user.subordinates != null) {
            for (u in user.subordinates!!) {
                if (u.code == code) {
                    found = u
                } else if (!u.subordinates.isNullOrEmpty()) {
                    val t = findSubordinateByCode(u, code)
                    if (t?.code == code) found = t
                }
            }
        }
        return found
    }

    /**
     * Probes the options with a CodeName holding the selected value and an empty name. The result
     * is -1 unless some option is equal to that probe under CodeName equality.
     */
    fun getSelectedIndex(field: InputFieldType): Int {
        if (field.type == "sifg") {
            val codeNameSpinnerOptions = field.sifgOptions.selection.codeNameSpinnerOptions
            return codeNameSpinnerOptions.indexOf(
                CodeName(field.sifgOptions.selection.value, ""),
            )
        } else {
            return field.codeNameSpinnerOptions.indexOf(CodeName(field.value, ""))
        }
    }

    fun getSelectedIndices(field: InputFieldType): List<Int> {
        if (InputFieldUtil.isMultiSelectType(field)) {
            val selectedIndices = mutableListOf<Int>()
            // The field value is expected to hold a JSON array of CodeName, read through the
            // CodeNameListType token. A null parse yields an empty result.
            val selectedOptions: MutableList<CodeName>? =
                Gson.getInstance().fromJson(
                    field.value,
                    CodeNameListType().type,
                ) as MutableList<CodeName>?
            selectedOptions?.forEach { option ->
                val index = field.codeNameSpinnerOptions.indexOf(option)
                if (index != -1) {
                    // Only add valid indices
                    selectedIndices.add(index)
                }
            }
            // Indices follow the order of the stored selection, and a repeated option contributes
            // its index twice.
            return selectedIndices.toList()
        }
        return emptyList()
    }

    /**
     * For "sifg" fields it writes both the nested selection and the field value, so
     * getFieldValueByCode and getSelectedIndex see the same value.
     */
    fun setFieldValue(field: InputFieldType, value: String) = field.run {
        if (type == "sifg") {
            sifgOptions?.selection?.value = value
        }
        this.value = value
    }

    /**
     * Null or empty gives "N/A"; "123" gives "#123".
     */
    fun formatHashOrNA(id: String?) = if (!TextUtils.isEmpty(id)) "#$id" else "N/A"

    /**
     * Reads three months from a quarter-start calendar, working on copies so the caller's calendar
     * is not moved. Example for April 2024 in an English locale: the small form takes the first
     * letter of each month, "AMJ, 24"; the long form is "Apr - Jun, 2024".
     */
    private fun formatQuarterRange(
        isYearlyDateSmall: Boolean,
        calendar: Calendar,
    ): String =
        buildString {
            if (isYearlyDateSmall) {
                append(VymoDateFormats.getFormatMMM().format(calendar.time).substring(0, 1))
                append(
                    VymoDateFormats
                        .getFormatMMM()
                        .format(
                            Calendar
                                .getInstance()
                                .apply {
                                    time = calendar.time
                                    add(Calendar.MONTH, 1)
                                }.time,
                        ).substring(0, 1),
                )
                append(
                    VymoDateFormats
                        .getFormatMMM()
                        .format(
                            Calendar
                                .getInstance()
                                .apply {
                                    time = calendar.time
                                    add(Calendar.MONTH, 2)
                                }.time,
                        ).substring(0, 1),
                )
                append(", ").append(VymoDateFormats.getFormatPatternToyy().format(calendar.time))
            } else {
                append(VymoDateFormats.getFormatMMM().format(calendar.time))
                    .append(" - ")
                    .append(
                        VymoDateFormats
                            .getFormatMMM()
                            .format(
                                Calendar
                                    .getInstance()
                                    .apply {
                                        time = calendar.time
                                        add(Calendar.MONTH, 2)
                                    }.time,
                            ),
                    ).append(", ")
                    .append(VymoDateFormats.getFormatPatternToyyyy().format(calendar.time))
            }
        }

    /**
     * Reads a week start; the caller's calendar is not moved. Example for a week starting Apr 8,
     * 2024 in an English locale: small gives "Apr 8, 24", long gives "Apr 8 - Apr 14, 2024", or no
     * year when showFullYear is false. The year always comes from the start date.
     */
    private fun formatWeekRange(
        isYearlyDateSmall: Boolean,
        calendar: Calendar,
        showFullYear: Boolean,
    ): String =
        buildString {
            append(VymoDateFormats.getFormatPatternToMMMd().format(calendar.time))
            if (isYearlyDateSmall) {
                append(", ")
                    .append(VymoDateFormats.getFormatPatternToyy().format(calendar.time))
            } else {
                append(" - ")
                    .append(
                        VymoDateFormats
                            .getFormatPatternToMMMd()
                            .format(
                                Calendar
                                    .getInstance()
                                    .apply {
                                        time = calendar.time
                                        add(Calendar.DAY_OF_MONTH, 6)
                                    }.time,
                            ),
                    )
                if (showFullYear) {
                    append(", ")
                        .append(VymoDateFormats.getFormatPatternToyyyy().format(calendar.time))
                }
            }
        }

    /**
     * Returns 1 unless either value exceeds Int.MAX_VALUE. In that case it returns 10 raised to
     * the digit count of the larger quotient by Int.MAX_VALUE. Example: 5,000,000,000 /
     * 2,147,483,647 = 2, which is one digit, so the multiplier is 10.
     */
    fun getMagnitudeMultiplier(
        maxValue1: Long,
        maxValue2: Long,
    ): Int {
        val intMax = Int.MAX_VALUE.toLong()

        // Check if maxValue exceeds Int.MAX_VALUE
        if (maxValue1 > intMax || maxValue2 > intMax) {
            val num1 = (maxValue1 / intMax).toString().length
            val num2 = (maxValue2 / intMax).toString().length
            val multiplier =
                10.0.pow(max(num1.toDouble(), num2.toDouble()).toDouble()).toInt()
            return multiplier.toInt()
        }
        return 1
    }

    /**
     * True only when the config flag is explicitly true.
     */
    fun isLegacyGoalsDisabled() =
        AppConfig.getFeaturesConfig()
            ?.performanceTab
            ?.legacyGoalsDisabled == true
}
