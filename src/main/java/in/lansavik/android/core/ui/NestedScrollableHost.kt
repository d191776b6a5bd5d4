package `in`.lansavik.android.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

/**
 * Hosts a scrollable child inside [ViewPager2] ancestors and decides, per touch, whether those
 * ancestors may intercept it: a drag across a pager's axis is left to the parents, a drag along
 * it is kept for the child while the child can still scroll that way.
 */

class NestedScrollableHost @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var initialX = 0f
    private var initialY = 0f

    /**
     * Only the first child is considered the scrollable content.
     */
    private val child: View?
        get() = if (childCount > 0) getChildAt(0) else null

    private fun canScroll(orientation: Int, delta: Float): Boolean {
        // A positive drag (finger moving right or down) scrolls the content back toward its start.
        // For example, dx = 30 gives direction -1.
        val direction = -delta.sign.toInt()
        return when (orientation) {
            // The values 0 and 1 match ViewPager2.ORIENTATION_HORIZONTAL and ORIENTATION_VERTICAL.
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun updateParentIntercept(event: MotionEvent) {
        getAncestorViewPagers().forEach { pagerView ->
            val orientation = pagerView.orientation
            // If the child cannot scroll along this pager's axis at all, the parents keep their
            // default interception.
            if (canScroll(orientation, -1f)
                    || canScroll(orientation, 1f)
            ) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        initialX = event.x
                        initialY = event.y
                        // Blocks the pagers until the move decides the direction, so they cannot
                        // steal the first motion.
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val dx: Float = event.x - initialX
                        val dy: Float = event.y - initialY
                        val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
                        // movement along the pager's axis counts half
                        val scaledDx = dx.absoluteValue * if (isVpHorizontal) .5f else 1f
                        val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else .5f
                        // Example with a horizontal pager: dx = 20 and dy = 12 give scaledDx = 10
                        // and scaledDy = 12. Past the slop, dy dominates, so the gesture is
                        // perpendicular.
                        if (scaledDx > touchSlop || scaledDy > touchSlop) {
                            when {
                                isVpHorizontal == (scaledDy > scaledDx) -> {
                                    // Gesture is perpendicular, allow all parents to intercept
                                    parent.requestDisallowInterceptTouchEvent(false)
                                }
                                else -> {
                                    // Gesture is parallel, query child if movement in that direction is possible
                                    if (canScroll(
                                                    orientation,
                                                    if (isVpHorizontal) dx else dy
                                            )
                                    ) {
                                        // Child can scroll, disallow all parents to intercept
                                        parent.requestDisallowInterceptTouchEvent(true)
                                    } else {
                                        // Child cannot scroll, allow all parents to intercept
                                        parent.requestDisallowInterceptTouchEvent(false)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The list is ordered nearest pager first and walks up to the root.
     */
    private fun getAncestorViewPagers(): List<ViewPager2> {
        val ancestralViewPagerList = ArrayList<ViewPager2>()
        var curInspect: View? = this.parent as? View
        while (curInspect != null) {
            if (curInspect is ViewPager2) {
                ancestralViewPagerList.add(curInspect)
            }
            curInspect = curInspect.parent as? View
        }
        return ancestralViewPagerList
    }

    /**
     * This view never intercepts itself; it only sets the ancestors' disallow flag.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        updateParentIntercept(ev)
        return super.onInterceptTouchEvent(ev)
    }
}
