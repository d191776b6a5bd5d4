package `in`.lansavik.android.base.util.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ExpandableListView

class NonScrollExpandableListView : ExpandableListView {
    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}

    /**
     * Int.MAX_VALUE shr 2 is the largest size a MeasureSpec can hold, because its top two bits
     * carry the mode.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure with the largest possible height so every row is laid out and the list never scrolls itself.
        val heightSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
        // Pins the layout height to the full content height, so a scrolling parent makes room for
        // every row.
        layoutParams.height = measuredHeight;
    }
}
