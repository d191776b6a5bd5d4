/*
 * Base for approval-request list rows that fills the shared card parts from an approval task: a
 * status chip, the activity name, the module footer, the assignment date and a details block of
 * generated text rows. Subclasses call the protected bind helpers from their own bind methods,
 * passing the views of their own layout. populateDetails rebuilds the details block by running the
 * additional-info row first and then the attribute rows into the same container, so rows always
 * appear in that order. Helpers that find their data missing leave the target view as it was.
 */
package approvals.review.ui;

import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.getvymo.android.R;

import app.config.ConfigAccessor;
import app.ui.adapter.ItemViewHolder;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.approvals.ActivityApprovalAttribute;
import in.lansavik.android.core.models.approvals.ActivityApprovalTask;
import in.lansavik.android.core.models.approvals.ApprovalInfo;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class BaseRequestViewHolder extends ItemViewHolder {
    private static final String TAG = "RequestsViewHolder";

    public BaseRequestViewHolder(ViewDataBinding binding, ViewHolderClickListener viewHolderClickListener) {
        super(binding, viewHolderClickListener);
    }

    /**
     * Adds one row only when the additional info is non-empty; the text is parsed as HTML in
     * legacy mode and kept spannable so the spans from the markup survive.
     */
    private void addAdditionalInfo(LinearLayout parent, ActivityApprovalTask task, FragmentActivity fragmentActivity) {
        if (task.getApprovalInfo() != null && !TextUtils.isEmpty(task.getApprovalInfo().getAdditionalInfo())) {
            CustomTextView text = new CustomTextView(fragmentActivity);
            text.setText(HtmlCompat.fromHtml(task.getApprovalInfo().getAdditionalInfo(), HtmlCompat.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
            // getDimension already returns pixels, so the size is set in PX units to avoid scaling
            // it a second time; the same holds for the other rows below.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragmentActivity.getResources().getDimension(R.dimen.text_size_12sp));
            parent.addView(text);
        }
    }

    /**
     * Adds a semi-bold header built from the approval_for string and the task's action, then one
     * regular-weight row per description field; each part is skipped when its data is null or
     * empty.
     */
    private void addAttributeViews(LinearLayout parent, ActivityApprovalTask task, FragmentActivity fragmentActivity) {
        if (task.getAttributes() != null && task.getAttributes().getAction() != null) {
            CustomTextView text = new CustomTextView(fragmentActivity);
            text.setCustomTypeFace(StringUtils.getString(R.string.font_semi_bold));
            text.setText(StringUtils.getString(R.string.approval_for, task.getAttributes().getAction()));
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragmentActivity.getResources().getDimension(R.dimen.text_size_12sp));
            text.setTextColor(ContextCompat.getColor(fragmentActivity, R.color.vymo_dark));
            parent.addView(text);
        }

        if (task.getApprovalInfo() != null && !Util.isListEmpty(task.getApprovalInfo().getDescriptionFields())) {
            for (InputFieldValue fieldValue : task.getApprovalInfo().getDescriptionFields()) {
                // Plain concatenation, so a null name or value shows up as the text "null", e.g.
                // "Region : null".
                String text = fieldValue.getName() + " : " + fieldValue.getValue();

                CustomTextView customTextView = new CustomTextView(fragmentActivity);
                customTextView.setCustomTypeFace(StringUtils.getString(R.string.font_regular));
                customTextView.setText(text);
                customTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragmentActivity.getResources().getDimension(R.dimen.text_size_12sp));
                customTextView.setTextColor(ContextCompat.getColor(fragmentActivity, R.color.vymo_dark));
                parent.addView(customTextView);
            }
        }
    }

    /**
     * Tints the shared rounded background drawable with bgColor and sets it on the container, then
     * puts the label into the given text view with 6dp horizontal and 3dp vertical padding.
     */
    private void applyStatusChip(String label, int bgColor, int textColor, RelativeLayout container, CustomTextView view) {
        UiUtil.setDrawable(container, UiUtil.getBackgroundDrawableAfterApplyingColor(
                ContextCompat
                        .getDrawable(VymoApplication.getAppContext(), R.drawable.rounded_corner_red_background),
                bgColor));

        view.setText(label);
        view.setPadding(UiUtil.getDpToPixel(6), UiUtil.getDpToPixel(3), UiUtil.getDpToPixel(6), UiUtil.getDpToPixel(3));
        view.setTextColor(textColor);
    }

    /**
     * Label and colors are chosen from the status code. Pending and approved match in any letter
     * case, but declined must match exactly. Any other status, including null, leaves the chip
     * unchanged.
     */
    protected void bindStatus(String status, View root, RelativeLayout badgeLayout, CustomTextView dateView) {
        if ("APPROVAL_PENDING".equalsIgnoreCase(status)) {
            applyStatusChip(StringUtils.getString(R.string.approval_requested), root.getResources().getColor(R.color.subtitle_bg),
                    root.getResources().getColor(R.color.vymo_text_color_3), badgeLayout, dateView);
        } else if ("APPROVAL_APPROVED".equalsIgnoreCase(status)) {
            applyStatusChip(StringUtils.getString(R.string.request_approved), root.getResources().getColor(R.color.green_light),
                    root.getResources().getColor(R.color.green_dark), badgeLayout, dateView);
        } else if ("APPROVAL_DECLINED".equals(status)) {
            applyStatusChip(StringUtils.getString(R.string.request_dismissed), root.getResources().getColor(R.color.red_light),
                    root.getResources().getColor(R.color.red_dark), badgeLayout, dateView);
        }
    }

    protected void populateDetails(LinearLayout parent, ActivityApprovalTask task, FragmentActivity fragmentActivity) {
        // Clearing first keeps a second bind on the same container from stacking new rows under
        // those from an earlier call.
        parent.removeAllViews();
        addAdditionalInfo(parent, task, fragmentActivity);
        addAttributeViews(parent, task, fragmentActivity);
    }

    /**
     * approvalInfo must not be null. The module is looked up by the code in the action data; the
     * footer is made visible only when a module with a non-empty name is found, and this method
     * never hides it.
     */
    protected void bindModule(ApprovalInfo approvalInfo, LinearLayout footerLayout, CustomTextView amountView) {
        if (approvalInfo.getActionData() != null && approvalInfo.getActionData().getModule() != null) {
            ModulesListItem module = ConfigAccessor.getModuleByCode(approvalInfo.getActionData().getModule());

            if (module != null && !TextUtils.isEmpty(module.getName())) {
                footerLayout.setVisibility(View.VISIBLE);
                amountView.setText(module.getName());
            }
        }
    }

    protected void bindDate(CustomTextView dateView, String date) {
        // Any exception from the conversion or from setting the text is logged, so a malformed
        // date leaves the view's previous text in place.
        try {
            dateView.setText(DateUtil.convertDateStringToLong(date));
        } catch (Exception e) {
            Log.e(TAG, "Failed to set vales in " + TAG + ": " + e);
        }
    }

    protected void bindActivityName(ActivityApprovalAttribute activityApprovalAttribute, CustomTextView noteView) {
        // A null attribute object leaves the note view untouched rather than clearing it.
        if (activityApprovalAttribute != null) {
            noteView.setText(activityApprovalAttribute.getActivityName());
        }
    }
}
