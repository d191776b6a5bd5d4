/*
 * A bottom sheet that collects reason inputs before one approval item is approved or declined. The
 * arguments set by newInstance carry the item as JSON, the action and a source. onViewCreated
 * takes the activity-scoped ReviewApprovalViewModel and parses the item into Results before
 * calling setupInputFields, because the setup code and the click handlers read both fields.
 * setupInputFields resolves an approval config code, loads that config's input list and shows it
 * in an InputFieldsGroup; if no inputs load, it shows an error text instead. On submit, the filled
 * group goes to the view model, which calls back to dismiss the sheet or report an error.
 */
package in.lansavik.android.base.approvals;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.getvymo.android.R;

import in.lansavik.android.base.approvals.viewmodel.ReviewApprovalViewModel;
import in.lansavik.android.base.common.FilterBottomSheet;
import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.Invokable;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.approvals.Results;
import in.lansavik.android.core.models.config.ApprovalConfig;
import in.lansavik.android.core.models.config.ApprovalConfigMapping;
import in.lansavik.android.core.models.config.ModuleTaskConfig;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.utils.CustomCloner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.approval.ApprovalHelper;
import app.databinding.ButtonBarBinding;
import app.settings.AppConfig;
import app.config.ConfigAccessor;

/**
 * Purpose - This class is for returning approval dismiss dialog fragment.
 */
public class ApprovalDismissDialog extends FilterBottomSheet {
    private static final String ARG_APPROVAL_ITEM = "approval_item";
    private static final String ARG_APPROVAL_ACTION = "approval_action";
    private ButtonBarBinding binding;
    private InputFieldsGroup inputFieldsGroup;
    private ReviewApprovalViewModel viewModel;
    /**
     * Set only in onViewCreated from the JSON item argument, so it is null until then and every
     * lookup below runs after it is set.
     */
    private Results approvalResults;
    /**
     * Bundle key for the source; the value "review" switches both the config lookup and the submit
     * path.
     */
    private static final String ARG_KEY_NAME = "source";

    /**
     * Returns null when there are no arguments or no action. Callers compare it only with
     * "approve" and "decline", so any other value leaves the input list empty and shows the error
     * text.
     */
    private String getApprovalAction() {
        return getArguments() != null ? getArguments().getString(ARG_APPROVAL_ACTION, null) : null;
    }

    /**
     * Task-type approvals find the code by scanning a mapping list, taken from the named module or
     * else from the user task config. Other types leave the lookup to
     * ApprovalHelper.findApprovalMapping. The task branch reads the approvalResults field rather
     * than the parameter. A null anywhere in the getter chains is thrown to the caller as
     * NullPointerException.
     */
    private String resolveApprovalConfigCode(Results results) throws NullPointerException {
        String type = approvalResults.getData().getTask().getApprovalInfo().getType();

        if("task".equals(type)) {
            String taskCode = approvalResults.getData().getTask().getApprovalInfo().getActionData().getTaskCode();
            String action = approvalResults.getData().getTask().getApprovalInfo().getAction();
            String module = approvalResults.getData().getTask().getApprovalInfo().getActionData().getModule();
            String mode = approvalResults.getData().getTask().getApprovalInfo().getActionData().getMode();

            // An empty module or the module "user" falls through to the user task config, and the
            // result is null when that config is absent.
            if(!TextUtils.isEmpty(module) && !"user".equals(module)) {
                return findApprovalConfigCode(ConfigAccessor.getModuleByCode(module).getApprovalConfigMapping(), taskCode, action, mode);
            } else {
                ModuleTaskConfig userTaskConfig = ConfigAccessor.getUserTaskConfig2();
                if (userTaskConfig != null) {
                    return findApprovalConfigCode(userTaskConfig.getApprovalConfigMapping(), taskCode, action, mode);
                } else {
                    return null;
                }
            }
        } else {
            ApprovalConfigMapping approvalConfigMapping = ApprovalHelper.instance.findApprovalMapping(results.getData().getTask().getApprovalInfo());
            if(approvalConfigMapping != null) {
                return approvalConfigMapping.getApprovalConfigCode();
            } else {
                return null;
            }
        }
    }

    /**
     * Returns the code of the first mapping whose task code matches and whose action matches
     * ignoring case. A "create" action also matches by mode: "scheduled" pairs with
     * "schedule_activity" and "logged" pairs with "log_activity". For example, taskCode "t1",
     * action "create" and mode "logged" match a mapping (t1, log_activity). Returns null when no
     * mapping matches, including for an empty list.
     */
    private String findApprovalConfigCode(List<ApprovalConfigMapping> approvalConfigMapping, String taskCode, String action, String mode) {
        for (ApprovalConfigMapping configMapping : approvalConfigMapping) {
            if(configMapping.getTaskCode().equals(taskCode)) {
                if(configMapping.getAction().toLowerCase(Locale.ROOT).equalsIgnoreCase(action) && configMapping.getTaskCode().equals(taskCode)) {
                    return configMapping.getApprovalConfigCode();
                } else if(action.equalsIgnoreCase("create") &&
                        (mode.equalsIgnoreCase("scheduled") && configMapping.getAction().equalsIgnoreCase("schedule_activity") ||
                                mode.equalsIgnoreCase("logged") && configMapping.getAction().equalsIgnoreCase("log_activity"))) {
                    return configMapping.getApprovalConfigCode();
                }
            }
        }
        return null;
    }

    /**
     * Used only on the review path, to pick the field-level config and the field to update.
     * Returns null when the key is unset and "" when there are no arguments.
     */
    private String getCode() {
        return getArguments() != null ? getArguments().getString("code", null) : "";
    }

    /**
     * Takes the config by code from AppConfig.getApprovalSetting(). On the review path it narrows
     * that config to the field-level entry for getCode(). It then reads the default approve or
     * reject input names and maps each name to the module's or user's InputFieldType, keeping
     * their order and skipping unknown names. For example, names ["reason","remarks"] with only
     * "reason" known give a one-field list. Any NullPointerException on the way is logged and
     * returns null instead of a list.
     */
    private List<InputFieldType> loadInputFields(String approvalConfigCode, Results results) {
        List<InputFieldType> inputFieldsList = new ArrayList();
        try {
            // Load corresponding approval config
            ApprovalConfig approvalModuleConfig = AppConfig.getApprovalSetting().get(approvalConfigCode);
            if ("review".equals(getSource())) {
                approvalModuleConfig = approvalModuleConfig.getFieldLevelInputs().get(getCode());
            }
            List<String> inputFields = new ArrayList<>();
            if ("approve".equals(getApprovalAction())) {
                inputFields = approvalModuleConfig.getApproveInputs().getDefault();
            } else if ("decline".equals(getApprovalAction())) {
                inputFields = approvalModuleConfig.getRejectInputs().getDefault();
            }
            // Each link is checked, so a missing link leaves moduleCode as "" instead of throwing.
            String moduleCode = "";
            if (results.getData() != null && results.getData().getTask() != null && results.getData().getTask().getApprovalInfo() != null
                    && results.getData().getTask().getApprovalInfo().getActionData() != null)
                moduleCode = results.getData().getTask().getApprovalInfo().getActionData().getModule();

            // An empty or missing field map adds nothing, so the list stays empty and the caller
            // shows the error text.
            Map<String, InputFieldType> inputFieldMap = CommonUtils.INSTANCE.getInputFieldsFromModuleOrUserConfig(moduleCode);
            if (!Util.isMapEmpty(inputFieldMap)) {
                for (int i = 0; i < inputFields.size(); i++) {
                    InputFieldType inputFieldTypeFromModule = inputFieldMap.get(inputFields.get(i));
                    if(inputFieldTypeFromModule != null) {
                        inputFieldsList.add(inputFieldTypeFromModule);
                    }
                }
            }

        } catch (NullPointerException ex) {
            Log.e("ApprovalDismissDialog", "There is issue in parsing while picking the inputs: " + ex.getMessage());
            return null;
        }
        return inputFieldsList;
    }

    /**
     * Returns null when the key is unset and "" when there are no arguments. Neither equals
     * "review", so both take the submitAction path.
     */
    private String getSource() {
        return getArguments() != null ? getArguments().getString(ARG_KEY_NAME, null) : "";
    }

    /**
     * Button texts are set first, then the code is resolved and the inputs are loaded. The group
     * is built from the deepClone result, not from the list returned by config.
     */
    private void setupInputFields(View view, Bundle savedInstanceState) {
        updateButtonTexts();
        String approvalConfigCode = resolveApprovalConfigCode(approvalResults);
        List<InputFieldType> approvalInputs = loadInputFields(approvalConfigCode, approvalResults);
        List<InputFieldType> deepCloneApprovalInputs =
                CustomCloner.getInstance().deepClone(approvalInputs);
        // With no inputs, the title shows the action's error message and the button row is hidden,
        // so nothing can be submitted.
        if(Util.isListEmpty(deepCloneApprovalInputs)) {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.buttonRow.setVisibility(View.GONE);
            binding.titleText.setText(ApprovalHelper.instance.getErrorMessage(getApprovalAction(), getContext()));
        } else {
            binding.titleText.setVisibility(View.GONE);
            binding.buttonRow.setVisibility(View.VISIBLE);
            // Fields open in WRITE mode, and the group's view is appended to the R.id.input_fields
            // container.
            inputFieldsGroup = new InputFieldsGroup((AppCompatActivity) getActivity(),
                    savedInstanceState,
                    null,
                    null,
                    null,
                    deepCloneApprovalInputs,
                    EditMode.WRITE,
                    false,
                    UiUtil.getVymoEventBus(),
                    null,
                    null);

            ((ViewGroup) view.findViewById(R.id.input_fields)).addView(
                    inputFieldsGroup.getView());
        }

        // Runs after a successful submit or field update and closes the sheet.
        Invokable invokable = () -> {
            dismissDialog();
        };

        // Reports a failed submit; see showError.
        Consumer<String> errorResponseCallback = message -> {
            showError(message);
        };

        // negativeButton carries the "yes, approve/decline" text set in updateButtonTexts and
        // submits. positiveButton carries the "no, cancel" text and only dismisses.
        binding.negativeButton.setOnClickListener(v -> onSubmitClicked(invokable, errorResponseCallback, v));
        binding.positiveButton.setOnClickListener(v -> onCancelClicked(v));
    }

    private void showError(String message) {
        // Hides the progress dialog opened in onSubmitClicked before showing the message as a
        // short toast.
        VymoProgressDialog.hide();
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    private void dismissDialog() {
        dismiss();
    }

    /**
     * The review path hands the field code, the group and the action to updateFieldValue without a
     * progress dialog. Every other source shows a loading dialog and calls submitAction with the
     * full Results and the source.
     */
    private void onSubmitClicked(Invokable invokable, Consumer<String> errorResponseCallback, View view) {
        if ("review".equals(getSource())) {
            viewModel.updateFieldValue(getCode(), inputFieldsGroup, getApprovalAction(), invokable);
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                VymoProgressDialog.show(activity, activity.getString(R.string.loading));
            }
            viewModel.submitAction(getApprovalAction(), approvalResults, getSource(), inputFieldsGroup, errorResponseCallback, invokable);
        }
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * item must be JSON for Results, because onViewCreated parses it. The "code" argument read by
     * getCode is not set here.
     */
    public static ApprovalDismissDialog newInstance(String item, String action, String source) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_APPROVAL_ITEM, item);
        arguments.putString(ARG_APPROVAL_ACTION, action);
        arguments.putString(ARG_KEY_NAME, source);
        ApprovalDismissDialog fragment = new ApprovalDismissDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Any action other than "approve" or "decline" keeps the button texts from the layout.
     */
    private void updateButtonTexts() {
        if ("approve".equals(getApprovalAction())) {
            binding.negativeButton.setText(getString(R.string.yes_approve));
            binding.positiveButton.setText(getString(R.string.no_cancel));
        } else if ("decline".equals(getApprovalAction())) {
            binding.negativeButton.setText(getString(R.string.yes_decline));
            binding.positiveButton.setText(getString(R.string.no_cancel));
        }
    }

    /**
     * Every action except "approve", null included, gets the dismissing title.
     */
    @Override
    protected String getHeaderTitle() {
        if ("approve".equals(getApprovalAction())) {
            return getString(R.string.reason_for_approval);
        } else {
            return getString(R.string.reason_for_dismissing);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the sheet's own context, and the bound root is returned as the view.
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(getContext()),
                R.layout.bottomsheet_activity_approval_dismiss,
                container,
                true);
        return binding.getRoot();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Scoped to the activity, so this sheet shares the view model instance with other users of
        // the same activity.
        viewModel = new ViewModelProvider(getActivity()).get(ReviewApprovalViewModel.class);
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is used without a null check here, so the sheet must be created through
        // newInstance or with arguments set.
        String approvalItem = getArguments().getString(ARG_APPROVAL_ITEM);
        approvalResults = Gson.getInstance().fromJson(approvalItem, Results.class);

        setupInputFields(view, savedInstanceState);
    }
}
