/*
 * Makes the tabs share the given width evenly: before the normal measure pass, each child of the
 * first child view gets an equal slice as its minimum width.
 */
package `in`.lansavik.android.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class VymoAdjustableTabLayout(context: Context, attrs: AttributeSet?) : CustomTabLayout(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Divide the available width by the number of tabs and set the minimum tab width to this value.
        val tabs = getChildAt(0) as ViewGroup
        if(tabs.childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val screenWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val newTabWidth = screenWidth / tabs.childCount
        // Leftover pixels go one each to the first tabs. For example, 1000 px over 3 tabs gives
        // widths of 334, 333 and 333, which add back to 1000.
        var leftOvers = screenWidth % tabs.childCount
        for(i in 0 until tabs.childCount) {
            val child = tabs.getChildAt(i)
            if(leftOvers > 0) {
                child.setMinimumWidth(newTabWidth + 1)
                leftOvers--
            } else {
                child.setMinimumWidth(newTabWidth)
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
