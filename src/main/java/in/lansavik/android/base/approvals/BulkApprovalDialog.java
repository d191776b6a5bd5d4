/*
 * Approves a list of Results one request at a time, then shows a count of successes and failures.
 * show builds an AlertDialog from the activity's inflater, not the DialogFragment's own dialog,
 * and starts processing at once. processItem sends an "APPROVE" update for one index. Its success
 * or error callback records the outcome on that Results, updates the title and the progress bar,
 * and moves on to the next index. The callback for the last item shows the summary. Tapping the OK
 * text posts a DSMResponse and finishes the activity.
 */
package in.lansavik.android.base.approvals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.getvymo.android.R;

import api.ApiRequest;
import api.ResponseCallback;

import app.databinding.ProgressResultBinding;
import app.network.RetrofitClient;

import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.core.models.approvals.ApprovalRequestBody;
import in.lansavik.android.core.models.approvals.Results;
import in.lansavik.android.core.models.dsm.DSMResponse;

import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Locale;

public class BulkApprovalDialog extends DialogFragment {
    private ProgressResultBinding binding;

    /**
     * The bar's maximum is the list size. The list needs at least one item, because processItem
     * reads index 0 straight away.
     */
    private void startProcessing(List<Results> list) {
        binding.progressBar.setMax(list.size());
        binding.progressBar.setProgress(0);

        processItem(list, 0);
    }

    /**
     * Posts a DSMResponse through de.greenrobot.event.EventBus.getDefault(), then finishes the activity.
     */
    private static void closeOnDone(Activity activity, View view) {
        de.greenrobot.event.EventBus.getDefault().post(new DSMResponse());
        activity.finish();
    }

    /**
     * Counts the flags that the request callbacks set on each Results, then swaps the progress
     * group for the result group.
     */
    private void showResultSummary(List<Results> list) {
        int successCount = 0;
        int failCount = 0;
        for (Results result : list) {
            if (result.isSuccess()) {
                successCount++;
            } else {
                failCount++;
            }
        }

        binding.progressGroup.setVisibility(View.GONE);
        binding.resultGroup.setVisibility(View.VISIBLE);

        binding.successText.setText(StringUtils.getString(R.string.success_result, successCount));
        binding.failText.setText(StringUtils.getString(R.string.fail_result, failCount));
        binding.titleText.setText(StringUtils.getString(R.string.done));
    }

    /**
     * The next request starts only from the previous request's callback, so requests run one after
     * another. For example, with 3 items, the callback for index 0 sets the title to "1/3" and
     * starts index 1. The callback for index 2 shows the summary. The bar is advanced after the
     * next request has been queued.
     */
    private void processItem(List<Results> list, int index) {
        Results result = list.get(index);
        ApprovalRequestBody approvalRequestBody = buildRequestBody(result);
        if(approvalRequestBody == null) {
            return;
        }

        final ApiRequest dsmResponseApiRequest = new ApiRequest(new ResponseCallback<DSMResponse>() {
            @Override
            public void onSuccess(DSMResponse response) {
                // An item counts as a success when the response has no error object.
                result.setSuccess(response.getError() == null);

                if (index == list.size() - 1) {
                    showResultSummary(list);
                } else {
                    Object[] args = new Object[]{String.format(Locale.ENGLISH, "%d/%d", index + 1, list.size())};
                    binding.titleText.setText(StringUtils.getString(R.string.processing, args));
                    processItem(list, index + 1);
                    binding.progressBar.setProgress(binding.progressBar.getProgress() + 1);
                }
            }

            @Override
            public void onError(String message) {
                result.setSuccess(false);

                if (index == list.size() - 1) {
                    showResultSummary(list);
                } else {
                    Object[] args = new Object[]{String.format(Locale.ENGLISH, "%d/%d", index + 1, list.size())};
                    binding.titleText.setText(StringUtils.getString(R.string.processing, args));
                    processItem(list, index + 1);
                    binding.progressBar.setProgress(binding.progressBar.getProgress() + 1);
                }
            }
        });

        try {
            // Sends the item's code, the upper-cased action "APPROVE" and the built body. If a
            // GeneralSecurityException is thrown, it is only logged, and no callback runs for this
            // item.
            dsmResponseApiRequest.enqueue(RetrofitClient.getActivityApprovalApi().updateAction(result.getCode(), "approve".toUpperCase(Locale.ROOT), approvalRequestBody));
        } catch (GeneralSecurityException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, "BADF");
        }
    }

    /**
     * Missing next approvers leave that field unset and write a debug log entry. A missing
     * approval summary sets the pending count to 0. Either way a body object is returned.
     */
    public ApprovalRequestBody buildRequestBody(Results results ) {
        ApprovalRequestBody approvalRequestBody = new ApprovalRequestBody();
        try {
            approvalRequestBody.setNextApprovers(results.getData().getTask().getApprovalInfo().getNextApprovers());
        } catch (NullPointerException nullPointerException) {
            Log.d("BADF", "Next approvers are null");
        }
        try {
            approvalRequestBody.setPendingApproval(results.getApprovalSummary().getApprovalSummaryData().getPendingApprovals());
        } catch (NullPointerException nullPointerException) {
            approvalRequestBody.setPendingApproval(0);
        }

        return approvalRequestBody;
    }

    /**
     * Builds and shows the dialog directly on the given activity, without a FragmentManager.
     * Processing starts only when the dialog was created.
     */
    public void show(Activity activity, List<Results> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.dialog_bulk_approval_request, null, false);

        builder.setView(binding.getRoot());
        Dialog dialog = builder.create();

        if (dialog != null) {
            // Stops a tap outside the dialog from closing it while requests are still running.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            startProcessing(list);
        }

        binding.okayText.setOnClickListener(view -> closeOnDone(activity, view));
    }
}
