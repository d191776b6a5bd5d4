package in.lansavik.android.base.approvals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.getvymo.android.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.config.DataController;
import app.databinding.BulkApprovalFragmentBinding;

/**
 * Bottom sheet that introduces bulk approval once: after the user taps its button it is not shown
 * again.
 */
public class BaseFormBinding extends BottomSheetDialogFragment {

    static final String PREF_BULK_APPROVAL_FTUJ = "pref_bulk_approval_ftuj";

    public static BaseFormBinding newInstance() {
        return new BaseFormBinding();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        BulkApprovalFragmentBinding binding = BulkApprovalFragmentBinding.inflate(inflater, container, false);
        // The binding's secondaryText is the title view and primaryText the text below it.
        binding.subtitleText.setText(R.string.new_label);
        binding.secondaryText.setText(R.string.bulk_approval_ftuj_title);
        binding.primaryText.setText(R.string.bulk_approval_ftuj_text);
        binding.approveButton.setText(R.string.got_it);
        binding.approveButton.setOnClickListener(v -> {
            DataController.setBooleanPrefValue(PREF_BULK_APPROVAL_FTUJ, true);
            dismiss();
        });
        return binding.getRoot();
    }
}
