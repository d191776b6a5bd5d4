/*
 * Turns one Nudge into ready-to-bind display values: texts, date, accent color, icon, image
 * visibility and up to three action buttons. Every value is derived once at construction from the
 * nudge's body, date, ctas and classification. Missing pieces fall back to empty strings, GONE or
 * null button slots. Each NudgeAction owns a click listener that reports its slot index to a
 * consumer supplied later through setClickConsumer, so whoever sets that consumer decides what a
 * tap does.
 */
package app.card

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.core.util.Consumer
import com.getvymo.android.R
import `in`.lansavik.android.base.util.DateUtil
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.notification.ActionButtons
import `in`.lansavik.android.core.models.nudges.Nudge
import app.nudges2.NudgeManager

internal class NudgeViewModel(nudge: Nudge) {

    val tag: String = nudge.body?.tag ?: ""
    val clickable: Boolean = nudge.body?.isClickable ?: false
    val dateText: String = nudge.date?.let {
        // Chooses between a current-year and a not-current-year date format key for the same
        // timestamp; a null date gives an empty string.
        DateUtil.getDateByCategory(
            if (DateUtil.isSameYear(it.time)) "meeting_date_time_in_curr_year" else "meeting_date_not_in_curr_year",it.time)
    } ?: ""
    val messageText: CharSequence = HtmlCompat.fromHtml(nudge.body?.message ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
    val title: String = nudge.body?.title ?: ""
    /**
     * Tag matching ignores case, so "Urgent" and "URGENT" both get the urgent color; any other
     * tag, including an empty one, gets the info color.
     */
    val accentColor: Int = when {
        "urgent".equals(tag, ignoreCase = true) -> Color.parseColor(UrgentDarkFourColor)
        else -> Color.parseColor(InfoTeaColor)
    }

    /**
     * Three fixed slots; any slot the loop below does not fill stays null, so readers must
     * null-check each entry.
     */
    val buttons: Array<NudgeAction?> = Array(3) { null }
    val actionsVisibility: Int
    val imageUrl: String? = nudge.body?.imageUrl
    var imageVisibility = if (TextUtils.isEmpty(imageUrl)) GONE else View.VISIBLE
    val iconResId: Int
    var onClickListener: View.OnClickListener? = null
    var bannerVisibility: Int = GONE

    init {
        // i counts filled slots, not list positions, because null ctas are skipped without
        // advancing it. Example: with a tag and ctas [A, null, B, C], A goes to slot 0, B to slot
        // 1, and the loop breaks on reaching C.
        var i = 0
        // At most three actions, only two when a tag is shown
        for (action in nudge.ctas ?: emptyList<ActionButtons>()) {
            if (i > 2 || (i > 1 && !TextUtils.isEmpty(tag))) break;
            action?.let {
                buttons[i] = NudgeAction(
                    it.text, Util.getImageResourceByCode(it.code),
                    actionId = i, disabled = it.isDisabled, padding = 0
                )
                i++
            }
        }
        // Depends only on the size of the ctas list, so it is VISIBLE whenever that list is
        // non-empty, even if every entry is null.
        actionsVisibility = if ((nudge.ctas?.size ?: 0) > 0) View.VISIBLE else GONE
        // A non-empty displayIcon wins; otherwise the nudge's classification is passed to the icon
        // lookup.
        val icon = if (TextUtils.isEmpty(nudge.body?.displayIcon)) nudge.classification else nudge.body?.displayIcon
        iconResId = NudgeManager.getNotificationIcon(icon)
    }

    class NudgeAction(private val text: CharSequence? = "", val iconResId: Int = 0,
                      private val actionId: Int = -1, val disabled: Boolean = true, val padding: Int = 8) {
        /**
         * Disabled actions get a muted text color and the date_bg background; enabled ones use the
         * branded primary color for both.
         */
        val textColor: Int =
        if (disabled) UiUtil.getColor(R.color.vymo_text_color_3)
        else UiUtil.getBrandedPrimaryColorWithDefault()

        fun getText(): CharSequence? = text

        fun getOnClickListener(): View.OnClickListener = onClickListener

        fun getBackgroundColor(): Int = backgroundColor

        /**
         * The consumer is read only at tap time, so setClickConsumer may be called after this
         * listener is attached to a view; with no consumer, a tap does nothing.
         */
        private val onClickListener: View.OnClickListener = View.OnClickListener { view ->
            this.handleClick(
                this,
                view
            )
        }

        private var clickConsumer : Consumer<Int>? = null

        private val backgroundColor : Int =
            if (disabled) UiUtil.getColor(R.color.date_bg) else
                UiUtil.getBrandedPrimaryColorWithDefault()

        private fun handleClick(action: NudgeAction, view : View) {
            // Reports the slot index given at construction, for example 1 for the second filled
            // button, or -1 when the action was built with defaults.
            action.clickConsumer?.accept(action.actionId)
        }

        fun setClickConsumer(clickConsumer: Consumer<Int>?) {
            this.clickConsumer = clickConsumer
        }
    }

    companion object {
        const val GONE = View.GONE
        const val InfoTeaColor = "#616CBF"
        const val UrgentDarkFourColor = "#D3757D"
    }
}
