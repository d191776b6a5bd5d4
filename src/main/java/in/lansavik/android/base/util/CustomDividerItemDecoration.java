package in.lansavik.android.base.util;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the divider drawable between the items of a linear list (rows or columns), and before the
 * first and after the last item when asked to.
 */
public class CustomDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final boolean showFirstDivider;
    private final boolean showLastDivider;

    public CustomDividerItemDecoration(Drawable divider, boolean showFirstDivider, boolean showLastDivider) {
        this.divider = divider;
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (divider == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || (position == 0 && !showFirstDivider)) {
            return;
        }
        if (isVertical(parent)) {
            outRect.top = divider.getIntrinsicHeight();
            if (showLastDivider && isLast(parent, position)) {
                outRect.bottom = divider.getIntrinsicHeight();
            }
        } else {
            outRect.left = divider.getIntrinsicWidth();
            if (showLastDivider && isLast(parent, position)) {
                outRect.right = divider.getIntrinsicWidth();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            super.onDraw(canvas, parent, state);
            return;
        }
        boolean vertical = isVertical(parent);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (position > 0 || showFirstDivider) {
                if (vertical) {
                    int bottom = child.getTop() - params.topMargin;
                    drawHorizontal(canvas, parent, bottom - divider.getIntrinsicHeight(), bottom);
                } else {
                    int right = child.getLeft() - params.leftMargin;
                    drawVertical(canvas, parent, right - divider.getIntrinsicWidth(), right);
                }
            }
            if (showLastDivider && isLast(parent, position)) {
                if (vertical) {
                    int top = child.getBottom() + params.bottomMargin;
                    drawHorizontal(canvas, parent, top, top + divider.getIntrinsicHeight());
                } else {
                    int left = child.getRight() + params.rightMargin;
                    drawVertical(canvas, parent, left, left + divider.getIntrinsicWidth());
                }
            }
        }
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent, int top, int bottom) {
        divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        divider.draw(canvas);
    }

    private void drawVertical(Canvas canvas, RecyclerView parent, int left, int right) {
        divider.setBounds(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        divider.draw(canvas);
    }

    private static boolean isLast(RecyclerView parent, int position) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return adapter != null && position == adapter.getItemCount() - 1;
    }

    private static boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        return !(layoutManager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL;
    }
}
