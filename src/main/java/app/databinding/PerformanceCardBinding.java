/*
 * Binds a performance card from a PerformanceCardState model, filling in texts, colours, progress
 * bars, click listeners and visibilities. It also passes attribute items and action data to three
 * included attribute rows and an included stats panel. setCardModel stores the model, sets bit
 * 0x10 and requests a rebind; invalidateAll sets bit 0x40 and invalidates the included bindings.
 * executeBindings takes and clears the bits under a lock, rewrites all model-driven views when
 * 0x10 or 0x40 is set, then runs the included bindings. Changes the included bindings report
 * through onFieldChange set bits 0x1 to 0x8.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.getvymo.android.R;
import com.google.android.material.card.MaterialCardView;

import adapters.TextBindingAdapter;
import app.card.NudgeViewModel;
import goal.GoalCardData;
import app.performance.ui.PerformanceCardState;
import app.performance.ui.PerformanceUserActionData;
import app.performance.PerformanceCardUtils;

import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.BindingAdapterUtils;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.util.List;

public class PerformanceCardBinding extends PerformanceSummaryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are 30 slots. Slots 0 to 18 are this layout's views, 19 to 22 are included
        // bindings, 23 to 25 are views found only by id, and 26 to 29 are the details and footer
        // rows, the reports loading bar and the report description.
        sIncludes = new ViewDataBinding.IncludedLayouts(30);
        // The view at slot 1 hosts the performance_user_action_container include, whose binding
        // fills slot 19 and is passed on as the stats panel.
        sIncludes.setIncludes(1
            , new String[] {"performance_user_action_container"}
            , new int[] {19}
            , new int[] {R.layout.performance_user_action_container});
        // Slot 12 hosts the same attribute layout three times. Each include gets its own binding
        // in slots 20, 21 and 22, which become the first, second and third item.
        sIncludes.setIncludes(12
            , new String[] {"perf_attributes_single_container", "perf_attributes_single_container", "perf_attributes_single_container"}
            , new int[] {20, 21, 22}
            , new int[] {R.layout.perf_attributes_single_container, R.layout.perf_attributes_single_container, R.layout.perf_attributes_single_container});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_card, 23);
        sViewsWithIds.put(R.id.horizontalDivider1, 24);
        sViewsWithIds.put(R.id.breakdown_progress, 25);
    }
    // views
    @NonNull
    private final MaterialCardView cardView;
    @NonNull
    private final ConstraintLayout containerLayout;
    @NonNull
    private final CustomTextView primaryText;
    @NonNull
    private final CustomTextView secondaryText;

    public PerformanceCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this (bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private PerformanceCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 4 matches the four included bindings tracked through
        // onFieldChange, ids 0 to 3. The arguments are positional, so their order must match the
        // superclass constructor's parameters.
        super(bindingComponent, root, 4
            , (ProgressBar) bindings[25]
            , (CustomTextView) bindings[7]
            , (View) bindings[11]
            , (IconTextItemBinding2) bindings[20]
            , (CustomTextView) bindings[8]
            , (View) bindings[24]
            , (View) bindings[15]
            , (AppCompatImageView) bindings[5]
            , (ImageView) bindings[17]
            , (MaterialCardView) bindings[23]
            , (ProgressBar) bindings[10]
            , (FrameLayout) bindings[9]
            , (ConstraintLayout) bindings[12]
            , (IconTextItemBinding2) bindings[21]
            , (IconTextItemBinding2) bindings[22]
            , (CustomTextView) bindings[4]
            , (CustomTextView) bindings[16]
            , (CustomTextView) bindings[3]
            , (CustomTextView) bindings[18]
            , (StatsPanelBinding) bindings[19]
            , (RelativeLayout) bindings[2]
            , (CustomTextView) bindings[6]
            , (ProgressBar) bindings[28], null, (LinearLayout) bindings[26], (LinearLayout) bindings[27], (CustomTextView) bindings[29]
            );
        // Plain views have their tags cleared; each of the four included bindings is linked as a
        // child with setContainedBinding instead.
        this.footerText.setTag(null);
        this.progressBar.setTag(null);
        setContainedBinding(this.firstItem);
        this.subtitleText.setTag(null);
        this.divider.setTag(null);
        this.iconView.setTag(null);
        this.imageView.setTag(null);
        // The card root at slot 0 and the views at slots 1, 13 and 14 are held only by this class,
        // not by the superclass.
        this.cardView = (MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        this.containerLayout = (ConstraintLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.primaryText = (CustomTextView) bindings[13];
        this.primaryText.setTag(null);
        this.secondaryText = (CustomTextView) bindings[14];
        this.secondaryText.setTag(null);
        this.secondaryProgressBar.setTag(null);
        this.frameContainer.setTag(null);
        this.rootLayout.setTag(null);
        setContainedBinding(this.secondItem);
        setContainedBinding(this.thirdItem);
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        this.countText.setTag(null);
        this.summaryContainer.setTag(null);
        setContainedBinding(this.statsPanel);
        this.actionText.setTag(null);
        this.emptyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Pending work in any of the four included bindings counts as pending for the whole card.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }        if (this.statsPanel.hasPendingBindings()) {
            return true;
        }
        if (this.firstItem.hasPendingBindings()) {
            return true;
        }
        if (this.secondItem.hasPendingBindings()) {
            return true;
        }
        if (this.thirdItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x40 is the full-rebind bit. It is part of mask 0x50, which rewrites every
            // model-driven view, and on its own it triggers the two colour bindings.
            mDirtyFlags = 0x40L;
        }
        this.statsPanel.invalidateAll();
        this.firstItem.invalidateAll();
        this.secondItem.invalidateAll();
        this.thirdItem.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 22 is the card model and id 75 the click handler; any other id returns false.
        if (22 == variableId) {
            setCardModel((PerformanceCardState) variable);
        }
        else if (75 == variableId) {
            setClickHandler((GoalCardData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCardModel(@Nullable PerformanceCardState CardModel) {
        this.mPerformanceModel = CardModel;
        synchronized(this) {
            // 0x10 marks a new model; together with 0x40 it forms the mask 0x50 that
            // executeBindings checks.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    public void setClickHandler(@Nullable GoalCardData ClickHandler) {
        // Only stores the value: no dirty bit is set, no rebind is requested, and executeBindings
        // does not read it.
        this.mViewModel = ClickHandler;
    }

    private boolean onAttributeContainer3Changed(IconTextItemBinding2 binding, int fieldId) {
        // As in the other three handlers, only field id 0, meaning the whole included binding
        // changed, sets a bit: 0x1, 0x2, 0x4 and 0x8 for local fields 0 to 3.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onAttributeContainer1Changed(IconTextItemBinding2 binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onAttributeContainer2Changed(IconTextItemBinding2 binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onUserActionChanged(StatsPanelBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 2 is the stats panel; fields 0, 1 and 3 are the attribute rows.
        switch (localFieldId) {
            case 0 :
                return onAttributeContainer1Changed((IconTextItemBinding2) object, fieldId);
            case 1 :
                return onAttributeContainer2Changed((IconTextItemBinding2) object, fieldId);
            case 2 :
                return onUserActionChanged((StatsPanelBinding) object, fieldId);
            case 3 :
                return onAttributeContainer3Changed((IconTextItemBinding2) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwards the owner so the included bindings observe LiveData with the same lifecycle as
        // the card.
        super.setLifecycleOwner(lifecycleOwner);
        this.statsPanel.setLifecycleOwner(lifecycleOwner);
        this.firstItem.setLifecycleOwner(lifecycleOwner);
        this.secondItem.setLifecycleOwner(lifecycleOwner);
        this.thirdItem.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The bits are copied and cleared in one locked step, so a change that arrives during this
        // pass sets a fresh bit for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local, so every view in this pass uses the same state even
        // if setCardModel runs meanwhile.
        PerformanceCardState cardModel = mPerformanceModel;
        View.OnClickListener clickListener = null;
        int expectedProgress = 0;
        int titleColor = 0;
        String achievedText = null;
        int maxProgress = 0;
        String errorMessage = null;
        String lastUpdated = null;
        PerformanceUserActionData userAction = null;
        String frequency = null;
        String title = null;
        int progress = 0;
        String initials = null;
        NudgeViewModel.NudgeAction firstAttribute = null;
        NudgeViewModel.NudgeAction secondAttribute = null;
        NudgeViewModel.NudgeAction thirdAttribute = null;
        int expectedProgressVisibility = View.VISIBLE;
        int achievedVisibility = View.VISIBLE;
        int progressContainerVisibility = View.VISIBLE;
        int lastUpdatedVisibility = View.VISIBLE;
        int errorMessageVisibility = View.VISIBLE;
        int fetchedVisibility = View.VISIBLE;
        int frequencyVisibility = View.VISIBLE;
        int privilegedVisibility = View.VISIBLE;
        int secondAttributeVisibility = View.VISIBLE;
        int thirdAttributeVisibility = View.VISIBLE;
        if ((dirtyFlags & 0x50L) != 0) {
            boolean fetched = false;
            boolean privileged = false;
            List<NudgeViewModel.NudgeAction> attributes = null;
            // With a null model the locals keep their defaults. Every visibility below then ends
            // up GONE, except emptyText, which becomes VISIBLE because there is no last-updated
            // text.
            if (cardModel != null) {
                clickListener = cardModel.getClickListener();
                expectedProgress = cardModel.getProgressPercent();
                titleColor = cardModel.getPrimaryColor();
                achievedText = cardModel.getValueText();
                maxProgress = cardModel.getTargetCount();
                errorMessage = cardModel.getErrorMessage();
                lastUpdated = cardModel.getLastUpdatedText();
                fetched = cardModel.isVisible();
                userAction = cardModel.getActionData();
                frequency = cardModel.getFrequencyText();
                title = cardModel.getTitle();
                attributes = cardModel.getAttributeItems();
                privileged = cardModel.getHasUser();
                progress = cardModel.getAchievedCount();
            }
            if ((dirtyFlags & 0x50L) != 0) {
                dirtyFlags |= fetched ? 0x10000L : 0x8000L;
            }
            if ((dirtyFlags & 0x50L) != 0) {
                dirtyFlags |= privileged ? 0x40000L : 0x20000L;
            }
            // For example, a progress percent of 60 makes hasExpectedProgress true and shows the
            // expected-progress bar; 0 or a negative value hides it.
            boolean hasExpectedProgress = expectedProgress > 0;
            boolean hasAchievedText = achievedText != null;
            // A target count of 0 hides the whole progress frame. A target of 10 with 4 achieved
            // shows it, with the secondary bar at 4 of 10.
            boolean noMaxProgress = maxProgress == 0;
            boolean hasLastUpdated = lastUpdated != null;
            fetchedVisibility = fetched ? View.VISIBLE : View.GONE;
            // TextUtils.isEmpty treats null and zero-length text alike, so either one hides the
            // subtitle.
            boolean frequencyEmpty = TextUtils.isEmpty(frequency);
            initials = StringUtils.getInitials(title);
            privilegedVisibility = privileged ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 0x50L) != 0) {
                dirtyFlags |= hasExpectedProgress ? 0x1000000L : 0x800000L;
            }
            if ((dirtyFlags & 0x50L) != 0) {
                dirtyFlags |= hasAchievedText ? 0x4000000L : 0x2000000L;
            }
            if ((dirtyFlags & 0x50L) != 0) {
                dirtyFlags |= noMaxProgress ? 0x400000L : 0x200000L;
            }
            if ((dirtyFlags & 0x50L) != 0) {
                if (hasLastUpdated) {
                    dirtyFlags |= 0x100L | 0x400L;
                } else {
                    dirtyFlags |= 0x80L | 0x200L;
                }
            }
            if ((dirtyFlags & 0x50L) != 0) {
                dirtyFlags |= frequencyEmpty ? 0x4000L : 0x2000L;
            }
            // A non-null list must hold at least three entries: get(2) runs first and throws
            // IndexOutOfBoundsException on a shorter list. A null list leaves all three attributes
            // null.
            if (attributes != null) {
                thirdAttribute = attributes.get(2);
                secondAttribute = attributes.get(1);
                firstAttribute = attributes.get(0);
            }
            expectedProgressVisibility = hasExpectedProgress ? View.VISIBLE : View.GONE;
            achievedVisibility = hasAchievedText ? View.VISIBLE : View.GONE;
            progressContainerVisibility = noMaxProgress ? View.GONE : View.VISIBLE;
            // the error message only shows when there is no last-updated text
            errorMessageVisibility = hasLastUpdated ? View.GONE : View.VISIBLE;
            lastUpdatedVisibility = hasLastUpdated ? View.VISIBLE : View.GONE;
            frequencyVisibility = frequencyEmpty ? View.GONE : View.VISIBLE;
            // Only the second and third attributes control visibility: primaryText follows the
            // second and secondaryText the third. The first item row gets its attribute with no
            // visibility change.
            boolean hasThirdAttribute = thirdAttribute != null;
            boolean hasSecondAttribute = secondAttribute != null;
            if ((dirtyFlags & 0x50L) != 0) {
                dirtyFlags |= hasThirdAttribute ? 0x100000L : 0x80000L;
            }
            if ((dirtyFlags & 0x50L) != 0) {
                dirtyFlags |= hasSecondAttribute ? 0x1000L : 0x800L;
            }
            thirdAttributeVisibility = hasThirdAttribute ? View.VISIBLE : View.GONE;
            secondAttributeVisibility = hasSecondAttribute ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x50L) != 0) {
            TextBindingAdapter.setText(this.footerText, lastUpdated);
            this.footerText.setVisibility(lastUpdatedVisibility);
            // The expected-progress bar is updated even when expectedProgress is 0; only its
            // visibility hides it.
            BindingAdapterUtils.updateExpectedProgressBar(this.progressBar, expectedProgress);
            this.progressBar.setVisibility(expectedProgressVisibility);
            this.firstItem.setItem(firstAttribute);
            TextBindingAdapter.setText(this.subtitleText, frequency);
            this.subtitleText.setVisibility(frequencyVisibility);
            // The divider, imageView and valueText all use achievedVisibility, so they show or
            // hide together with the value text.
            this.divider.setVisibility(achievedVisibility);
            this.iconView.setVisibility(fetchedVisibility);
            this.imageView.setVisibility(achievedVisibility);
            // The model's single click listener goes on containerLayout, frameContainer,
            // titleText, summaryContainer and actionText; a null model clears it on all five.
            this.containerLayout.setOnClickListener(clickListener);
            this.primaryText.setVisibility(secondAttributeVisibility);
            this.secondaryText.setVisibility(thirdAttributeVisibility);
            // setMax comes before setProgress, so the progress is clamped against the new maximum
            // rather than the previous one.
            this.secondaryProgressBar.setMax(maxProgress);
            this.secondaryProgressBar.setProgress(progress);
            this.frameContainer.setOnClickListener(clickListener);
            this.frameContainer.setVisibility(progressContainerVisibility);
            this.secondItem.setItem(secondAttribute);
            this.thirdItem.setItem(thirdAttribute);
            this.titleText.setOnClickListener(clickListener);
            TextBindingAdapter.setText(this.titleText, title);
            this.titleText.setTextColor(titleColor);
            TextBindingAdapter.setText(this.valueText, achievedText);
            this.valueText.setVisibility(achievedVisibility);
            // countText shows the initials that StringUtils.getInitials derives from the title.
            TextBindingAdapter.setText(this.countText, initials);
            this.summaryContainer.setOnClickListener(clickListener);
            // The stats panel receives the action data here and binds it when its pending bindings
            // run below.
            this.statsPanel.setViewModel(userAction);
            this.actionText.setOnClickListener(clickListener);
            this.actionText.setVisibility(privilegedVisibility);
            TextBindingAdapter.setText(this.emptyText, errorMessage);
            this.emptyText.setVisibility(errorMessageVisibility);
        }
        // Only a full invalidate (0x40) applies these colours, which come from app-wide sources
        // rather than the model; a new model alone does not reapply them.
        if ((dirtyFlags & 0x40L) != 0) {
            BindingAdapterUtils.imageViewCustomTintBinding(this.iconView, UiUtil.getBrandedPrimaryColorWithDefault());
            BindingAdapterUtils.setDrawableColorFilter(this.actionText, PerformanceCardUtils.INSTANCE.getCircularBgColor());
        }
        // The included bindings run after this binding has handed them their items, so the new
        // values appear in the same pass.
        ViewDataBinding.executeBindingsOn(this.statsPanel);
        ViewDataBinding.executeBindingsOn(this.firstItem);
        ViewDataBinding.executeBindingsOn(this.secondItem);
        ViewDataBinding.executeBindingsOn(this.thirdItem);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
