/*
 * Renders one row of a performance insights summary from the summary card held in the binding.
 * executeBindings walks summary, then insight row, then perspective and insight, and any missing
 * link leaves its derived values at their defaults. The entity names text, the row value text and
 * the criteria icon are computed through the shared helper instance. The nudge icon is shown only
 * when the insight has notification metadata. The divider is shown only when the row asks for it.
 * Both click listeners come from the row, so a row without them gets null listeners. setSummary
 * and invalidateAll both lead to the same full recompute, guarded by one mask.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public class InsightItemBinding extends PerfInsightsSummarySingleRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.view.View divider;
    /**
     * The root layout and the divider are held here rather than in the superclass, because
     * executeBindings sets a click listener on the root and the visibility of the divider.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public InsightItemBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 6 slots: the root at 0 and five tagged views at 1 through 5. There are no
        // id-only views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private InsightItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[3]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[2]
            );
        this.iconView.setTag(null);
        this.imageView.setTag(null);
        // Slots 0 and 5 are not passed to the superclass, so they are cast and kept here.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.divider = (android.view.View) bindings[5];
        this.divider.setTag(null);
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 14 is the summary card. Any other id returns false. A wrong type fails at
        // the cast.
        if (14 == variableId) {
            setSummary((app.insights2.InsightsCard) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSummary(@Nullable app.insights2.InsightsCard Summary) {
        this.mSummary = Summary;
        synchronized(this) {
            // Bit 0x1 alone passes the 0x3 test, so a new summary recomputes every bound view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are snapshotted and cleared under the lock, so a summary set during this
            // pass schedules another pass.
            mDirtyFlags = 0;
        }
        java.lang.String valueCenterText = null;
        app.insights2.InsightsCard summary = this.mSummary;
        in.lansavik.android.core.models.performance.insights.Insight insight = null;
        int dividerVisibility = View.VISIBLE;
        int criteriaIcon = 0;
        java.util.List criteriaList0 = null;
        in.lansavik.android.core.models.performance.insightsActions.NotificationMeta notificationMeta = null;
        app.insights2.InsightRow insightRow = null;
        in.lansavik.android.core.models.performance.insights.Perspective perspective = null;
        android.text.SpannableStringBuilder entityNamesText = null;
        java.util.List<in.lansavik.android.core.models.performance.insights.Entity> entities = null;
        boolean showDivider = false;
        int notificationMetaVisibility = View.VISIBLE;
        app.performance.PerformanceInsightsHelper instance = null;
        android.view.View.OnClickListener onClickListener = null;
        android.view.View.OnClickListener onNudgeClickListener = null;

        if ((dirtyFlags & 0x3) != 0) {



                // The reads form a null-guarded chain. With a null summary the insight row stays
                // null, and so do the perspective, the insight, both listeners and showDivider
                // (false).
                if (summary != null) {
                    // read summary.insightRow
                    insightRow = summary.getInsightRow();
                }


                if (insightRow != null) {
                    // read insightRow.perspective
                    perspective = insightRow.getPerspective();
                    // read insightRow.insight
                    insight = insightRow.getInsight();
                    // read insightRow.showDivider
                    showDivider = insightRow.getShowDivider();
                    // read insightRow.onClickListener
                    onClickListener = insightRow.getOnClickListener();
                    // read insightRow.onNudgeClickListener
                    onNudgeClickListener = insightRow.getOnNudgeClickListener();
                }
                if((dirtyFlags & 0x3) != 0) {
                    if(showDivider) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read PerformanceInsightsHelper.INSTANCE
                    instance = app.performance.PerformanceInsightsHelper.INSTANCE;
                    // read PerformanceInsightsHelper.INSTANCE.getSummaryRowText(insightRow, valueText)
                    valueCenterText = instance.getSummaryRowText(insightRow,valueText);


                // When the perspective is missing, the criteria list stays null. That null is
                // passed to getCriteriaColor, whose int result becomes the image drawable of the
                // criteria image.
                if(perspective != null) {
                    // read perspective.perspectiveCriteria
                    criteriaList0 = perspective.getPerspectiveCriteria();
                }


                if (insight != null) {
                    // read insight.entities
                    entities = insight.getEntities();
                    // read insight.notificationMeta
                    notificationMeta = insight.getNotificationMeta();
                }


                    // read showDivider ? View.VISIBLE : View.GONE
                    dividerVisibility = ((showDivider) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read PerformanceInsightsHelper.INSTANCE.getCriteriaColor(criteriaList0)
                    criteriaIcon = instance.getCriteriaColor(criteriaList0);
                    // read PerformanceInsightsHelper.INSTANCE.buildEntityNamesText(entities)
                    entityNamesText = instance.buildEntityNamesText(entities);
                // The nudge flag is true only when notification metadata is present. Example: an
                // insight with metadata makes the nudge icon VISIBLE; without metadata, or with no
                // insight at all, the icon is GONE.
                boolean obtainHideValues = false;
                if (notificationMeta != null) {
                    obtainHideValues = true;
                }
                if((dirtyFlags & 0x3) != 0) {
                    if(obtainHideValues) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                    // read notificationMeta != null ? View.VISIBLE : View.GONE
                    notificationMetaVisibility = ((obtainHideValues) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Both setSummary (0x1) and invalidateAll (0x2) reach this block. Example: a null summary
        // leaves the nudge icon GONE, the divider GONE and both click listeners null.
        if ((dirtyFlags & 0x3) != 0) {

            // A null listener replaces any earlier one, so a row rebound to a summary without
            // listeners drops the old handlers.
            this.iconView.setOnClickListener(onNudgeClickListener);
            this.iconView.setVisibility(notificationMetaVisibility);
            in.lansavik.android.base.util.ui.BindingAdapterUtils.setImageDrawable(this.imageView, criteriaIcon);
            this.rootLayout.setOnClickListener(onClickListener);
            this.divider.setVisibility(dividerVisibility);
            in.lansavik.android.base.util.ui.BindingAdapterUtils.setSpannableText(this.titleText, entityNamesText);
            adapters.TextBindingAdapter.setText(this.valueText, valueCenterText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): summary
        flag 1 (0x2L): invalidateAll
        flag 2 (0x4L): insight.notificationMeta == null
        flag 3 (0x8L): insight.notificationMeta != null
        flag 4 (0x10L): !showDivider
        flag 5 (0x20L): showDivider
    flag mapping end*/
}
