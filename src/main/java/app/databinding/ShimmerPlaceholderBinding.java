/*
 * Holds a ShimmerFrameLayout and three placeholder text views, with no binding variables or
 * inflate helpers.
 */
package app.databinding;

import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.databinding.ViewDataBinding;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class ShimmerPlaceholderBinding extends ViewDataBinding {

    public final ShimmerFrameLayout shimmerLayout;
    public final CustomTextView placeholderFooter;
    public final CustomTextView placeholderSubtitle;
    public final CustomTextView placeholderTitle;

    protected ShimmerPlaceholderBinding(Object obj, View view, int i,
            CustomTextView placeholderTitle,
            CustomTextView placeholderSubtitle,
            ShimmerFrameLayout shimmerLayout,
            CustomTextView placeholderFooter) {
        // The order is title, subtitle, shimmer layout, then footer. The three text views share a
        // type, so swapping two of them would still compile.
        super(obj, view, i);
        this.placeholderTitle = placeholderTitle;
        this.placeholderSubtitle = placeholderSubtitle;
        this.shimmerLayout = shimmerLayout;
        this.placeholderFooter = placeholderFooter;
    }
}
