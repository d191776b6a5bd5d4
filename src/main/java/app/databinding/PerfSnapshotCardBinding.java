/*
 * Binds a performance snapshot card: a PerformanceSnapshotItem fills the title, value,
 * description, error, frequency and progress views, and a loading flag swaps the metric container
 * for an included shimmer layout held in chartView. setPerformanceSnapshot and setLoading store
 * their value, set a dirty bit and request a rebind; executeBindings reads and clears those bits
 * under a lock and updates only the affected group of views. Bit 0x2 marks a new snapshot, 0x4 a
 * new loading flag, 0x8 a full invalidate and 0x1 a change in the included layout. The included
 * binding is kept in step through setLifecycleOwner, invalidateAll, hasPendingBindings and
 * executeBindingsOn.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.getvymo.android.R;

import adapters.TextBindingAdapter;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import performance.snapshot.PerformanceSnapshotItem;

public class PerfSnapshotCardBinding extends PerfSnapshotMetricCardBinding {

    /**
     * Ten slots: 0 is the root, 1 to 7 the views set up in the constructor, 8 the divider and 9
     * the included shimmer binding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(10);

    private static final SparseIntArray sViewsWithIds;

    static {
        // The root (slot 0) includes shimmer_perf_snapshot_card, and mapBindings puts its binding
        // in slot 9.
        sIncludes.setIncludes(
                0,
                new String[]{"shimmer_perf_snapshot_card"},
                new int[]{9},
                new int[]{R.layout.shimmer_perf_snapshot_card});
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 7 have no id entry here; only the divider is found by id, in slot 8.
        sViewsWithIds.put(R.id.vertical_divider, 8);
    }

    private final ConstraintLayout root;
    /**
     * Bits: 0x1 shimmer layout changed, 0x2 snapshot, 0x4 loading, 0x8 invalidateAll; starting at
     * -1 marks everything pending.
     */
    private long dirtyFlags = -1;

    public PerfSnapshotCardBinding(DataBindingComponent componentInterface, View view) {
        this(componentInterface, view, ViewDataBinding.mapBindings(componentInterface, view, 10,
                sIncludes, sViewsWithIds));
    }

    private PerfSnapshotCardBinding(DataBindingComponent componentInterface, View view, Object[] objects) {

        // The 1 declares one observed local field, the shimmer binding handled in onFieldChange
        // case 0.
        super(componentInterface, view, 1, (CustomTextView) objects[5], (CustomTextView) objects[6],
                (CustomTextView) objects[3], (ConstraintLayout) objects[1],
                (ProgressBar) objects[7], (ShimmerSectionBinding) objects[9], (CustomTextView) objects[2],
                (CustomTextView) objects[4], (View) objects[8]);
        this.deltaText.setTag(null);
        this.subtitleText.setTag(null);
        this.labelText.setTag(null);
        root = (ConstraintLayout) objects[0];
        root.setTag(null);
        this.metricContainer.setTag(null);
        this.progressBar.setTag(null);
        // Links the shimmer binding to this one as its parent binding.
        setContainedBinding(this.chartView);
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    private boolean onChangeShimmerCard(ShimmerSectionBinding shimmerSectionBinding, int fieldId) {

        // Only a whole-binding change (field id 0) sets bit 0x1; other field ids are reported as
        // not handled.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeShimmerCard((ShimmerSectionBinding) object, fieldId);
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // Passes the owner on so the included binding observes with the same lifecycle.
        chartView.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        // 22 routes to the snapshot and 36 to the loading flag; the casts throw ClassCastException
        // if a value of another type is sent.
        if (22 == variableId) {
            setPerformanceSnapshot((PerformanceSnapshotItem) variable);
            return true;
        } else if (36 == variableId) {
            setLoading((Boolean) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setLoading(Boolean isLoading) {
        // null is allowed here; executeBindings unboxes it with safeUnbox, which turns null into
        // false.
        this.mIsLoading = isLoading;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    /**
     * null is accepted: it clears every text and click listener and hides the frequency label,
     * progress bar, error and description texts, leaving valueText visible with no text.
     */
    public void setPerformanceSnapshot(PerformanceSnapshotItem performanceSnapshot) {
        this.mMetricData = performanceSnapshot;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and reset under the lock, so a setter running during binding sets bits
        // for the next pass rather than being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PerformanceSnapshotItem performanceSnapshot = this.mMetricData;
        Boolean isLoadingValue = this.mIsLoading;
        // 0x2 = snapshot changed, 0x4 = loading changed, 0x8 = full rebind
        long snapshotDirty = dirtyFlags & 0xaL;
        // Starts null because the null-snapshot branch below does not assign it; TextUtils.isEmpty
        // then treats it as empty.
        String metricFrequency = null;
        String metricTitle;
        View.OnClickListener clickListener;
        int metricValue;
        int frequencyVisibility;
        int metricTarget;
        String metricValueText;
        String metricErrorMessage;
        String metricDescription;
        int progressBarVisibility;
        int valueVisibility;
        int deltaVisibility;
        int deltaValueVisibility;
        // 0xa is 0x2 | 0x8: snapshot values are recomputed only for a new snapshot or a full
        // invalidate, not for a loading change alone.
        if (snapshotDirty != 0) {
            if (performanceSnapshot != null) {
                metricFrequency = performanceSnapshot.getFrequency();
                metricTitle = performanceSnapshot.getTitle();
                clickListener = performanceSnapshot.getClickListener();
                metricTarget = performanceSnapshot.getTarget();
                metricValueText = performanceSnapshot.getValueText();
                metricErrorMessage = performanceSnapshot.getErrorMessage();
                metricDescription = performanceSnapshot.getDescription();
                metricValue = performanceSnapshot.getValue();
            } else {
                metricTitle = null;
                clickListener = null;
                metricValueText = null;
                metricErrorMessage = null;
                metricDescription = null;
                metricValue = 0;
                metricTarget = 0;
            }
            // For example a non-empty frequency, target 0, no error message and a non-null
            // description give: label visible, progress bar gone, value visible, error text gone,
            // description visible.
            boolean frequencyEmpty = TextUtils.isEmpty(metricFrequency);
            boolean noTarget = metricTarget == 0;
            boolean hasErrorMessage = metricErrorMessage != null;
            boolean noDescription = metricDescription == null;
            if (snapshotDirty != 0) {
                dirtyFlags |= noTarget ? 128L : 64L;
            }
            if ((dirtyFlags & 0xaL) != 0) {
                if (hasErrorMessage) {
                    dirtyFlags |= 0x800L | 32768L;
                } else {
                    dirtyFlags |= 0x400L | 16384L;
                }
            }
            if ((dirtyFlags & 0xaL) != 0) {
                dirtyFlags |= noDescription ? 8192L : 4096L;
            }
            boolean hasFrequency = !frequencyEmpty;
            // A target of 0 hides the progress bar; any other target shows it with max = target
            // and progress = value, so value 30 of target 120 fills a quarter.
            progressBarVisibility = noTarget ? View.GONE : View.VISIBLE;
            // An error message swaps the value for the error text: valueText hidden and
            // subtitleText shown, and the reverse when there is no error.
            valueVisibility = hasErrorMessage ? View.GONE : View.VISIBLE;
            deltaVisibility = hasErrorMessage ? View.VISIBLE : View.GONE;
            // deltaText is shown whenever the description is non-null, even if it is empty.
            deltaValueVisibility = noDescription ? View.GONE : View.VISIBLE;
            if ((dirtyFlags & 0xaL) != 0) {
                dirtyFlags |= hasFrequency ? 131072L : 65536L;
            }
            // Unlike the description, the frequency label is hidden for an empty string as well as
            // for null.
            frequencyVisibility = hasFrequency ? View.VISIBLE : View.GONE;
        } else {
            // These defaults are never applied, because the view updates below are guarded by the
            // same 0xa test.
            metricErrorMessage = null;
            metricDescription = null;
            metricTitle = null;
            clickListener = null;
            metricValueText = null;
            metricValue = 0;
            frequencyVisibility = View.VISIBLE;
            metricTarget = 0;
            progressBarVisibility = View.VISIBLE;
            valueVisibility = View.VISIBLE;
            deltaVisibility = View.VISIBLE;
            deltaValueVisibility = View.VISIBLE;
        }

        // 0xc is 0x4 | 0x8: visibility is recomputed for a loading change or a full invalidate.
        long loadingDirty = dirtyFlags & 0xcL;
        int shimmerCardVisibility;
        int metricContainerVisibility;
        if (loadingDirty != 0) {
            // A null flag unboxes to false, so the card shows its metrics rather than the shimmer
            // until loading is set true.
            boolean loading = ViewDataBinding.safeUnbox(isLoadingValue);
            if (loadingDirty != 0) {
                if (loading) {
                    dirtyFlags |= 0x20L | 512L;
                } else {
                    dirtyFlags |= 0x10L | 256L;
                }
            }
            // The two are opposites: loading true shows the shimmer and hides the metric
            // container, false does the reverse.
            shimmerCardVisibility = loading ? View.VISIBLE : View.GONE;
            metricContainerVisibility = loading ? View.GONE : View.VISIBLE;
        } else {
            // Placeholders only; the visibility calls below run under the same 0xc test, so these
            // values are never applied.
            metricContainerVisibility = View.VISIBLE;
            shimmerCardVisibility = View.VISIBLE;
        }

        // All snapshot-driven views are written together, including null texts and a null click
        // listener when the snapshot is null.
        if ((dirtyFlags & 0xaL) != 0) {
            TextBindingAdapter.setText(this.deltaText, metricDescription);
            this.deltaText.setVisibility(deltaValueVisibility);
            TextBindingAdapter.setText(this.subtitleText, metricErrorMessage);
            this.subtitleText.setVisibility(deltaVisibility);
            TextBindingAdapter.setText(this.labelText, metricFrequency);
            this.labelText.setVisibility(frequencyVisibility);
            this.metricContainer.setOnClickListener(clickListener);
            // setMax runs before setProgress, so the progress is clamped against the new target
            // rather than the old one.
            this.progressBar.setMax(metricTarget);
            this.progressBar.setProgress(metricValue);
            this.progressBar.setVisibility(progressBarVisibility);
            TextBindingAdapter.setText(this.titleText, metricTitle);
            TextBindingAdapter.setText(this.valueText, metricValueText);
            this.valueText.setVisibility(valueVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.metricContainer.setVisibility(metricContainerVisibility);
            // The shimmer is toggled through the included binding's root view.
            this.chartView.getRoot().setVisibility(shimmerCardVisibility);
        }
        // Always runs so the included shimmer layout flushes its own pending bindings, even when
        // no outer bit was set.
        executeBindingsOn(this.chartView);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Also true when only the included shimmer binding has work pending.
        if (chartView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 makes both the snapshot group (0xa) and the loading group (0xc) rebind on the
            // next pass.
            dirtyFlags = 0x8L;
        }
        chartView.invalidateAll();
        requestRebind();
    }

}
