/*
 * Swipe-to-refresh layout that gives up a gesture once it drifts sideways past the touch slop, so
 * horizontally scrolling children keep it. Down records x and resets the declined flag; after
 * that, every move until the next down is refused, and other events go to the base class.
 */
package `in`.lansavik.android.base.util.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class VerticalSwipeRefreshLayout(context: Context, attrs: AttributeSet) :
    SwipeRefreshLayout(context, attrs) {
    private var mTouchSlop = 0
    private var mPrevX = 0f
    private var mDeclined = false
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mPrevX = MotionEvent.obtain(event).x
                mDeclined = false
            }
            MotionEvent.ACTION_MOVE -> {
                val eventX = event.x
                val xDiff = Math.abs(eventX - mPrevX)
                // Only the horizontal distance is compared here; vertical drags fall through to
                // the base class.
                if (mDeclined || xDiff > mTouchSlop) {
                    mDeclined = true
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    init {
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }
}
