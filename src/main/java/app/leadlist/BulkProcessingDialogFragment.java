/*
 * Shows a progress dialog for a bulk operation that the user cannot cancel. It is built as an
 * AlertDialog from an inflated data-binding layout instead of through DialogFragment's own view
 * lifecycle. show must run first, because it sets the activity, binding and dialog that
 * updateProgress and showResult use. updateProgress moves the bar and the processing label
 * forward. showResult hides the content group and shows the footer with the success, fail and
 * pending counts. The close icon and the start label each dismiss the dialog and post EventBus
 * events. The icon also finishes the activity, while the label calls the refresh listener.
 */
package app.leadlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.getvymo.android.R;

import events.EventBus;

import in.lansavik.android.base.bulklist.ui.BulkVoListActivity;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.dsm.DSMResponse;

import app.brilavan.BrilaVanRefreshListener;
import app.databinding.PlotBaseBinding;
import app.ui.model.LabeledToggle;

public class BulkProcessingDialogFragment extends DialogFragment {

    private AlertDialog dialog;
    private PlotBaseBinding binding;
    private Activity activity;

    /**
     * Does nothing while dialog is null, that is before show has run. Otherwise it dismisses the
     * dialog, posts the toggle event and then finishes the given activity.
     */
    private void onCloseClicked(Activity activity, View view) {
        if (dialog != null) {
            dialog.dismiss();
            EventBus.getDefault().post(new LabeledToggle(true, "BPDF"));
            activity.finish();
        }
    }

    /**
     * Both events are posted even if dialog is null. The refresh callback and the dismissal happen
     * only once show has created the dialog.
     */
    private void onStopClicked(BrilaVanRefreshListener refreshListener, View view) {
        EventBus.getDefault().post(new DSMResponse());
        EventBus.getDefault().post(new LabeledToggle(true, "BPDF"));
        if (dialog != null) {
            refreshListener.onRefresh();
            dialog.dismiss();
        }
    }

    public void show(Activity activity, BrilaVanRefreshListener refreshListener, int totalCount) {
        this.activity = activity;
        // Inflated with no parent and not attached, because the AlertDialog builder becomes the
        // container through setView.
        binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.bulk_processing_dialog_fragment, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(binding.getRoot());
        dialog = builder.create();
        binding.mIcon.setOnClickListener((view) -> {
            onCloseClicked(activity, view);
        });
        binding.mLabelStart.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        binding.mLabelStart.setOnClickListener((view) -> {
            onStopClicked(refreshListener, view);
        });
        if (dialog != null) {
            // With both flags off, the back key and taps outside cannot close the dialog, so only
            // the icon or the start label can close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            // The maximum is set before the first updateProgress call, so the bar starts empty and
            // the label reads, for example, 0/25.
            binding.mProgress.setMax(totalCount);
            updateProgress(0, totalCount);
        }
    }

    /**
     * A count label is shown only when its count is above zero; a zero leaves that label's
     * visibility as it was. For BulkVoListActivity, the close icon appears, and on failures the
     * start label is retitled, but it still calls onStopClicked.
     */
    public void showResult(int success, int fail, int pending) {
        if (activity instanceof BulkVoListActivity) {
            binding.mIcon.setVisibility(View.VISIBLE);
        }
        binding.mGroupContent.setVisibility(View.GONE);
        binding.mGroupFooter.setVisibility(View.VISIBLE);
        binding.mLabelHint.setText(StringUtils.getString(R.string.done));
        if (success > 0) {
            binding.mLabelExtra.setVisibility(View.VISIBLE);
            binding.mLabelExtra.setText("  " + StringUtils.getString(R.string.success_result, success));
        }
        if (fail > 0) {
            binding.mTitle.setVisibility(View.VISIBLE);
            binding.mTitle.setText("  " + StringUtils.getString(R.string.fail_result, fail));
            if (activity instanceof BulkVoListActivity) {
                binding.mLabelStart.setText(R.string.show_list_of_failed_leads);
            }
        }
        if (pending > 0) {
            binding.mLabelCenter.setVisibility(View.VISIBLE);
            binding.mLabelCenter.setText("  " + StringUtils.getString(R.string.pending_result, pending));
        }
    }

    /**
     * Throws if show has not run, because binding is still null. maxValue only feeds the label
     * text: updateProgress(12, 40) shows 12/40, while the bar keeps the maximum set in show.
     */
    public void updateProgress(int value, int maxValue) {
        binding.mProgress.setProgress(value);
        binding.mLabelHint.setText(StringUtils.getString(R.string.processing, value + "/" + maxValue));
    }
}
