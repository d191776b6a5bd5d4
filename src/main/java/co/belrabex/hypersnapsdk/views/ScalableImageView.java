/*
 * Measures the image as a fixed square whenever a drawable is set, and ignores the parent's
 * measure specs. Without a drawable, the platform's default measuring is used.
 */
package co.belrabex.hypersnapsdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import utils.ScreenUtils;

public class ScalableImageView extends ImageView {

    public ScalableImageView(final Context ctx, final AttributeSet attrs) {
        super(ctx, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() != null) {
            int intrinsicSize = ScreenUtils.dpToPx(getContext(), 120.0F);
            // Small screens get 100dp instead of 120dp, converted to pixels for the current
            // display.
            if (ScreenUtils.isSmallScreen(getContext())) {
                intrinsicSize = ScreenUtils.dpToPx(getContext(), 100.0F);
            }
            setMeasuredDimension(intrinsicSize, intrinsicSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
