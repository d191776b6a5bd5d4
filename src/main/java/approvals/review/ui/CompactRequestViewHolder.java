/*
 * Binds a compact sent-request card from one Results item, using the base class helpers for
 * status, activity name, module, details and date, then paints the icon and wires the row click.
 * bind stores the activity and the whole list in fields. The click handler later reads them with
 * the position captured at bind time, so bind must run before any click, and the list must still
 * hold that position when the row is tapped.
 */
package approvals.review.ui;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import app.databinding.RequestSentCardBinding;

import in.lansavik.android.base.calendar.CalendarItemDetailsActivity;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.approvals.ActivityApprovalData;
import in.lansavik.android.core.models.approvals.ActivityApprovalTask;
import in.lansavik.android.core.models.approvals.ApprovalInfo;
import in.lansavik.android.core.models.approvals.Results;

import java.util.List;

public class CompactRequestViewHolder extends BaseRequestViewHolder {
    /**
     * Both this and items are set on each bind and read by openItemDetails when the row is
     * clicked.
     */
    private FragmentActivity activity;
    private List<Results> items;
    private final RequestSentCardBinding binding;

    public CompactRequestViewHolder(ViewDataBinding binding, ViewHolderClickListener viewClickListener) {
        super(binding, viewClickListener);
        // The cast fails with ClassCastException unless a RequestSentCardBinding is passed.
        this.binding = (RequestSentCardBinding) binding;
    }

    private void bindClickListener(int position) {
        binding.row1.setOnClickListener(view -> onItemClicked(position, view));
    }

    private void onItemClicked(int position, View view) {
        openItemDetails(position);
    }

    private void paintIcon() {
        UiUtil.paintImageInBrandedColor(this.binding.icon2.getDrawable());
    }

    private void openItemDetails(int position) {
        // Opens details for the item at the stored position, passing only its code and current
        // status; the remaining arguments are null and the last is true.
        CalendarItemDetailsActivity.openCalendarItemApproval(this.activity, null, this.items.get(position).getCode(),
                this.items.get(position).getCurrentStatus(), null,
                null, null, null, true);
    }

    public void bind(int position,
                     FragmentActivity fragmentActivity,
                     List<Results> items) {
        this.activity = fragmentActivity;
        this.items = items;
        Results item = items.get(position);

        String status = item.getCurrentStatus();
        // The status label is written into text1, with statusLayout as its chip background.
        bindStatus(status, binding.getRoot(), binding.statusLayout, binding.text1);

        ActivityApprovalData data = item.getData();

        // Module, details and date need both a task and its approval info; when either is missing,
        // those views keep what an earlier bind put there.
        if (data != null && data.getTask() != null) {
            ActivityApprovalTask task = data.getTask();
            bindActivityName(task.getAttributes(), binding.text4);
            if (task.getApprovalInfo() != null) {
                ApprovalInfo approvalInfo = task.getApprovalInfo();
                bindModule(approvalInfo, binding.row2, binding.text2);
                populateDetails(binding.contentLayout, task, fragmentActivity);

                if (approvalInfo.getLastAssignment() != null) {
                    bindDate(binding.text3, approvalInfo.getLastAssignment().getDate());
                }
            }
        }

        paintIcon();
        bindClickListener(position);
    }

}
