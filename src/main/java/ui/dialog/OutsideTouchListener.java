/*
 * Forwards touches that land outside a dialog's content area to the dialog itself, so that a tap
 * beside the content can be handled there. The content rectangle is rebuilt on each touch from the
 * android.R.id.content view, shifted by the left and top offsets of the bounds given at
 * construction. Touches inside it are left to the normal view handling.
 */
package ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchListener implements View.OnTouchListener {

    private final Dialog dialog;
    private final int left;
    private final int top;
    private final int touchSlop;

    /**
     * Only the left and top of the bounds are kept; the content view's own size gives the
     * rectangle's extent.
     */
    public OutsideTouchListener(Dialog dialog, Rect bounds) {
        this.dialog = dialog;
        this.left = bounds.left;
        this.top = bounds.top;

        ViewConfiguration viewConfiguration = ViewConfiguration.get(dialog.getContext());
        touchSlop = viewConfiguration.getScaledWindowTouchSlop();
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        View viewRoot = view.findViewById(android.R.id.content);
        // With left 10, top 20 and content at 0,0 sized 300 by 200, the rectangle runs from 10,20
        // to 310,220, so a touch at 5,50 counts as outside.
        int contentLeft = viewRoot.getLeft() + left;
        int contentRight = contentLeft + viewRoot.getWidth();
        int contentTop = viewRoot.getTop() + top;
        int contentBottom = contentTop + viewRoot.getHeight();
        RectF contentRect = new RectF(contentLeft, contentTop, contentRight, contentBottom);

        if (contentRect.contains(event.getX(), event.getY())) {
            return false;
        } else {
            // Touches outside the content reach the dialog, a released touch as an outside touch
            MotionEvent outsideEvent = MotionEvent.obtain(event);
            if(event.getAction() == MotionEvent.ACTION_UP) {
                outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
            }
            view.performClick();
            return dialog.onTouchEvent(outsideEvent);
        }
    }
}
