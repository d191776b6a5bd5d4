/*
 * Binds a team summary card that contains an included shimmer layout. setTeamViewModel sets bit
 * 0x2, and the next rebind copies the holder's ranking name and branding colour onto the stats
 * text and the tinted team icon. A full refresh (bit 0x4) also attaches the container's click
 * listener, which forwards to the holder's completion callback. The included binding teamHeader
 * receives the same lifecycle owner, invalidation and pending checks, and it is executed at the
 * end of every pass whatever the flags.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import adapters.TextBindingAdapter;
import app.leaderboard.LeaderboardCardData;
import app.leaderboard.LeaderboardCardHolder;
import app.performance.PerformanceCardUtils;
import ui.BindingClickListener;

public class PerformanceSummaryCardBinding2 extends LeaderboardTeamBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has 8 views. The include sits inside view index 1, the card, and its root
        // goes to index 5 of the bindings array.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1
            , new String[] {"shimmer_performance_summary_cards"}
            , new int[] {5}
            , new int[] {com.getvymo.android.R.layout.shimmer_performance_summary_cards});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.getvymo.android.R.id.emoji, 6);
        sViewsWithIds.put(com.getvymo.android.R.id.tag, 7);
    }
    /**
     * Dirty bits are 0x1 when the included layout changes, 0x2 for teamViewModel and 0x4 for a
     * full refresh.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout layoutRoot;
    @NonNull
    private final com.google.android.material.card.MaterialCardView cardSummary;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout layoutContainer;
    // listeners
    private final android.view.View.OnClickListener mCardClickListener;

    public PerformanceSummaryCardBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PerformanceSummaryCardBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field, slot 0, which matches the onFieldChange case for the
        // included shimmer binding.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (BaseShimmerSummaryBinding) bindings[5]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[7]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[3]
            );
        this.teamIcon.setTag(null);
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.cardSummary = (com.google.android.material.card.MaterialCardView) bindings[1];
        this.cardSummary.setTag(null);
        this.layoutContainer = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.layoutContainer.setTag(null);
        // Marks teamHeader as contained, so its rebind requests go through this binding.
        setContainedBinding(this.teamHeader);
        this.teamStats.setTag(null);
        setRootTag(root);
        // listeners
        mCardClickListener = new BindingClickListener(this, 1);
        invalidateAll();
    }
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included layout observes with the same owner.
        teamHeader.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout also counts as pending here.
        if (teamHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // The included binding is invalidated too, so a full refresh covers both layouts.
        teamHeader.invalidateAll();
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LeaderboardCardHolder teamViewModel = this.teamViewModel;
        // 0x6 means teamViewModel or full refresh. Bit 0x1 from the included layout is not part of
        // this mask, so that change alone only reaches executeBindingsOn.
        long viewModelFlags = dirtyFlags & 0x6L;
        java.lang.String rankingName = null;
        int brandingColor;
        if (viewModelFlags != 0) {
            LeaderboardCardData teamData;
            if (teamViewModel != null) {
                teamData = teamViewModel.getData();
            } else {
                teamData = null;
            }
            // A null holder or null data gives colour 0 and a null ranking name, and both are
            // still written to the views.
            if (teamData != null) {
                rankingName = teamData.getRankingName();
                brandingColor = teamData.getBrandingColor();
            } else {
                brandingColor = 0;
            }
        } else {
            brandingColor = 0;
        }

        if (viewModelFlags != 0) {
            in.lansavik.android.base.util.ui.BindingAdapterUtils.imageViewCustomTintBinding(this.teamIcon, brandingColor);
            TextBindingAdapter.setText(this.teamStats, rankingName);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.layoutContainer.setOnClickListener(mCardClickListener);
        }
        // Runs the included binding's pending work on every pass, after this layout's own views.
        executeBindingsOn(teamHeader);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // localize variables for thread safety
        LeaderboardCardHolder teamViewModel = this.teamViewModel;
        // Only one listener exists (source id 1), so sourceId is never checked. Nothing happens if
        // the holder or its listener is null.
        if (teamViewModel != null) {
            PerformanceCardUtils.CompletionCallback teamViewModelListener = teamViewModel.getListener();
            if (teamViewModelListener != null) {
                teamViewModelListener.onComplete();
            }
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 14 is the only accepted variable.
        if (14 == variableId) {
            setTeamViewModel((LeaderboardCardHolder) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTeamViewModel(@Nullable LeaderboardCardHolder TeamViewModel) {
        this.teamViewModel = TeamViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludedCards((BaseShimmerSummaryBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludedCards(BaseShimmerSummaryBinding IncludedCards, int fieldId) {
        // Only field id 0 sets bit 0x1 and reports the change as handled; every other field id is
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
