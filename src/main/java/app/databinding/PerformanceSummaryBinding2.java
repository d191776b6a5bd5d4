/*
 * Binds a LeaderboardCardHolder to a summary card. Its LeaderboardCardData fills the ranking and
 * points texts, an optional subtitle and a tinted, possibly hidden avatar icon, and a click on the
 * card forwards to the holder's completion callback. An included shimmer layout is a nested
 * binding that shares this binding's lifecycle owner, invalidation and bind passes. setItem,
 * shimmer changes and invalidateAll set separate bits in dirtyFlags. executeBindings snapshots and
 * clears those bits, then updates only the views whose bits are set.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import adapters.TextBindingAdapter;
import app.performance.PerformanceCardUtils;
import app.leaderboard.LeaderboardCardData;
import app.leaderboard.LeaderboardCardHolder;
import com.getvymo.android.R;
import in.lansavik.android.base.util.ui.BindingAdapterUtils;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import ui.BindingClickListener;

public class PerformanceSummaryBinding2 extends LeaderboardSelfViewHolderBinding implements BindingClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray SPARSE_IDS;

    private final ConstraintLayout cardLayout;
    private final View.OnClickListener clickListener;
    private final LinearLayout rootLayout;
    private final CustomTextView subtitleView;
    // Bit 1: shimmer include changed, bit 2: item changed, bit 4: full rebind.
    private long dirtyFlags;

    static {
        // Slot 0, the root, includes the shimmer layout, whose binding lands in slot 8 of the
        // 10-slot array; vertical_divider is found by id and takes slot 9.
        INCLUDES = new ViewDataBinding.IncludedLayouts(10);
        INCLUDES.setIncludes(0, new String[]{"shimmer_performance_summary_cards"}, new int[]{8}, new int[]{R.layout.shimmer_performance_summary_cards});
        SPARSE_IDS = new SparseIntArray();
        SPARSE_IDS.put(R.id.vertical_divider, 9);
    }

    public PerformanceSummaryBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDES, SPARSE_IDS));
    }

    private PerformanceSummaryBinding2(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // The 1 tells the base class to track one observable field: the shimmer include at local
        // field id 0, which onFieldChange routes to onShimmerChanged.
        super(bindingComponent, root, 1, (AppCompatImageView) objects[7], (BaseShimmerSummaryBinding) objects[8], (CustomTextView) objects[4], (CustomTextView) objects[3], (CustomTextView) objects[6], (CustomTextView) objects[5], (View) objects[9], (View) objects[1]);
        // All bits set until invalidateAll() at the end of the constructor sets the full-rebind bit instead.
        this.dirtyFlags = -1;
        this.avatar.setTag(null);
        this.rootLayout = (LinearLayout) objects[0];
        this.rootLayout.setTag(null);
        this.subtitleView = (CustomTextView) objects[1];
        this.subtitleView.setTag(null);
        this.cardLayout = (ConstraintLayout) objects[2];
        this.cardLayout.setTag(null);
        // Makes this binding the parent of the shimmer binding, so the child's rebind requests are
        // handled through this binding.
        setContainedBinding(this.container);
        this.rankText.setTag(null);
        this.nameText.setTag(null);
        this.subtitleText.setTag(null);
        this.valueText.setTag(null);
        setRootTag(root);
        // Built once here so every bind pass reuses the same listener. The 1 is the callback id
        // handed back to _internalCallbackOnClick, which does not read it.
        this.clickListener = new BindingClickListener(this, 1);
        invalidateAll();
    }

    private boolean onShimmerChanged(BaseShimmerSummaryBinding shimmer, int fieldId) {
        // Only field id 0 marks bit 1; any other field id returns false, so no rebind is
        // requested.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onShimmerChanged((BaseShimmerSummaryBinding) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.container.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 14:
                setItem((LeaderboardCardHolder) variable);
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void _internalCallbackOnClick(int position, View view) {
        LeaderboardCardHolder holder = this.mItem;
        boolean referralTask1 = holder != null;
        if (referralTask1) {
            PerformanceCardUtils.CompletionCallback listener = holder.getListener();
            if (!(listener == null)) {
                listener.onComplete();
            }
        }
    }

    @Override
    public void setItem(LeaderboardCardHolder item) {
        this.mItem = item;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long j;
        LeaderboardCardData data;
        boolean titleNotEmpty = false;
        int subtitleVisibility = View.VISIBLE;
        int brandingColor = 0;
        int drilldownVisibility = View.VISIBLE;
        String title = null;
        String pointsEarnedName = null;
        String rankingValue = null;
        String pointsEarnedValue = null;
        String rankingName = null;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LeaderboardCardHolder item = this.mItem;
        // (j & 6) is true when the item changed (bit 2) or on a full rebind (bit 4). A
        // shimmer-only change (bit 1) skips the card views and only rebinds the include.
        if ((j & 6) != 0) {
            if (item != null) {
                data = item.getData();
            } else {
                data = null;
            }
            // With no item or no data, every text is null, drilldown visibility stays VISIBLE,
            // tint colour stays 0, and the subtitle is hidden.
            if (data != null) {
                pointsEarnedName = data.getPointsEarnedName();
                rankingValue = data.getRankingValue();
                pointsEarnedValue = data.getPointsEarnedValue();
                drilldownVisibility = data.getDrilldownVisible();
                rankingName = data.getRankingName();
                title = data.getTitle();
                brandingColor = data.getBrandingColor();
            }
            // A null or empty title hides the subtitle; for example "Top 5" keeps
            // it visible, "" hides it.
            titleNotEmpty = !TextUtils.isEmpty(title);
            if ((j & 6) != 0) {
                if (titleNotEmpty) {
                    j |= 16;
                } else {
                    j |= 8;
                }
            }
            if (!titleNotEmpty) {
                subtitleVisibility = View.GONE;
            }
        }
        if (!((j & 6) == 0)) {
            this.avatar.setVisibility(drilldownVisibility);
            BindingAdapterUtils.imageViewCustomTintBinding(this.avatar, brandingColor);
            TextBindingAdapter.setText(this.subtitleView, title);
            this.subtitleView.setVisibility(subtitleVisibility);
            TextBindingAdapter.setText(this.rankText, rankingName);
            // The pairing is crossed by name: nameText shows the ranking value and rankText shows
            // the ranking name.
            TextBindingAdapter.setText(this.nameText, rankingValue);
            TextBindingAdapter.setText(this.subtitleText, pointsEarnedName);
            TextBindingAdapter.setText(this.valueText, pointsEarnedValue);
        }
        // The click listener is set only on a full rebind, because it does not change after
        // construction.
        if ((j & 4) != 0) {
            this.cardLayout.setOnClickListener(this.clickListener);
        }
        // Runs on every pass, so the shimmer include binds even when only bit 1 was set.
        executeBindingsOn(this.container);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the shimmer include counts too, so a caller waiting for bindings to
        // settle also waits for the child.
        if (this.container.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone passes both the (j & 6) and (j & 4) checks, so one pass updates every
            // view.
            this.dirtyFlags = 4;
        }
        // Invalidates the include too, so a full rebind also rebinds the shimmer views.
        this.container.invalidateAll();
        requestRebind();
    }
}
