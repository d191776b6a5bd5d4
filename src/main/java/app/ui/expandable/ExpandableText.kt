/*
 * Builds one centered, padded text view that first shows text. Each click swaps it between text
 * and expandText and then calls the optional listener. Builder collects the expansion text and the
 * listener. The view is made as soon as the object is built.
 */
package app.ui.expandable

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.getvymo.android.R
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.ui.customviews.CustomTextView

class ExpandableText private constructor(
    private val activity: Activity,
    private val text: String,
    private val expandText: String?,
    private val useBrandedColor: Boolean,
    private val clickListener: View.OnClickListener?) {
    /**
     * True while expandText is on screen; it can only become true when expandText is not null.
     */
    private var expanded: Boolean = false
    /**
     * Built once during construction, so each ExpandableText owns exactly one text view.
     */
    val view: View = createView()

    private fun createView(): View {
        val titleTextView: CustomTextView = createTextView(activity)
        titleTextView.text = text
        titleTextView.setOnClickListener {
            handleClick(titleTextView, it)
        }
        return titleTextView
    }

    /**
     * The text is toggled before the listener runs, so the listener already sees the new text; the
     * listener receives the text view itself.
     */
    private fun handleClick(textView: CustomTextView, clicked: View) {
        toggleText(textView)
        clickListener?.onClick(textView)
    }

    private fun createTextView(context: Context): CustomTextView {
        val moreActionsTextView = CustomTextView(context)
        moreActionsTextView.setTextAppearance(R.style.CardTitle)
        moreActionsTextView.textSize = 12F
        moreActionsTextView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        moreActionsTextView.setCustomTypeFace(
            context.getString(R.string.font_semi_bold))
        moreActionsTextView.gravity = Gravity.CENTER
        // 8 dp is converted to pixels and used as the same padding on all four sides.
        val dpToPixel = UiUtil.getDpToPixel(8)
        moreActionsTextView.setPadding(dpToPixel, dpToPixel, dpToPixel, dpToPixel)
        if (useBrandedColor)
            moreActionsTextView.setTextColor(
                UiUtil.getBrandedPrimaryColorWithDefault())
        else{
            moreActionsTextView.setTextColor(ContextCompat.getColor(context,
                R.color.vo360_tab_text_color))
        }
        moreActionsTextView.visibility = View.VISIBLE
        return moreActionsTextView
    }
    /**
     * Example: with text "A" and expandText "B", the first click shows "B" and sets expanded; the
     * next click shows "A" and clears it. With no expandText, clicks never change the text.
     */
    private fun toggleText(view: CustomTextView) {
        if (expanded)
            view.text = text
            else expandText?.let {
                view.text = it
        }
        expandText?.run {
            expanded = !expanded
        }
    }

    class Builder(private val activity: Activity, private val text: String) {
        private var expandText: String? = null
        private var clickListener: View.OnClickListener? = null
        private var useBrandedColor: Boolean = false
        fun setClickListener(clickListener: View.OnClickListener): Builder {
            this.clickListener = clickListener
            return this
        }

        fun setExpandText(expandText: String): Builder {
            this.expandText = expandText
            return this
        }
        /**
         * Creating ExpandableText also makes its view right away.
         */
        fun build(): ExpandableText = ExpandableText(activity, text, expandText, useBrandedColor, clickListener)
    }
}
