/*
 * RecyclerView decoration that gives items margins set in dp, converted to pixels when offsets are
 * computed.
 */
package in.lansavik.android.base.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import in.lansavik.android.base.hello.CarrouselHelloCard;
import in.lansavik.android.base.util.ui.UiUtil;

public class MarginItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public MarginItemDecoration(int margin) {
        this(margin, margin, margin, margin);
    }

    /**
     * The vertical value sets top and bottom, and the horizontal value sets left and right.
     */
    public MarginItemDecoration(int vertical, int horizontal) {
        this(horizontal, vertical, horizontal, vertical);
    }

    public MarginItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * CarrouselHelloCard views get no offsets. Only the adapter's first item gets the top margin,
     * so the space between items comes from each item's bottom margin alone and is not doubled.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        if (view instanceof CarrouselHelloCard) {
            return;
        }
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = UiUtil.getDpToPixel(top);
        }
        outRect.bottom = UiUtil.getDpToPixel(bottom);
        outRect.left = UiUtil.getDpToPixel(left);
        outRect.right = UiUtil.getDpToPixel(right);
    }
}
