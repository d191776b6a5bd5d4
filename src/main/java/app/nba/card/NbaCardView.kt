/*
 * Builds a card from the nextBestAction string and shows it in one of two ways: as a full HTML
 * page in a web view, or as a plain title that may open a screen on tap. Construction goes only
 * through NbaCardBuilder, which returns null when the activity or the text is missing. The
 * constructor inflates the binding, styles the dashed border and then binds the content. The
 * companion's bind picks between the two modes. For plain text with notification params, it also
 * wires a click handler that routes by the params' category.
 */
package app.nba.card

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import analytics.logging.AnalyticsLogger
import app.databinding.NbaCardBinding
import app.notification.NotificationUtil
import com.getvymo.android.R
import `in`.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE
import `in`.lansavik.android.base.calendar.CalendarItemDetailsActivity
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.base.vo360.ui.component.CoreCardView
import `in`.lansavik.android.core.models.notification.PushNotification
import `in`.lansavik.android.core.models.util.StringUtils

class NbaCardView private constructor(
    private val activity: Activity,
    private val nextBestAction: String,
    private val notification: PushNotification?,
    private val startState: String?
) : CoreCardView() {

    /**
     * Border styling runs before bind, and both run once during construction, so getRootView
     * always returns a view that is already bound.
     */
    private val binding: NbaCardBinding = NbaCardBinding.inflate(activity.layoutInflater).also {
        applyDashedBorder(it)
        bind(it, activity, nextBestAction, notification, startState)
    }

    override fun getRootView(): View = binding.root

    data class NbaCardBuilder(
        private val activity: Activity?,
        private val nextBestAction: String?,
        private val nbaContext: PushNotification?,
        private val startState: String?
    ) {
        /**
         * Returns null unless there is an activity and a non-empty nextBestAction; nbaContext and
         * startState may be null and are passed through unchanged.
         */
        fun build(): NbaCardView? {
            val act = activity
            val nba = nextBestAction
            return if (act != null && !nba.isNullOrEmpty()) {
                NbaCardView(act, nba, nbaContext, startState)
            } else null
        }

        override fun toString(): String =
            "Builder(activity=$activity, nextBestAction=$nextBestAction, nbaContext=$nbaContext, startState=$startState)"
    }

    companion object NbaCardBinder {
        fun bind(
            binding: NbaCardBinding,
            activity: Activity,
            nextBestAction: String,
            notification: PushNotification?,
            startState: String?
        ) {
            // The doctype prefix check is exact and case-sensitive, so text starting with
            // "<!doctype html>" or with leading whitespace is shown as a plain title instead. The
            // binding's isExpanded flag follows the same result.
            val isHtml: Boolean = isHtmlContent(nextBestAction)
            binding.isExpanded = isHtml
            if (isHtml) {
                loadHtmlContent(binding, nextBestAction, isHtml)
            } else {
                bindTitle(binding, activity, nextBestAction, notification, startState)
            }
        }

        // Only a full HTML document is rendered in the web view
        private fun isHtmlContent(text: String?): Boolean =
            !text.isNullOrEmpty() && text.startsWith("<!DOCTYPE html>") && StringUtils.containsHtml(text)

        @SuppressLint("SetJavaScriptEnabled")
        private fun loadHtmlContent(binding: NbaCardBinding, text: String?, js: Boolean) {
            // js is the isHtml flag from bind, which is true on the only path that calls this
            // method.
            binding.webView.settings.javaScriptEnabled = js
            binding.webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null)
        }

        private fun bindTitle(
            binding: NbaCardBinding,
            activity: Activity,
            text: String,
            notification: PushNotification?,
            startState: String?
        ) {
            binding.titleView.text = text
            // No click listener is set when the notification or its params are null, so such cards
            // ignore taps; HTML cards never get one either.
            if (notification?.params != null) {
                binding.root.setOnClickListener { view ->
                    onCardClick(
                        notification,
                        activity,
                        startState,
                        view
                    )
                }
            }
        }

        private fun onCardClick(
            notification: PushNotification,
            activity: Activity,
            startState: String?,
            view: View
        ) {
            // "disposition" logs an analytics event and then opens the lead state update.
            // "approval" opens the calendar item approval for params.code with startState. Any
            // other category does nothing.
            when (notification.params.category) {
                "disposition" -> {
                    AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.call_disposition_nba_clicked).send()
                    NotificationUtil.openUpdateLeadState(activity, notification.params)
                }
                "approval" -> {
                    CalendarItemDetailsActivity.openCalendarItemApproval(
                        activity,
                        null,
                        notification.params.code,
                        startState,
                        null,
                        null,
                        null,
                        null,
                        true
                    )
                }
                else -> {}
            }
        }

        fun applyDashedBorder(binding: NbaCardBinding) {
            // Requires the root background to be a LayerDrawable whose dashed_line layer is a
            // GradientDrawable; otherwise a cast throws ClassCastException during construction.
            val layers = binding.root.background as LayerDrawable
            val bg = layers.findDrawableByLayerId(
                R.id.dashed_line
            )
            val gradBg = bg as GradientDrawable
            val width = UiUtil.getDpToPixel(5)
            val dashGap = UiUtil.getDpToPixel(2)
            // setStroke takes thickness, color, dash length and dash gap in that order. Here the
            // 2dp value is the stroke thickness, and the 5dp value serves as both dash length and
            // gap.
            gradBg.setStroke(dashGap, UiUtil.getSecondaryColor(), width.toFloat(), width.toFloat())
            // Tints the icon's drawable in the same secondary color used for the border.
            UiUtil.paintImageInSecondaryColor(binding.iconView.drawable)
        }
    }
}
