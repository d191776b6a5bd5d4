/*
 * Shows one leaderboard entry: the avatar's visibility and tint and four text fields come from the
 * holder's LeaderboardCardData, and a click on the inner layout calls the holder's completion
 * listener. setLeaderboardEntry marks bit 2 and invalidateAll sets bit 4. executeBindings
 * refreshes the texts and avatar when either bit is set, but attaches the click listener only on
 * bit 4. Bit 1 records changes reported by the included shimmer summary binding, whose lifecycle
 * owner, invalidation and binding pass are driven from here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.getvymo.android.R;

import adapters.TextBindingAdapter;
import app.performance.PerformanceCardUtils;
import app.leaderboard.LeaderboardCardData;
import app.leaderboard.LeaderboardCardHolder;
import in.lansavik.android.base.util.ui.BindingAdapterUtils;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import ui.BindingClickListener;

public class PerformanceSummaryBinding3 extends LeaderboardSelfBinding implements BindingClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final View.OnClickListener mCallback;
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;
    private final ConstraintLayout mboundView1;

    public PerformanceSummaryBinding3(DataBindingComponent bindingComponent, View root) {
        // Nine slots: 0 and 1 are the layouts, 2 to 6 the texts and the avatar, 7 the included
        // shimmer binding from sIncludes, and 8 the divider found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding keeps its own owner, so it gets the same one after the superclass
        // stores it.
        this.userInfo.setLifecycleOwner(lifecycleOwner);
    }

    private PerformanceSummaryBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observable local field, id 0, which onFieldChange maps to the shimmer
        // summary binding.
        super(bindingComponent, root, 1, (AppCompatImageView) bindings[6], (BaseShimmerSummaryBinding) bindings[7], (CustomTextView) bindings[3], (CustomTextView) bindings[2], (CustomTextView) bindings[5], (CustomTextView) bindings[4], (View) bindings[8]);
        this.avatar.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Lets the included binding route its rebind requests through this binding.
        setContainedBinding(this.userInfo);
        this.name.setTag(null);
        this.rank.setTag(null);
        this.score.setTag(null);
        this.caption.setTag(null);
        setRootTag(root);
        // Set before invalidateAll so the first pass, which runs with bit 4, can attach it to
        // mboundView1.
        this.mCallback = new BindingClickListener(this, 1);
        invalidateAll();
    }

    private boolean onChangeShimmerSummary(BaseShimmerSummaryBinding shimmerSummary, int localFieldId) {
        // Only field id 0 sets bit 1 and returns true; other ids leave the flags alone and return
        // false.
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // An unknown local field returns false, so no rebind follows.
        switch (localFieldId) {
            case 0:
                return onChangeShimmerSummary((BaseShimmerSummaryBinding) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 14 is accepted; other ids return false without storing anything.
        if (14 == variableId) {
            setLeaderboardEntry((LeaderboardCardHolder) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void _internalCallbackOnClick(int id, View callbackArg_0) {
        // Reads the holder at click time, so the listener that fires belongs to the most recently
        // set entry; a null holder or a null listener makes the click do nothing.
        LeaderboardCardHolder leaderboardCardHolder = this.mLeaderboardEntry;
        if (leaderboardCardHolder != null) {
            PerformanceCardUtils.CompletionCallback listener = leaderboardCardHolder.getListener();
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    @Override
    public void setLeaderboardEntry(LeaderboardCardHolder leaderboardEntry) {
        // Marks bit 2 so the next pass re-reads the card data from this holder, then notifies
        // property 14 and schedules that pass.
        this.mLeaderboardEntry = leaderboardEntry;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        int score3Visibility;
        String leaderboardCardDataScore1;
        String leaderboardCardDataRankNoUnit;
        String leaderboardCardDataRank;
        String leaderboardCardDataScore;
        int background;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        LeaderboardCardHolder leaderboardCardHolder = this.mLeaderboardEntry;
        LeaderboardCardData leaderboardCardData = null;
        // Mask 6 = 2 | 4, so values are recomputed when the entry was set or on a full invalidate.
        // A null holder or null data gives visibility View.VISIBLE, tint 0 and null texts.
        if ((dirtyFlags & 6) != 0) {
            if (leaderboardCardHolder != null) {
                leaderboardCardData = leaderboardCardHolder.getData();
            }
            if (leaderboardCardData != null) {
                // The ranking name goes to name, the ranking value to rank, the points value to
                // score and the points name to caption; the drilldown value drives the avatar's
                // visibility and the branding color its tint.
                score3Visibility = leaderboardCardData.getDrilldownVisible();
                leaderboardCardDataScore1 = leaderboardCardData.getPointsEarnedValue();
                leaderboardCardDataRankNoUnit = leaderboardCardData.getRankingName();
                leaderboardCardDataRank = leaderboardCardData.getRankingValue();
                leaderboardCardDataScore = leaderboardCardData.getPointsEarnedName();
                background = leaderboardCardData.getBrandingColor();
            } else {
                background = 0;
                score3Visibility = View.VISIBLE;
                leaderboardCardDataScore1 = null;
                leaderboardCardDataRankNoUnit = null;
                leaderboardCardDataRank = null;
                leaderboardCardDataScore = null;
            }
        } else {
            score3Visibility = View.VISIBLE;
            background = 0;
            leaderboardCardDataScore1 = null;
            leaderboardCardDataRankNoUnit = null;
            leaderboardCardDataRank = null;
            leaderboardCardDataScore = null;
        }
        if ((dirtyFlags & 6) != 0) {
            this.avatar.setVisibility(score3Visibility);
            BindingAdapterUtils.imageViewCustomTintBinding(this.avatar, background);
            TextBindingAdapter.setText(this.name, leaderboardCardDataRankNoUnit);
            TextBindingAdapter.setText(this.rank, leaderboardCardDataRank);
            TextBindingAdapter.setText(this.score, leaderboardCardDataScore1);
            TextBindingAdapter.setText(this.caption, leaderboardCardDataScore);
        }
        // The callback object never changes, so it is attached only on a full invalidate and not
        // for each new entry.
        if ((dirtyFlags & 4) != 0) {
            this.mboundView1.setOnClickListener(this.mCallback);
        }
        // The included shimmer binding runs its own pending work on every pass.
        executeBindingsOn(this.userInfo);
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending when this binding has dirty bits or the included binding does.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.userInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces earlier bits with 4, which passes both the data mask 6 and the listener
            // mask 4, so one invalidate redoes everything.
            this.mDirtyFlags = 4;
        }
        this.userInfo.invalidateAll();
        requestRebind();
    }

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(9);
        sIncludes = includedLayouts;
        // Root slot 0 includes shimmer_performance_summary_cards at slot 7.
        includedLayouts.setIncludes(0, new String[]{"shimmer_performance_summary_cards"}, new int[]{7}, new int[]{R.layout.shimmer_performance_summary_cards});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.vertical_divider, 8);
    }
}
