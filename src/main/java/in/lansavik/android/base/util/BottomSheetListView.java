/*
 * A ListView that takes every touch event from its own rows and, while its content is scrolled
 * away from the top, asks its parent not to intercept. At the top the parent may still take the
 * gesture, and once the list is scrolled the list keeps scrolling itself. The scroll test is an
 * overload taking a list, not the View method with an int.
 */
package in.lansavik.android.base.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class BottomSheetListView extends ListView {
    public BottomSheetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean canScrollVertically(AbsListView listView) {
        // A null or empty list reports that it cannot scroll.
        if (listView == null || listView.getChildCount() <= 0) {
            return false;
        }
        // True when the first visible row is not position 0 or the first child's top is offset:
        // first position 0 with child top -20 gives true.
        final boolean topFadingEdgeScrolling = listView.getFirstVisiblePosition() != 0 || listView.getChildAt(0).getTop() != 0;
        // Can only be true when topFadingEdgeScrolling is true, so the method returns true exactly
        // when the list is scrolled off its top.
        final boolean bottomFadingEdgeScrolling = topFadingEdgeScrolling && listView.getLastVisiblePosition() == listView.getChildCount();
        return topFadingEdgeScrolling || bottomFadingEdgeScrolling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting everything sends all events to this view's onTouchEvent instead of its row
        // views.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(canScrollVertically(this)) {
            // When the list is at its top this request is skipped, so the parent is free to
            // intercept the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
