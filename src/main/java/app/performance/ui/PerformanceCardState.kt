/*
 * Turns a performance Card into display-ready values for a key metrics card view. The init block
 * reads the card's metric once: it scales the achieved and target counts, computes progress,
 * builds value, error and last-updated text, and fills up to three attribute rows. It then picks
 * colour, period label and visibility from the card's context. Only when the card carries a user
 * does it fill actionData with the drill-down, phone and nudge flags. Clicks go through
 * clickListener to the invokable passed in.
 */
package app.performance.ui

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import app.config.DataController
import app.performance.PerformanceCardUtils
import app.card.NudgeViewModel.NudgeAction
import com.getvymo.android.R
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.DateUtil
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.performance.key.metrics.Card

class PerformanceCardState(
    card: Card,
    context: Context,
    invokable: (View, Card) -> Unit
) {

    val source: String?
    val title: String?
    var valueText: String
        private set
    var achievedCount: Int = 0
        private set
    var targetCount: Int = 0
        private set
    var progressPercent: Int = 0
        private set
    var errorMessage: String? = null
        private set
    var lastUpdatedText: String? = null
        private set
    val primaryColor: Int
    val frequencyText: String
    val isVisible: Boolean
    var hasUser: Boolean = false
        private set

    /**
     * Three fixed slots, one per attribute row, and unfilled slots stay null. JvmName keeps the
     * getter name plain for Java callers, since internal getters are otherwise name-mangled.
     */
    @get:JvmName("getAttributeItems")
    internal val attributeItems: MutableList<NudgeAction?> = mutableListOf(null, null, null)

    val actionData = PerformanceUserActionData()

    /**
     * Forwards the clicked view with the constructor's card. It must stay above init, because
     * initializers run in declaration order and init reads it.
     */
    val clickListener = View.OnClickListener { v -> invokeClick(invokable, card, v) }

    init {
        source = card.context.source
        title = card.title
        // This is the placeholder when no metric arrives; the show_all_metrics source shows
        // nothing instead.
        valueText = if (source != "show_all_metrics") " -/- " else ""

        val metric = card.context.metricsData?.result?.metric
        if (metric != null) {
            val calculatedAchieved = metric.value?.toLong() ?: 0L
            val calculatedTarget = metric.target?.value?.toLong() ?: 0L
            // Achieved and target are divided by the same multiplier so the two counts stay on one
            // scale.
            val metricInMillionth = PerformanceCardUtils.getMagnitudeMultiplier(calculatedAchieved, calculatedTarget)
            achievedCount = (calculatedAchieved / metricInMillionth).toInt()
            targetCount = (calculatedTarget / metricInMillionth).toInt()
            // Progress uses the raw expected and target values, not the scaled counts. For
            // example, expected 45 against target 60 gives (45 / 60) * 100 = 75, truncated to Int.
            // If the target scales to 0, progress stays 0.
            if (targetCount > 0) {
                if (metric.target?.expected != null && metric.target?.value != null) {
                    progressPercent =
                        ((metric.target?.expected!!.toDouble() / metric.target?.value!!.toDouble()) * 100).toInt()
                }
            }

            valueText = PerformanceCardUtils.getMetricValueWithTarget(metric)
            // A metric without a dataType still shows its value text but also gets an error
            // message.
            if (metric.dataType == null) {
                errorMessage = context.getString(R.string.perf_error_metrics_data)
            }

            // Set only when lastUpdatedDate is present; the label and formatted date are joined by
            // one space.
            lastUpdatedText = metric.lastUpdatedDate?.toLong()?.let { lastUpdatedDate ->
                context.getString(R.string.goal_last_updated) + " " + DateUtil.dateMonthString(lastUpdatedDate)
            }

            // Attributes
            metric.target?.attributes?.forEachIndexed { index, attribute ->
                val valueSpannableStringBuilder = SpannableStringBuilder()
                // Row text is label, " - ", then the value in bold; a missing label leaves just "
                // - " before the value.
                valueSpannableStringBuilder.append(attribute.label ?: "")
                valueSpannableStringBuilder.append(" - ")
                attribute.value?.let { value ->
                    val spannableString = SpannableString(value)
                    // Apply formatting to the attribute value
                    spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    valueSpannableStringBuilder.append(spannableString)
                }
                // Attributes beyond the third are logged and dropped rather than growing the list.
                if (index >= attributeItems.size) {
                    CommonUtils.logD(context, "Unexpected index $index , but expected less than 3")
                } else {
                    attributeItems[index] = NudgeAction(valueSpannableStringBuilder, getAttributeIcon(attribute.iconCode))
                }
            }
        }

        // Colour, period label and visibility depend only on the card context, so they are set
        // whether or not a metric exists.
        primaryColor = if ("show_all_metrics" == card.context.source) {
            UiUtil.getBrandedPrimaryColorWithDefault();
        } else {
            UiUtil.getColor(R.color.perf_metrics_card_primary_text);
        }
        // The period label is shown only when the cards frequency is "all"; otherwise it is empty.
        frequencyText = if (card.context.cardsFrequency == "all") PerformanceCardUtils.getPeriodLabel(
            context,
            card.frequency
        ) else ""

        // Only these three sources make the card visible.
        isVisible = listOf("summary_card", "show_all_metrics", "key_metrics_list").contains(card.context.source)

        // Drill-down counts as disabled only when the group-by map holds the exact string "true".
        val isDrilldownDisabled = card.context.metricsData
            ?.result
            ?.groupByKey
            ?.get("disable_drilldown") == "true"

        // Actions
        card.context.user?.let { user ->
            val cardNotificationMeta = card.context.metricsData?.result?.notificationMeta
            val payloadNotificationMeta = card.context.metricsData?.notificationMeta
            // Meta from the payload and from the result are merged; nudging is enabled when the
            // merged meta has fields.
            val notificationMeta = PerformanceCardUtils.mergeNotificationMeta(payloadNotificationMeta, cardNotificationMeta)

            actionData.nudgeEnabled = notificationMeta?.fields != null
            hasUser = true

            // Disabled drill-down forces zero subordinates, and a null subordinate list also gives
            // zero.
            actionData.subordinateCount = if (isDrilldownDisabled) 0 else (user.subordinates?.size ?: 0)
            // The phone shows only when it is non-empty and the user's code differs from the code
            // of DataController.getUser().
            actionData.phoneVisible = !TextUtils.isEmpty(user.phone) && (user.code != DataController.getUser()?.code)
            actionData.onClickListener = clickListener
        }

    }

    private fun invokeClick(invokable: (View, Card) -> Unit, card: Card, v: View) {
        invokable(v, card)
    }

    /**
     * Unknown or null icon codes fall back to the shortfall icon.
     */
    private fun getAttributeIcon(iconRes: String?) = when (iconRes) {
        "attained" -> R.drawable.ic_performance_attribute_attained
        "achieved_by" -> R.drawable.ic_performance_attribute_achieved
        else -> R.drawable.ic_performance_attribute_shortfall
    }
}
