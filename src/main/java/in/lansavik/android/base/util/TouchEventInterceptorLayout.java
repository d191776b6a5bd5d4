/*
 * FrameLayout that, after dispatching each touch event to its children, asks itself and its
 * ancestors not to intercept touches, so enclosing scrolling containers leave gestures inside it
 * to its children.
 */
package in.lansavik.android.base.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchEventInterceptorLayout extends FrameLayout {
    public TouchEventInterceptorLayout(Context context) {
        super(context);
    }

    public TouchEventInterceptorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchEventInterceptorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchEventInterceptorLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean superValue = super.dispatchTouchEvent(ev);
        // Set again on every event because parents clear the disallow flag when a new gesture
        // starts with ACTION_DOWN; the dispatch result is returned unchanged.
        requestDisallowInterceptTouchEvent(true);
        return superValue;
    }
}
