/*
 * Binds a received-request card from one Results item. The shared fields come from the base
 * helpers and the creator's name is added; then selection state, action buttons, icon colors and
 * click handlers are set, in that order. An item the current user can act on, as decided by
 * ApprovalUtils, gets approve and decline or a single review action, and can be ticked in
 * selection mode. Ticking writes the choice into the item before the outer listener hears of it.
 * Approve and decline open a dialog that carries the item as JSON, while review and row taps open
 * other screens.
 */
package approvals.review.ui;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import approval.ApprovalReviewUtil;
import app.approval.ApprovalUtils;
import app.databinding.RequestReceivedCardBinding;

import in.lansavik.android.base.approvals.ApprovalButtonStyler;
import in.lansavik.android.base.approvals.ApprovalDismissDialog;
import in.lansavik.android.base.approvals.ReviewApprovalActivity;
import in.lansavik.android.base.calendar.CalendarItemDetailsActivity;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.approvals.ActivityApprovalData;
import in.lansavik.android.core.models.approvals.ActivityApprovalTask;
import in.lansavik.android.core.models.approvals.ApprovalInfo;
import in.lansavik.android.core.models.approvals.LastUpdate;
import in.lansavik.android.core.models.approvals.Results;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.util.List;

public class RequestViewHolder extends BaseRequestViewHolder {

    private FragmentActivity activity;
    private final RequestReceivedCardBinding binding;
    private final View.OnLongClickListener longClickListener;
    private final CompoundButton.OnCheckedChangeListener checkedListener;
    private final ApprovalButtonStyler approvalActions;

    /**
     * The binding must be a RequestReceivedCardBinding. The button styler is created once here
     * over the included action bar and reused on every bind.
     */
    public RequestViewHolder(ViewDataBinding binding,
                             ViewHolderClickListener viewClickListener,
                             View.OnLongClickListener longClickListener,
                             CompoundButton.OnCheckedChangeListener checkedListener) {
        super(binding, viewClickListener);
        this.binding = (RequestReceivedCardBinding) binding;
        this.longClickListener = longClickListener;
        this.checkedListener = checkedListener;

        approvalActions = new ApprovalButtonStyler(this.binding.requestInclude);
    }

    /**
     * Colors the status icon and the three action labels with the brand primary color, or the
     * default that the util falls back to.
     */
    private void paintIcons() {
        UiUtil.paintImageInBrandedColor(binding.statusIcon.getDrawable());
        binding.requestInclude.approveText.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        binding.requestInclude.declineText.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        binding.requestInclude.reviewText.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
    }

    private boolean canBeApproved(Results item) {
        return ApprovalUtils.isResultsPendingForUser(item);
    }

    private void openDetails(Results item) {
        // Go to the activity details page
        CalendarItemDetailsActivity.openCalendarItemApproval(activity, null, item.getCode(),
                item.getCurrentStatus(), null, null,
                null, null, true);
    }

    /**
     * The listeners capture the item and selection flag of this bind, so each new bind replaces
     * them with ones for the new item. Long presses on both the details and content areas go to
     * the same outer listener.
     */
    private void bindListeners(Results item, boolean isSelectionModeEnabled) {
        binding.detailsLayout.setOnClickListener(view -> onRowClicked(isSelectionModeEnabled, item, view));
        binding.requestInclude.approveLayout.setOnClickListener(view -> onApproveClicked(item, view));
        binding.requestInclude.declineLayout.setOnClickListener(view -> onDeclineClicked(item, view));
        binding.requestInclude.reviewLayout.setOnClickListener(view -> onViewClicked(item, view));

        binding.detailsLayout.setOnLongClickListener(longClickListener);
        binding.contentLayout.setOnLongClickListener(longClickListener);
    }

    private void onRowClicked(boolean isSelectionModeEnabled, Results item, View view) {
        // In selection mode an approvable row toggles its checkbox, which fires the listener set
        // in bindSelection. A row that can't be approved, or any row outside selection mode, opens
        // the details screen.
        if (isSelectionModeEnabled && canBeApproved(item)) {
            binding.selectCheckBox.setChecked(!binding.selectCheckBox.isChecked());
        } else {
            openDetails(item);
        }
    }

    private void onApproveClicked(Results item, View view) {
        showActionDialog(item, "approve");
    }

    private void onDeclineClicked(Results item, View view) {
        showActionDialog(item, "decline");
    }

    private void onViewClicked(Results item, View view) {
        ReviewApprovalActivity.launch(activity, null, item);
    }

    private void onSelectionChanged(Results item, CompoundButton buttonView, boolean isChecked) {
        // Storing the choice on the item first lets bindSelection restore the tick when the card
        // is bound again.
        item.setSelected(isChecked);
        checkedListener.onCheckedChanged(buttonView, isChecked);
    }

    private void showActionDialog(Results item, String action) {
        // The item is passed in its JSON form together with the action word and the list source
        // tag; the dialog's class name serves as its fragment tag.
        DialogFragment dialog = ApprovalDismissDialog.newInstance(Gson.getInstance().toJson(item), action, "approval_list");

        dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }

    private void bindText(CustomTextView control, String value) {
        control.setText(value);
    }

    /**
     * Review-required items show only the review action, and other items show decline and approve;
     * items the user can't act on hide the whole action bar. A missing data or task object counts
     * as not needing review.
     */
    private void updateActionVisibility(Results item) {
        if (canBeApproved(item)) {
            binding.requestInclude.getRoot().setVisibility(View.VISIBLE);
            boolean isReviewItem = item.getData() != null && item.getData().getTask() != null
                    && ApprovalReviewUtil.INSTANCE.isReviewRequired(item.getData().getTask().getApprovalInfo());

            if (isReviewItem) {
                approvalActions.showReview();
            } else {
                approvalActions.showDeclineAndApprove();
            }
        } else {
            binding.requestInclude.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Outside selection mode this changes nothing, so the checkbox keeps whatever visibility it
     * had before.
     */
    private void bindSelection(boolean isSelectionModeEnabled, Results item) {
        if (isSelectionModeEnabled) {
            binding.requestInclude.getRoot().setVisibility(View.GONE);
            binding.statusIcon.setVisibility(View.GONE);
            binding.selectCheckBox.setVisibility(canBeApproved(item) ? View.VISIBLE : View.GONE);
            // The listener is removed before the stored tick is restored, so setChecked doesn't
            // report it as a user change; it is then attached again.
            binding.selectCheckBox.setOnCheckedChangeListener(null);
            binding.selectCheckBox.setChecked(item.isSelected());
            binding.selectCheckBox.setButtonTintList(ColorStateList.valueOf(UiUtil.getBrandedPrimaryColorWithDefault()));
            binding.selectCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onSelectionChanged(item, buttonView, isChecked));
        }
    }

    public void bind(int position, FragmentActivity fragmentActivity, List<Results> items, boolean isSelectionModeEnabled) {
        this.activity = fragmentActivity;

        Results item = items.get(position);

        String status = item.getCurrentStatus();
        bindStatus(status, binding.getRoot(), binding.badgeLayout, binding.dateView);

        ActivityApprovalData data = item.getData();

        if (data != null && data.getTask() != null) {
            ActivityApprovalTask task = data.getTask();
            bindActivityName(task.getAttributes(), binding.noteView);
            if (task.getApprovalInfo() != null) {
                ApprovalInfo approvalInfo = task.getApprovalInfo();
                bindModule(approvalInfo, binding.footerLayout, binding.amountView);
                populateDetails(binding.contentLayout, task, fragmentActivity);

                if (approvalInfo.getLastAssignment() != null) {
                    bindDate(binding.ownerView, approvalInfo.getLastAssignment().getDate());
                }
            }
        }

        // A missing creator record leaves nameView untouched.
        LastUpdate created = item.getCreated();
        if (created != null) {
            bindText(binding.nameView, created.getName());
        }

        bindSelection(isSelectionModeEnabled, item);
        updateActionVisibility(item);
        paintIcons();
        bindListeners(item, isSelectionModeEnabled);
    }

}
