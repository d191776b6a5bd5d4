package `in`.lansavik.android.base.util.ui

import android.animation.ValueAnimator
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Keeps a ViewPager2 as tall as its current page: on every page change (and on [recalculate]) the
 * pager's height is animated to the page's measured height.
 */
class ViewPager2ViewHeightAnimator {

    private var animator: ValueAnimator? = null

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            recalculate(measurePage(position))
        }
    }

    var viewPager2: ViewPager2? = null
        set(value) {
            field?.unregisterOnPageChangeCallback(pageChangeCallback)
            field = value
            value?.registerOnPageChangeCallback(pageChangeCallback)
        }

    /** Animates the pager to [height] pixels; a height of 0 or less leaves it as it is. */
    fun recalculate(height: Int) {
        val pager = viewPager2 ?: return
        if (height <= 0 || pager.layoutParams == null || pager.layoutParams.height == height) return
        animator?.cancel()
        val start = if (pager.height > 0) pager.height else height
        animator = ValueAnimator.ofInt(start, height).apply {
            duration = ANIMATION_DURATION_MS
            addUpdateListener {
                pager.layoutParams = pager.layoutParams.also { params -> params.height = it.animatedValue as Int }
            }
            start()
        }
    }

    private fun measurePage(position: Int): Int {
        val pager = viewPager2 ?: return 0
        val recyclerView = pager.getChildAt(0) as? RecyclerView ?: return 0
        val page: View = recyclerView.layoutManager?.findViewByPosition(position) ?: return 0
        val width = if (pager.width > 0) pager.width else pager.resources.displayMetrics.widthPixels
        page.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return page.measuredHeight
    }

    private companion object {
        const val ANIMATION_DURATION_MS = 200L
    }
}
