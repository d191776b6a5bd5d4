// Stand-in for ChipsLayoutManager: a RecyclerView layout manager that flows chips left to right and wraps them into rows.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 1;

    private int childGravity = Gravity.TOP;
    private boolean scrollingEnabled = true;
    private IChildGravityResolver gravityResolver;
    private int orientation = HORIZONTAL;
    private int maxViewsInRow = Integer.MAX_VALUE;
    private int rowStrategy;
    private int scrollOffset;
    private int contentHeight;

    private ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new ChipsLayoutManager().new Builder();
    }

    public class Builder {
        private final ChipsLayoutManager manager = ChipsLayoutManager.this;

        Builder() {
        }

        public Builder setChildGravity(int gravity) {
            manager.childGravity = gravity;
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            manager.scrollingEnabled = enabled;
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver resolver) {
            manager.gravityResolver = resolver;
            return this;
        }

        public Builder setOrientation(int orientation) {
            manager.orientation = orientation;
            return this;
        }

        /** At most this many chips share a row; 0 or less means no limit. */
        public Builder setMaxViewsInRow(int max) {
            manager.maxViewsInRow = max > 0 ? max : Integer.MAX_VALUE;
            return this;
        }

        public Builder setRowStrategy(int strategy) {
            manager.rowStrategy = strategy;
            return this;
        }

        public ChipsLayoutManager build() {
            return manager;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int rowTop = getPaddingTop();
        int rowHeight = 0;
        int inRow = 0;
        int rowStart = 0;
        View[] views = new View[count];
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            views[i] = view;
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            if (inRow > 0 && (x + width > right || inRow >= maxViewsInRow)) {
                alignRow(views, rowStart, i, rowTop, rowHeight);
                rowTop += rowHeight;
                x = left;
                rowHeight = 0;
                inRow = 0;
                rowStart = i;
            }
            layoutDecoratedWithMargins(view, x, rowTop - scrollOffset, x + width, rowTop - scrollOffset + height);
            x += width;
            rowHeight = Math.max(rowHeight, height);
            inRow++;
        }
        alignRow(views, rowStart, count, rowTop, rowHeight);
        contentHeight = rowTop + rowHeight + getPaddingBottom();
        int maxOffset = Math.max(0, contentHeight - getHeight());
        if (scrollOffset > maxOffset) {
            offsetChildrenVertical(scrollOffset - maxOffset);
            scrollOffset = maxOffset;
        }
    }

    /** Moves the chips of one row down inside it according to their vertical gravity. */
    private void alignRow(View[] views, int from, int to, int rowTop, int rowHeight) {
        for (int i = from; i < to; i++) {
            int gravity = gravityResolver != null ? gravityResolver.getItemGravity(i) : childGravity;
            int height = getDecoratedMeasuredHeight(views[i]);
            int shift;
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    shift = (rowHeight - height) / 2;
                    break;
                case Gravity.BOTTOM:
                    shift = rowHeight - height;
                    break;
                default:
                    shift = 0;
            }
            if (shift != 0) {
                views[i].offsetTopAndBottom(shift);
            }
        }
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled && contentHeight > getHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(maxOffset, scrollOffset + dy));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
