/*
 * Binds one EntityRow into text, visibility and click listeners, and passes
 * PerformanceUserActionData to an included performance_user_action_container binding. Setting the
 * entity or the stats marks bit 0x1 or 0x2. invalidateAll sets 0x4 and also resets the child.
 * executeBindings derives initials, an insights summary and two visibility values from
 * entity.entity, writes them to the views, then gives stats to the child and runs its bindings. A
 * null row or inner Entity leaves name, insights and description null and hides the description
 * section.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.getvymo.android.R;

import adapters.TextBindingAdapter;
import app.insights2.EntityRow;
import app.performance.PerformanceInsightsHelper;
import app.performance.ui.PerformanceUserActionData;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.performance.insights.Entity;
import in.lansavik.android.core.models.performance.insights.Insight;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.util.List;

public class PerformanceEntityBinding extends PerfEntityRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(8);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Root index 0 includes the container layout at bindings index 7, out of the eight slots
        // the public constructor allocates.
        sIncludes.setIncludes(0, 
            new String[] {"performance_user_action_container"},
            new int[] {7},
            new int[] {R.layout.performance_user_action_container});
        sViewsWithIds = null;
    }
    @Nullable
    private final StatsPanelBinding mboundView7;

    public PerformanceEntityBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private  PerformanceEntityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class takes seven views by index: 0 to 6 are tagged views and 7 is the included
        // binding. The casts must follow the layout's tag numbering, or views would be cast to the
        // wrong type.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[5]
            , (RelativeLayout) bindings[0]
            , (CustomTextView) bindings[6]
            , (CustomTextView) bindings[4]
            , (LinearLayout) bindings[3]
            , (CustomTextView) bindings[1]
            , (CustomTextView) bindings[2]
            );
        // The tags used to find views during mapping are cleared once the views are captured.
        this.mLayoutPrimary.setTag(null);
        this.mboundView7 = (StatsPanelBinding) bindings[7];
        setContainedBinding(this.mboundView7);
        this.mLayoutSecondary.setTag(null);
        this.mPrimaryText.setTag(null);
        this.mSecondaryText.setTag(null);
        this.mLayoutExtra.setTag(null);
        this.mValueText.setTag(null);
        this.mTrailingText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Invalidating the child too keeps the stats panel from holding stale values after a full
        // reset.
        mboundView7.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView7.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (14 == variableId) {
            setEntity((EntityRow) variable);
        }
        else if (71 == variableId) {
            setStats((PerformanceUserActionData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView7.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field count is 0, so no observed object can report a change here.
        return false;
    }

    @Override
    public void setEntity(@Nullable EntityRow Entity) {
        this.mEntity = Entity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setStats(@Nullable PerformanceUserActionData Stats) {
        this.mStats = Stats;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // entity
        EntityRow entity = mEntity;
        // stats
        PerformanceUserActionData stats = mStats;
        // entity.entity.insights
        List<Insight> entityEntityInsights = null;
        // entity.entity.description
        String entityEntityDescription = null;
        // StringUtils.getInitials(entity.entity.name)
        String entityEntityNameInitials = null;
        // Util.isListEmpty(entity.entity.insights) ? View.GONE : View.VISIBLE
        int entityEntityInsightsViewGONEViewVISIBLE = View.VISIBLE;
        // entity.entity
        Entity entityEntity = null;
        // TextUtils.isEmpty(entity.entity.description) ? View.GONE : View.VISIBLE
        int entityEntityDescriptionViewGONEViewVISIBLE = View.VISIBLE;
        // entity.entity.name
        String entityEntityName = null;
        // entity.onClickListener
        View.OnClickListener entityOnClickListener = null;
        // PerformanceInsightsHelper.INSTANCE.getInsightsSummary(entity.entity.insights)
        String insightsSummary = null;

        // Mask 0x5 covers an entity change or a full invalidation. All entity-derived values are
        // recomputed together because they all come from the same entity.entity.
        if ((dirtyFlags & 0x5L) != 0) {
            if (entity != null) {
                entityOnClickListener = entity.getOnClickListener();
                entityEntity = entity.getEntity();
            }

            // If either the row or its inner Entity is null, name, insights and description stay
            // null and are passed on as null.
            if (entityEntity != null) {
                entityEntityName = entityEntity.getName();
                entityEntityInsights = entityEntity.getInsights();
                entityEntityDescription = entityEntity.getDescription();
            }
            // Initials and summary are computed even when name and insights are null, so both
            // helpers can receive null.
            entityEntityNameInitials = StringUtils.getInitials(entityEntityName);
            insightsSummary = PerformanceInsightsHelper.INSTANCE.getInsightsSummary(entityEntityInsights);

            boolean entityEntityInsightsEmpty = Util.isListEmpty(entityEntityInsights);
            boolean entityEntityDescriptionEmpty = TextUtils.isEmpty(entityEntityDescription);
            // Bits 0x8 and 0x10 record which insights branch was taken, and 0x20 and 0x40 which
            // description branch. They are added to the local copy only.
            if((dirtyFlags & 0x5L) != 0) {
                if(!entityEntityInsightsEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(!entityEntityDescriptionEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            entityEntityInsightsViewGONEViewVISIBLE = ((entityEntityInsightsEmpty) ? (View.GONE) : (View.VISIBLE));
            // Empty insights hide mLayoutPrimary. An empty or null description hides mLayoutExtra.
            // For example, a description of "" gives GONE, and "Top performer" gives VISIBLE.
            entityEntityDescriptionViewGONEViewVISIBLE = ((entityEntityDescriptionEmpty) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.mLayoutPrimary.setVisibility(entityEntityInsightsViewGONEViewVISIBLE);
            // The same listener goes to mLayoutSecondary and mValueText, so tapping either one
            // runs the row's handler. A null listener removes any earlier one.
            this.mLayoutSecondary.setOnClickListener(entityOnClickListener);
            TextBindingAdapter.setText(this.mPrimaryText, insightsSummary);
            TextBindingAdapter.setText(this.mSecondaryText, entityEntityDescription);
            this.mLayoutExtra.setVisibility(entityEntityDescriptionViewGONEViewVISIBLE);
            TextBindingAdapter.setText(this.mValueText, entityEntityNameInitials);
            this.mValueText.setOnClickListener(entityOnClickListener);
            TextBindingAdapter.setText(this.mTrailingText, entityEntityName);
        }
        // Stats reach the child on a stats change or a full invalidation. The child's bindings
        // then run on every pass, so its own pending changes are applied in the same pass.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView7.setViewModel(stats);
        }
        executeBindingsOn(mboundView7);
    }
    /**
     * -1 marks everything pending until the constructor's invalidateAll sets 0x4.
     */
    private long mDirtyFlags = -1L;
}
