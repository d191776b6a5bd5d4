/*
 * Turns one performance Card into ready-to-bind values for a metrics summary card: progress bar
 * numbers, formatted actual and target text, error and last-updated labels, up to three styled
 * attribute buttons, title color, frequency label and user action flags. All of the work runs once
 * in init, and afterwards the fields are plain state for whatever binds the card. Clicks go
 * through onClickListener, which passes the clicked view and the original card to the invokable
 * callback. The same listener is also stored in userActionData when the card has a user.
 */
package `in`.lansavik.android.base.model.performance.key.metrics

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View

import performance.CardHelper

import com.getvymo.android.R

import `in`.lansavik.android.base.model.nudges.NudgeCard
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.DateUtil
import `in`.lansavik.android.base.util.I18nUtil
import `in`.lansavik.android.base.util.ui.UiUtil

import session.UserSession

class SummaryViewHolderData(card: Card, context: Context, invokable: (View, Card?) -> Unit) {

    /**
     * Only filled when card.context.user is non-null; otherwise it keeps its defaults.
     */
    val userActionData: PerformanceUserActionData = PerformanceUserActionData()
    // Fixed slots for up to three target attributes
    var attributeButtons: MutableList<NudgeCard.ActionButton?> = mutableListOf(null, null, null)
    val onClickListener = View.OnClickListener {
        invokable.invoke(it, card)
    }
    val type: String
    val frequency: String
    var pbProgress: Int = 0
    var expectedProgressValue: Int = 0
    var pbMax: Int = 0
    val title: String?
    var actualExpectedCount = ""
    var errorText: String? = null
    var lastUpdated: String? = null
    val titleTextColor: Int
    var ivDrillDownVisible: Boolean = true
    var userImageVisible: Boolean = false

    init {
        type = card.context.source ?: ""
        title = card.title
        if (type != "show_all_metrics") {
            actualExpectedCount = " -/- "
        }
        val metricsData = card.context.metricsData
        val metric = metricsData?.result?.metric
        if (metric != null) {
            pbProgress = metric.value?.toInt() ?: 0
            val target = metric.target
            pbMax = target?.value?.toInt() ?: 0

            // Expected progress as a percent of the target, for example expected 30 and target 120
            // give 25. Because pbMax is the truncated target, a target of 0.5 gives pbMax 0 and
            // skips this step.
            if (pbMax > 0 && target?.expected != null && target.value != null) {
                expectedProgressValue = (target.expected.toFloat() / target.value.toFloat() * 100).toInt()
            }

            val metricCurrencyValueBuilder = StringBuilder()
            // Passes true as the second argument for every non-currency data type. The target part
            // is appended only when pbMax is positive, for example "40 / 100"; otherwise the text
            // is just "40".
            metricCurrencyValueBuilder.append(
                I18nUtil.getI18nUtil(I18nUtil.getClientConfig()).priceToString(
                    metric.value?.toFloat() ?: 0f,
                    metric.dataType != "currency",
                    0
                )
            )
            if (pbMax > 0) {
                metricCurrencyValueBuilder.append(" / ")
                metricCurrencyValueBuilder.append(
                    I18nUtil.getI18nUtil(I18nUtil.getClientConfig()).priceToString(
                        target?.value?.toFloat() ?: 0f,
                        metric.dataType != "currency",
                        0
                    )
                )
            }
            actualExpectedCount = metricCurrencyValueBuilder.toString()

            // The counts above are still built when dataType is missing; only the error text is
            // added.
            if (metric.dataType == null)
                errorText = context.getString(R.string.perf_error_metrics_data)

            metric.lastUpdatedDate?.toLong()?.let {
                lastUpdated = context.getString(R.string.goal_last_updated) + " " + DateUtil.dateMonthString(it)
            }

            // Each attribute becomes "label - value" with the value in bold. A null label leaves
            // the text starting at " - ", and a null value leaves "label - ".
            target?.attributes?.forEachIndexed { index, attribute  ->
                val text = SpannableStringBuilder()
                text.append(attribute.label ?: "")
                text.append(" - ")
                attribute.value?.let {
                    val boldText = SpannableString(it)
                    boldText.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    text.append(boldText)
                }
                // Only indexes 0 to 2 have slots; any further attributes are logged and dropped,
                // not appended.
                if (index >= attributeButtons.size) {
                    context?.let {
                        CommonUtils.logD(
                            it,
                            "Unexpected index $index , but expected less than 3"
                        )
                    }
                } else {
                    attributeButtons[index] = NudgeCard.ActionButton(
                        text,
                        getProgressContainerIcon(attribute.iconCode)
                    )
                }
            }
        }

        titleTextColor = if ("show_all_metrics" == card.context.source) {
            UiUtil.getBrandedPrimaryColorWithDefault()
        } else {
            UiUtil.getColor(R.color.perf_metrics_card_primary_text)
        }

        // Empty unless cardsFrequency is exactly "all".
        frequency = if (card.context.cardsFrequency == "all") {
            CardHelper.frequencyText(context, card.frequency)
        } else {
            ""
        }

        val scope =  arrayOf("summary_card", "show_all_metrics", "key_metrics_list")
        ivDrillDownVisible = scope.contains(card.context.source)
        // The flag counts only when the string equals "true"; any other value or a missing key
        // leaves drill-down on.
        val disableDrilldown = card.context.metricsData?.result?.groupByKey?.get("disable_drilldown") == "true"
        card.context.user?.let { user ->
            val notificationMeta = CardHelper.mergeNotificationMeta(
                card.context.metricsData?.notificationMeta,
                card.context.metricsData?.result?.notificationMeta
            )

            userActionData.nudgeEnabled = notificationMeta?.nudge != null

            userImageVisible = true
            // The disable_drilldown flag forces 0; otherwise this is the subordinate list size, or
            // 0 when the list is null.
            userActionData.subordinateCount = if (disableDrilldown) 0 else user.subordinates?.size ?: 0
            // The phone is shown only for a non-empty number that does not belong to the signed-in
            // user.
            userActionData.phoneVisible = !TextUtils.isEmpty(user.phone) && user.code != UserSession.getCurrentUser()?.code
            userActionData.onClickListener = onClickListener
        }
    }

    /**
     * Matches with ignoreCase false, so "Attained" or null falls through to the shortfall icon.
     */
    private fun getProgressContainerIcon(iconCode: String?): Int {
        return when {
            "attained".equals(iconCode, false) -> R.drawable.ic_performance_attribute_attained
            "achieved_by".equals(iconCode, false) -> R.drawable.ic_performance_attribute_achieved
            else -> R.drawable.ic_performance_attribute_shortfall
        }
    }
}
