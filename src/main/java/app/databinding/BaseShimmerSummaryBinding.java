/*
 * Abstract binding for the shimmer performance summary cards layout, exposing its count, title and
 * subtitle texts and the shimmer frame. Its static factories inflate the layout into a new
 * binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class BaseShimmerSummaryBinding extends ViewDataBinding {
    public final CustomTextView countText;

    public final ShimmerFrameLayout shimmerLayout;

    public final CustomTextView subtitleText;

    public final CustomTextView titleText;

    /**
     * The constructor takes count, subtitle, shimmer and title in that order, which differs from
     * the field order.
     */
    protected BaseShimmerSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CustomTextView countText, CustomTextView subtitleText, ShimmerFrameLayout shimmerLayout,
        CustomTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.countText = countText;
        this.subtitleText = subtitleText;
        this.shimmerLayout = shimmerLayout;
        this.titleText = titleText;
    }

    /**
     * This factory passes root through. With attachToRoot false the root only supplies layout
     * params; with true the inflated view is added to it.
     */
    public static BaseShimmerSummaryBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        return BaseShimmerSummaryBinding.inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BaseShimmerSummaryBinding inflateWithComponent(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot, Object component) {
        return (BaseShimmerSummaryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.shimmer_performance_summary_cards, root, attachToRoot, component);
    }
}
