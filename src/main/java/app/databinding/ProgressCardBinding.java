/*
 * Binds a PerformanceCardState to a progress card: title and frequency text in the state's primary
 * colour, a value text, an error message, a progress bar set to achieved out of target, and a
 * click listener on the card. setItem sets bit 1 and invalidateAll sets bit 4. A bind pass applies
 * the state when either bit is set, and re-tints the icon with the branded primary colour only on
 * a full rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import app.performance.ui.PerformanceCardState;
import com.google.android.material.card.MaterialCardView;
import goal.GoalCardData;
import in.lansavik.android.base.util.ui.BindingAdapterUtils;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class ProgressCardBinding extends PerformanceSummaryCardBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray SPARSE_IDS = null;

    private final ConstraintLayout cardLayout;
    private final MaterialCardView cardView;
    private long dirtyFlags;

    public ProgressCardBinding(DataBindingComponent bindingComponent, View root) {
        // There are no sparse ids here, so all 8 slots come from views marked in the layout; slot
        // 0 is the MaterialCardView root and slot 1 its ConstraintLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, SPARSE_IDS));
    }

    private ProgressCardBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // The 0 means no observable fields are tracked, so onFieldChange has no work and returns
        // false.
        super(bindingComponent, root, 0, (CustomTextView) objects[6], (CustomTextView) objects[3], (AppCompatImageView) objects[4], (ProgressBar) objects[7], (CustomTextView) objects[2], (CustomTextView) objects[5]);
        // All bits set until invalidateAll() below sets the full-rebind bit 4.
        this.dirtyFlags = -1;
        this.subtitle.setTag(null);
        this.frequencyText.setTag(null);
        this.icon.setTag(null);
        this.cardView = (MaterialCardView) objects[0];
        this.cardView.setTag(null);
        this.cardLayout = (ConstraintLayout) objects[1];
        this.cardLayout.setTag(null);
        this.progressBar.setTag(null);
        this.title.setTag(null);
        this.valueText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 22 and 75 are accepted; any other id returns false, so the caller knows this layout
        // has no such variable.
        switch (variableId) {
            case 22:
                setItem((PerformanceCardState) variable);
                return true;
            case 75:
                setListener((GoalCardData) variable);
                return true;
            default:
                return false;
        }
    }

    public void setItem(PerformanceCardState item) {
        this.mPerformanceCardState = item;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    /**
     * Only stores the value: no dirty bit is set and no rebind is requested, so this call alone
     * changes nothing on screen.
     */
    public void setListener(GoalCardData listener) {
        this.mGoalCardData = listener;
    }

    @Override
    protected void executeBindings() {
        long j;
        int i;
        String errorMessage = null;
        int errorMessageVisibility = View.VISIBLE;
        String frequencyText;
        String titleText;
        View.OnClickListener onClickListener;
        int primaryColor;
        int targetCount;
        String valueText;
        int achievedCount;
        int progressVisibility;
        int valueTextVisibility;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PerformanceCardState referralTask1 = this.mPerformanceCardState;
        // Bit 1 (item set) or bit 4 (full rebind) selects the state-driven branch. When neither is
        // set, the else branch keeps the defaults and the (5 & j) view block below is skipped.
        if ((j & 5) != 0) {
            // A null state leaves every text null and the colour and counts at 0, and errorMessage
            // keeps its null initial value. As a result the error view is hidden, the value text
            // is shown and the bar is hidden because the target is 0.
            if (referralTask1 != null) {
                frequencyText = referralTask1.getFrequencyText();
                titleText = referralTask1.getTitle();
                onClickListener = referralTask1.getClickListener();
                primaryColor = referralTask1.getPrimaryColor();
                targetCount = referralTask1.getTargetCount();
                valueText = referralTask1.getValueText();
                errorMessage = referralTask1.getErrorMessage();
                achievedCount = referralTask1.getAchievedCount();
            } else {
                frequencyText = null;
                titleText = null;
                onClickListener = null;
                valueText = null;
                achievedCount = 0;
                primaryColor = 0;
                targetCount = 0;
            }
            // A target of 0 hides the progress bar; for example target 10 with 4
            // achieved shows a bar at 4 of 10.
            boolean noTarget = targetCount == 0;
            // Any non-null message counts as an error, even an empty string, because the test is
            // only for null.
            boolean hasErrorMessage = errorMessage != null;
            if ((j & 5) != 0) {
                if (noTarget) {
                    j |= 16;
                } else {
                    j |= 8;
                }
            }
            if ((5 & j) != 0) {
                if (hasErrorMessage) {
                    j |= 64;
                    i = 256;
                } else {
                    j |= 32;
                    i = 128;
                }
                j |= (long) i;
            }
            progressVisibility = noTarget ? View.GONE : View.VISIBLE;
            // The value text is hidden while an error message is shown.
            valueTextVisibility = hasErrorMessage ? View.GONE : View.VISIBLE;
            // Example: the message "Sync failed" shows the subtitle with that text and hides the
            // value text, while a null message hides the subtitle and shows the value.
            if (!hasErrorMessage) {
                errorMessageVisibility = View.GONE;
            }
        } else {
            frequencyText = null;
            titleText = null;
            onClickListener = null;
            valueText = null;
            progressVisibility = View.VISIBLE;
            targetCount = 0;
            primaryColor = 0;
            achievedCount = 0;
            valueTextVisibility = View.VISIBLE;
        }
        if ((5 & j) != 0) {
            TextBindingAdapter.setText(this.subtitle, errorMessage);
            this.subtitle.setVisibility(errorMessageVisibility);
            TextBindingAdapter.setText(this.frequencyText, frequencyText);
            this.frequencyText.setTextColor(primaryColor);
            // Replaces any listener set by an earlier bind with the state's listener, null
            // included.
            this.cardLayout.setOnClickListener(onClickListener);
            this.progressBar.setVisibility(progressVisibility);
            // Max is set before progress because ProgressBar clamps progress to the current max;
            // with an old max of 3, setting progress 4 first would cut it to 3.
            this.progressBar.setMax(targetCount);
            this.progressBar.setProgress(achievedCount);
            TextBindingAdapter.setText(this.title, titleText);
            this.title.setTextColor(primaryColor);
            TextBindingAdapter.setText(this.valueText, valueText);
            this.valueText.setVisibility(valueTextVisibility);
        }
        if ((j & 4) != 0) {
            // The icon tint comes from the app-wide branded colour rather than from the state, so
            // it is applied only on a full rebind.
            BindingAdapterUtils.imageViewCustomTintBinding(this.icon, UiUtil.getBrandedPrimaryColorWithDefault());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone passes both the (j & 5) and (j & 4) checks, so one pass rebuilds every
            // view.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }
}
