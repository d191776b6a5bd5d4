package in.lansavik.android.base.util.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Keeps a footer at the bottom of its CoordinatorLayout until the anchor view (at the end of the
 * scrolling content) scrolls up above it; from then on the footer follows the anchor, offset by
 * the margin.
 */
public class StickyBottomBehavior extends CoordinatorLayout.Behavior<View> {

    private final int anchorId;
    private final int margin;

    public StickyBottomBehavior(int anchorId, int margin) {
        this.anchorId = anchorId;
        this.margin = margin;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        place(parent, child);
        return true;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target,
                                       int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout parent, @NonNull View child,
                               @NonNull View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        place(parent, child);
    }

    private void place(CoordinatorLayout parent, View child) {
        View anchor = parent.findViewById(anchorId);
        int bottomTop = parent.getHeight() - child.getHeight();
        if (anchor == null || anchor.getVisibility() == View.GONE) {
            child.setTranslationY(bottomTop - child.getTop());
            return;
        }
        int[] parentPos = new int[2];
        int[] anchorPos = new int[2];
        parent.getLocationInWindow(parentPos);
        anchor.getLocationInWindow(anchorPos);
        int anchorTop = anchorPos[1] - parentPos[1] + margin;
        child.setTranslationY(Math.min(bottomTop, anchorTop) - child.getTop());
    }
}
