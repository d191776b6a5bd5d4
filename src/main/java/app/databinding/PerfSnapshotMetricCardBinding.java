/*
 * Declares the views of one performance metric card and two data slots, the metric item and a
 * loading flag. The views are title, value, subtitle, delta and label texts, a progress bar, a
 * divider and an included shimmer section. The subclass implements setLoading. Only the loading
 * flag has a public getter here, so mMetricData is visible only to subclasses and same-package
 * code.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;
import performance.snapshot.PerformanceSnapshotItem;

public abstract class PerfSnapshotMetricCardBinding extends ViewDataBinding {
    /**
     * Binding of an included layout; that layout's own views are reached through this field.
     */
    @NonNull
    public final ShimmerSectionBinding chartView;
    @NonNull
    public final ConstraintLayout metricContainer;
    @NonNull
    public final CustomTextView subtitleText;
    @NonNull
    public final CustomTextView deltaText;
    @NonNull
    public final CustomTextView labelText;
    @NonNull
    public final View divider;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final CustomTextView valueText;
    protected PerformanceSnapshotItem mMetricData;
    /**
     * Boxed, so getLoading returns null until setLoading has run; unboxing that null would throw
     * NullPointerException.
     */
    protected Boolean mIsLoading;

    /**
     * Views arrive in this parameter order, not the field order, and a subclass must pass them in
     * this order.
     */
    protected PerfSnapshotMetricCardBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomTextView titleText, CustomTextView valueText, CustomTextView subtitleText, ConstraintLayout metricContainer, ProgressBar progressBar, ShimmerSectionBinding chartView, CustomTextView deltaText, CustomTextView labelText, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.valueText = valueText;
        this.subtitleText = subtitleText;
        this.metricContainer = metricContainer;
        this.progressBar = progressBar;
        this.chartView = chartView;
        this.deltaText = deltaText;
        this.labelText = labelText;
        this.divider = divider;
    }

    @NonNull
    public static PerfSnapshotMetricCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PerfSnapshotMetricCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false, root only supplies LayoutParams; with true, the card is added
        // to root.
        return (PerfSnapshotMetricCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.perf_snapshot_metric_card, root, attachToRoot, bindingComponent);
    }

    public abstract void setLoading(@Nullable Boolean loading);

    @Nullable
    public Boolean getLoading() {
        return mIsLoading;
    }
}
