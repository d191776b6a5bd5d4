/*
 * Holds four views of a section layout, a title, a subtitle, a divider and a shimmer container,
 * with no bindable variables and no inflate helpers; a subclass passes the views in at
 * construction.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class ShimmerSectionBinding extends ViewDataBinding {
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final ShimmerFrameLayout shimmerContainer;
    @NonNull
    public final CustomTextView subtitleText;
    @NonNull
    public final View divider;

    /**
     * Order is title, shimmer, subtitle, divider; the two CustomTextView parameters can be swapped
     * without a compile error, so subclasses must keep it.
     */
    protected ShimmerSectionBinding(Object _bindingComponent, View _root, int _localFieldCount, @NonNull final CustomTextView titleText, @NonNull final ShimmerFrameLayout shimmerContainer, @NonNull final CustomTextView subtitleText, @NonNull final View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.shimmerContainer = shimmerContainer;
        this.subtitleText = subtitleText;
        this.divider = divider;
    }
}
