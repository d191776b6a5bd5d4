/*
 * Shows one leaderboard Rows entry across four text views and tints a highlight layout. setRow, or
 * setVariable with id 62, stores the row and sets bit 0x1, while invalidateAll sets 0x2.
 * executeBindings snapshots and clears the bits, derives the rank, points, name and initials
 * strings when either bit is set, and reapplies the highlight colour only on a full refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import app.performance.PerformanceCardUtils;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.BindingAdapterUtils;
import in.lansavik.android.core.models.performance.leaderboard.Rows;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class LeaderboardRowBinding2 extends LeaderboardRowBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only nameContainer is found by id. The other bound slots, 0 to 5, are found by the
        // binding tags that mapBindings reads.
        sViewsWithIds.put(R.id.nameContainer, 6);
    }
    private final ConstraintLayout mboundView0;

    public LeaderboardRowBinding2(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root, five tagged views and nameContainer.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LeaderboardRowBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CustomTextView) bindings[4]
            , (ConstraintLayout) bindings[6]
            , (CustomTextView) bindings[5]
            , (CustomTextView) bindings[1]
            , (CustomTextView) bindings[3]
            , (RelativeLayout) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the binding tags that mapBindings used, so they are not left on the views.
        this.mboundView0.setTag(null);
        this.rankText.setTag(null);
        this.nameText.setTag(null);
        this.scoreText.setTag(null);
        this.valueText.setTag(null);
        this.highlightLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long mDirtyFlags = -1;
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Starts a full refresh. setRow later adds only 0x1.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (62 == variableId) {
            // A value that is not a Rows throws ClassCastException. null is accepted and binds
            // like an empty row.
            setRow((Rows) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRow(Rows Row) {
        this.row = Row;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String nameText = null;
        java.lang.String rowRank = null;
        java.lang.String rowName = null;
        int rowPoints = 0;
        java.lang.String initialsRowName = null;
        Rows row = this.row;
        java.lang.String rowsDeriveRankText2 = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null row the locals keep their defaults: rank and name are null and
                // points is 0.
                if (row != null) {
                    rowRank = row.getRank();
                    rowPoints = row.getPoints();
                    rowName = row.getName();
            }

                // formatHashOrNA receives the raw rank, which can be null.
                rowsDeriveRankText2 = PerformanceCardUtils.INSTANCE.formatHashOrNA(rowRank);
                // Points become text through Integer.toString, so 120 binds as "120" and a null
                // row binds as "0".
                nameText = java.lang.Integer.toString(rowPoints);
                initialsRowName = StringUtils.getInitials(rowName);
        }
        // Both bits share the 0x3 mask, so a full refresh rewrites all four texts even when no row
        // has been set.
        if ((dirtyFlags & 0x3L) != 0) {
            adapters.TextBindingAdapter.setText(this.rankText, rowName);
            adapters.TextBindingAdapter.setText(this.nameText, nameText);
            adapters.TextBindingAdapter.setText(this.scoreText, rowsDeriveRankText2);
            adapters.TextBindingAdapter.setText(this.valueText, initialsRowName);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The highlight colour does not depend on the row. It is applied only on a pass after
            // invalidateAll(), never on a setRow alone.
            BindingAdapterUtils.setDrawableColorFilter(this.highlightLayout, PerformanceCardUtils.INSTANCE.getCircularBgColor());
        }
    }
}
