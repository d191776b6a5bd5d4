/*
 * Turns one Nudge into ready-to-bind card values: a formatted date, the HTML-rendered message,
 * title, tag text and colour, an icon, and up to three call-to-action buttons. All of them are
 * worked out once, at construction, from the nudge. Only date, tagColor, bodyClickListener and
 * dividerVisible can be changed afterwards. Each ActionButton reports its own slot index to its
 * consumer when clicked, so the owner wires clicks by setting that consumer.
 */
package `in`.lansavik.android.base.model.nudges

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.core.util.Consumer
import com.getvymo.android.R
import `in`.lansavik.android.core.models.notification.ActionButtons
import `in`.lansavik.android.base.util.DateUtil
import `in`.lansavik.android.core.models.nudges.Nudge
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.UiUtil
import app.nudges2.NudgeManager

class NudgeCard(nudge: Nudge){

    var date: String? = nudge.date.let {
        // The format category depends on whether the timestamp falls in the current year; a null
        // date gives an empty string.
        if (it != null) DateUtil.getDateByCategory(
            if (DateUtil.isSameYear(it.time)) "meeting_date_time_in_curr_year" else "meeting_date_not_in_curr_year",
            it.time) else "" }
    val message: CharSequence  = HtmlCompat.fromHtml(nudge.body?.message ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
    val title: String = nudge.body?.title?:""
    val isBodyClickable: Boolean = nudge.body?.isClickable ?: false
    val tagText: String = nudge.body?.tag?:""
    /**
     * A non-empty display icon on the body wins; an empty or missing one falls back to the nudge
     * classification.
     */
    val iconResource: Int = NudgeManager.getNotificationIcon(nudge.body?.displayIcon?.takeIf{!TextUtils.isEmpty(it)} ?: nudge.classification)
    /**
     * Only "urgent", in any letter case, gets the urgent colour; every other tag, including an
     * empty one, gets the important colour.
     */
    var tagColor: Int = if(URGENT.equals(tagText, ignoreCase = true)) Color.parseColor(URGENT_TAG_COLOR) else Color.parseColor(IMPORTANT_TAG_COLOR)
    var bodyClickListener: View.OnClickListener? = null
    var dividerVisible: Int = View.GONE
    /**
     * Fixed at three slots; slots not filled in init stay null.
     */
    val actionButtons = Array<ActionButton?>(3) { null }

    /**
     * Visible whenever ctas is non-empty, even if every entry is null and no button gets built.
     */
    val ctaLayoutVisible : Int = if((nudge.ctas?.size ?:0) > 0) View.VISIBLE else View.GONE


    companion object{
        private const val IMPORTANT_TAG_COLOR = "#616CBF"
        private const val URGENT_TAG_COLOR = "#D3757D"
        private const val URGENT = "urgent"
    }



    init {
        val actionsList = nudge.ctas?: emptyList<ActionButtons>()
        var counter = 0

        // At most three buttons, only two when a tag is shown
        for (action in actionsList){
            // With a tag, the loop stops once counter reaches 2, so at most two buttons are built;
            // without a tag it stops at 3. Null entries in ctas are skipped and take no slot.
            if(counter > 2 || (counter > 1 && !TextUtils.isEmpty(tagText))) break
            action?.let {
            actionButtons[counter] = ActionButton(it.text, Util.getImageResourceByCode(it.code), counter, it.isDisabled, View.VISIBLE)
            counter++
            }
        }
    }

    /**
     * The defaults describe a disabled, hidden button with no text, image or position.
     */
    class ActionButton(val text : CharSequence? = "",
                       val image : Int = 0,
                       private val buttonPosition: Int = -1,
                       val disabled:Boolean = true,
                       val visible: Int = View.GONE){

        var consumer: Consumer<Int>? = null
        /**
         * Disabled buttons take fixed resource colours; enabled ones take the branded primary
         * colour, for both text and background.
         */
        val textColor = if(disabled) UiUtil.getColor(R.color.vymo_text_color_3) else UiUtil.getBrandedPrimaryColorWithDefault()
        /**
         * consumer is read at click time, so it can be set after construction; while it is null, a
         * click does nothing.
         */
        val clickListener = View.OnClickListener { consumer?.accept(buttonPosition) }
        val ctaColor = if(disabled) UiUtil.getColor(R.color.date_bg) else UiUtil.getBrandedPrimaryColorWithDefault()
    }


}
