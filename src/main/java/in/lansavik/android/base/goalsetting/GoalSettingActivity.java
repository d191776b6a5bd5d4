/*
 * Drives a form for setting monthly targets: records picked in the "__vos" referral field and
 * business metrics picked in "select_goal" become target cards, each with a number input,
 * read-only frequency and date rows and a potential card loaded from the server. initForm reads
 * the lead code and start state from the intent; with a module it builds the assignment group,
 * otherwise it first asks for a module through the "gsa_module" spinner. Picker results come back
 * through onActivityResult, which fills leadCodeNames and goalCodeNames and, once both are
 * non-empty, shows the card list. In lead flow the cards are the chosen metrics for one lead;
 * otherwise they are the chosen records for the first metric. submit checks every target field,
 * and submitWithRefresh posts one metric entry per card and returns RESULT_OK with a celebration
 * flag.
 */
package in.lansavik.android.base.goalsetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import api.ApiRequest;
import api.ResponseCallback;
import goal.cards.TargetCardAdapter;
import app.celebration.CelebrationItem;
import app.dialog.confirm.ConfirmationDialogConfig;
import app.dialog.confirm.ConfirmationDialogFragment;
import app.dialog.confirm.DefaultConfirmationListener;
import events.EventBus;
import goal.GoalSettingInstrumentation;
import app.ui.model.LabeledToggle;
import app.settings.AppConfig;
import app.view.CardCallbacks;
import app.view.CardView;

import in.lansavik.android.base.common.BaseAddActivity;
import in.lansavik.android.base.inputfields.InputFieldTypeExtKt;
import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.base.inputfields.ParentInputField;
import in.lansavik.android.base.inputfields.SelectionInputField;
import in.lansavik.android.base.inputfields.TextInputField;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.MarginItemDecoration;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.events.TextFieldValueChangedEvent;
import in.lansavik.android.core.models.goals.BusinessMetricsCodeName;
import in.lansavik.android.core.models.goals.GSPartnerRequest;
import in.lansavik.android.core.models.goals.PartnerBusinessMetrics;
import in.lansavik.android.core.models.goals.PartnerGoalSettingConfig;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import in.lansavik.android.core.utils.VymoDateFormats;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoalSettingActivity extends BaseAddActivity {
    /**
     * Fixed frequency sent with both the potential lookup and each submitted metric; every date
     * range here is the current month.
     */
    private static final String FREQUENCY_VALUE = "monthly";

    /**
     * Code of a single lead from the "code" extra; when set, the referral field is preset with it
     * and locked, and together with a module it turns on lead flow.
     */
    private String leadCode;
    private LinearLayout aimLayout;
    /**
     * Target number inputs keyed by the card key the adapter reports; insertion order matters
     * because buildPartnerRequest pairs the n-th entry with the n-th code name of the card list.
     * The same map is handed to the adapter and the instrumentation.
     */
    private final Map<String, CardCallbacks> targetFields = new LinkedHashMap<>();
    /**
     * Created on the first call to showAimToAchieve and null until then, which onStop and
     * setupGoalGroup check.
     */
    private TargetCardAdapter targetAdapter;
    /**
     * Selected records as code/name pairs, filled from the "__vos" picker result or from the lead
     * passed in the intent.
     */
    private final List<CodeName> leadCodeNames = new ArrayList<>();
    /**
     * Selected business metrics from the "select_goal" picker result.
     */
    private final List<CodeName> goalCodeNames = new ArrayList<>();
    private ModulesListItem module;
    /**
     * Last value typed into the default target field; copied to every target field and to cards
     * added later while the default input is shown.
     */
    private String defaultTargetValue;
    /**
     * True while the default target input is expanded; it also stops the server potential from
     * overwriting target values.
     */
    private boolean defaultInputVisible;
    /**
     * Reused for every removal; only its stored index changes between uses.
     */
    private RemoveTargetAction removeAction;
    /**
     * Reused for every removal; only its message changes between uses.
     */
    private ConfirmationDialogConfig confirmDialog;
    /**
     * Kept so that every input field and group built after initForm restores from the same bundle.
     */
    private Bundle savedState;
    /**
     * The "goals_to_assign" group; kept so a module change refills its fields instead of adding a
     * second group.
     */
    private InputFieldsGroup goalGroup;

    /**
     * Adds a hint label and an input to the layout. Only fields whose code starts with
     * "gsa_target" are recorded in targetFields under index, so the "default_gsa_target",
     * "gsa_frequency" and "gsa_date" fields added through here are shown but never validated or
     * submitted as targets.
     */
    private void addTargetField(LinearLayout linearLayout, InputFieldType inputFieldType, boolean isMarginTop, String index) {
        ParentInputField inputField = InputFieldTypeExtKt.createInputField(inputFieldType, this, savedState, null,
                EditMode.WRITE, getEventBus(), getModuleCode());
        View hintView = getLayoutInflater().inflate(R.layout.inputfield_hint_layout, null);
        TextView hintTextView = hintView.findViewById(R.id.label);
        String hintText = inputFieldType.getHint();
        // Required fields get an asterisk, e.g. hint "Target" becomes "Target*", and the required
        // flag also decides the hint colouring below.
        if (inputFieldType.isRequired()) {
            hintText = hintText + "*";
        }

        // Extra bottom padding on the label is applied only when isMarginTop is set.
        if (isMarginTop) {
            hintTextView.setPadding(0, 0, 0, UiUtil.getDimension(R.dimen.tiny_padding));
        }
        hintTextView.setText(UiUtil.getHintWithRequiredColor(hintText, inputFieldType.isRequired()));
        linearLayout.addView(hintView);
        // Read-only types show the field's read-only view, so the frequency and date rows cannot
        // be edited.
        linearLayout.addView(inputFieldType.isReadOnly() ? inputField.getReadOnlyView() : inputField.getView());

        if (inputFieldType.getCode().startsWith("gsa_target")) {
            targetFields.put(index, inputField);

            ((TextInputField) inputField).setRequestFocus(true);

            // A new card starts with the default value only when the default input is shown and
            // holds text; otherwise it stays empty until the potential lookup may fill it.
            if (defaultInputVisible && !TextUtils.isEmpty(defaultTargetValue)) {
                inputField.setValue(defaultTargetValue);
            }
        }
    }

    /**
     * Inflates one name/value row per stat and appends it to statsLayout in list order.
     */
    private void addMetricStats(List<PartnerBusinessMetrics.Stats> statsList, LinearLayout statsLayout) {
        for (PartnerBusinessMetrics.Stats stats : statsList) {
            View statView = getLayoutInflater().inflate(R.layout.gsa_single_info, null);
            ((CustomTextView) statView.findViewById(R.id.tv_name)).setText(stats.getName());
            ((CustomTextView) statView.findViewById(R.id.tv_value)).setText(stats.getValue());
            statsLayout.addView(statView);
        }
    }

    /**
     * Builds the "aim_to_achieve" group on the first call only, then on every call hands the
     * current card list to the adapter: the metrics in lead flow and the records otherwise.
     * createGoalGroup is passed through to setItems unchanged.
     */
    private void showAimToAchieve(boolean createGoalGroup) {

        if (targetAdapter == null) {
            InputFieldsGroup group = new InputFieldsGroup(this, savedState, "aim_to_achieve",
                    getString(R.string.aim_to_achieve), null, null, EditMode.WRITE,
                    false, getEventBus(), getModuleCode(), null);
            group.setSectionToggleListener(GoalSettingInstrumentation.getInstance()
                    .sectionToggleListener("Goal Card Section"));
            addFieldWithView("aim_to_achieve", group);
            group.setMarginTop(UiUtil.getDpToPixel(16));
            aimLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.gsa_aim_to_achieve, null);
            group.setContainerView(aimLayout);
            // setupTargetList creates targetAdapter, which must exist before the setItems call
            // below; the default target and add button both need aimLayout inflated above.
            setupTargetList();
            setupDefaultTarget();
            setupAddGoalButton();
        }
        targetAdapter.setItems(isLeadFlow() ? goalCodeNames : leadCodeNames, createGoalGroup);
    }

    /**
     * Builds the two-field assignment group: the metric picker and the referral picker labelled
     * with the module name. With a lead code the lead is preset as the referral value, added to
     * leadCodeNames, and the referral field is made read-only.
     */
    private void setupGoalGroup() {
        InputFieldType goalField = createGoalField();
        InputFieldType referralField = createReferralField();
        List<InputFieldType> inputFieldTypes = new ArrayList<>();
        inputFieldTypes.add(goalField);
        inputFieldTypes.add(referralField);

        List<InputFieldValue> inputFieldValues = new ArrayList<>();
        if (leadCode != null) {
            inputFieldValues.add(createLeadValue());
            referralField.setReadOnly(true);
        }

        // On a module change the existing group is refilled in place and the target cards are
        // cleared, since they came from the old selections.
        if (goalGroup != null) {
            goalGroup.updateFields(inputFieldTypes, savedState, inputFieldValues, EditMode.WRITE);
            if (targetAdapter != null) {
                targetAdapter.clear();
            }
        } else {
            String title = getString(isLeadFlow() ? R.string.goals_to_assign : R.string.goal_to_assign_general);
            goalGroup = new InputFieldsGroup(this, savedState, "goals_to_assign", title,
                    inputFieldValues, inputFieldTypes, EditMode.WRITE,
                    false, getEventBus(), getModuleCode(), null);
            goalGroup.setSectionToggleListener(GoalSettingInstrumentation.getInstance()
                    .sectionToggleListener("Assignment Detail"));
            addFieldWithView("goals_to_assign", goalGroup);
        }
    }

    /**
     * Shown only when no module came with the intent; its "gsa_module" result leads to
     * setupGoalGroup in onActivityResult. The group is held in a local variable, not in the
     * goalGroup field, so setupGoalGroup later creates a separate group.
     */
    private void setupAssignmentType() {
        InputFieldType moduleField = createModuleField();
        List<InputFieldType> types = new ArrayList<>();
        types.add(moduleField);

        InputFieldsGroup goalGroup = new InputFieldsGroup(this, savedState, "type_of_assignment",
                getString(R.string.gsa_type_of_assignment), null, types, EditMode.WRITE,
                false, getEventBus(), getModuleCode(), null);
        goalGroup.setSectionToggleListener(GoalSettingInstrumentation.getInstance()
                .sectionToggleListener("Goal Assignment Type"));
        addFieldWithView("type_of_assignment", goalGroup);

    }

    /**
     * Fetches the server potential for one card for the current month and fills the card's info
     * layout. The pair sent depends on the flow: in lead flow the record is the first of
     * leadCodeNames and the metric is the card key; otherwise the card key is the record and the
     * metric is the first of goalCodeNames.
     */
    private void loadTargetPotential(String potentialMetricCode, View potentialInfoLayout) {
        final String startDate = VymoDateFormats.getFormatYMD().format(DateUtil.getStartDateOfMonth());
        final String endDate = VymoDateFormats.getFormatYMD().format(DateUtil.getEndDateOfMonth());
        CustomTextView potentialError = potentialInfoLayout.findViewById(R.id.tv_info_card_error);
        String vo = null;
        String metric = null;
        try {
            vo = isLeadFlow() ? leadCodeNames.get(0).getCode() : potentialMetricCode;
            metric = isLeadFlow() ? potentialMetricCode : goalCodeNames.get(0).getCode();
        } catch (NullPointerException ex) {
            // A null code shows a generic error toast and skips the request; the loader has not
            // been shown yet at this point.
            Toast.makeText(GoalSettingActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            return;
        }
        final ContentLoadingProgressBar potentialLoader = potentialInfoLayout.findViewById(R.id.info_progress);
        potentialLoader.show();
        ApiRequest apiRequest = new ApiRequest(new ResponseCallback<GSPartnerRequest>() {
            public Context getContext() {
                return GoalSettingActivity.this;
            }

            @Override
            public void onSuccess(GSPartnerRequest response) {
                potentialLoader.hide();
                // The error text is shown by default and hidden only when stats arrive, so an
                // empty list, an error string or a null first item leaves it visible.
                potentialError.setVisibility(View.VISIBLE);
                if (Util.isListEmpty(response.getData()) || !TextUtils.isEmpty(response.getError())
                || response.getData().get(0) == null) {
                    return;
                }
                PartnerBusinessMetrics potentialInfo = response.getData().get(0);
                // A positive potential prefills the target field stored under this card key unless
                // the default input is shown, so a chosen default is not overwritten; e.g.
                // potential 25 sets the field to "25".
                if (potentialInfo.getPotential() > 0 && !defaultInputVisible) {
                    CardCallbacks inputField = targetFields.get(potentialMetricCode);

                    if (inputField != null) {
                        inputField.setValue(String.valueOf(potentialInfo.getPotential()));
                    }
                }
                if (!Util.isListEmpty(potentialInfo.getStats())) {
                    potentialError.setVisibility(View.GONE);
                    addMetricStats(potentialInfo.getStats(), (LinearLayout) potentialInfoLayout);
                }
            }

            @Override
            public void onError(String errorMessage) {
                potentialLoader.hide();
                potentialError.setVisibility(View.VISIBLE);
                // A failed lookup leaves the error text visible and also shows the message as a
                // toast.
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        }, this);
        apiRequest.fetch(vo, metric, startDate, endDate, FREQUENCY_VALUE);
    }

    /**
     * Builds a one-item list pairing the done title and the target-set message with a raw
     * animation resource.
     */
    public static List<CelebrationItem> getCelebrationItems() {
        List<CelebrationItem> celebrationItemList = new ArrayList<>();
        celebrationItemList.add(new CelebrationItem(StringUtils.getString(R.string.done),
                StringUtils.getString(R.string.target_request_set), Integer.valueOf(R.raw.goal_set_celebration_70295)));
        return celebrationItemList;
    }

    /**
     * Read-only row showing the current month's start-to-end range; it is display only and
     * buildPartnerRequest computes its own dates.
     */
    private InputFieldType createDateField() {
        InputFieldType dateField = new InputFieldType("text", "gsa_date",
                false, getString(R.string.start_and_end_date));
        dateField.setReadOnly(true);
        dateField.setValue(DateUtil.getStartToEndOfMonthString());
        return dateField;
    }

    /**
     * Builds the delete question from the names of the goal and record of the card at position: in
     * lead flow the position picks the goal and the lead is the first one, otherwise the goal is
     * the first one and the position picks the record. Any lookup failure leaves a name empty
     * rather than blocking the dialog. One config is reused and only its message is replaced.
     */
    private ConfirmationDialogConfig getConfirmDialog(int position) {
        String targetCodeName = "";
        String metricCodeName = "";
        String message;
        try {
            CodeName goal = isLeadFlow() ? goalCodeNames.get(position) : goalCodeNames.get(0);
            targetCodeName = goal.getName();
            CodeName lead = isLeadFlow() ? leadCodeNames.get(0) : leadCodeNames.get(position);
            metricCodeName = lead.getName();
        } catch (Exception ex) {
            // Ignore
        }
        message = getString(R.string.gs_delete_confirmation_message, targetCodeName, metricCodeName);
        if (confirmDialog == null) {
            confirmDialog = new ConfirmationDialogConfig(getString(R.string.are_you_sure), message,
                    getString(R.string.delete), getString(R.string.discard));
        } else {
            confirmDialog.setMessage(message);
        }
        return confirmDialog;
    }

    /**
     * One listener serves every dialog; the index is overwritten on each request, so it holds the
     * card whose removal was asked for last.
     */
    private RemoveTargetAction getRemoveAction(int index) {
        if (removeAction == null) {
            removeAction = new RemoveTargetAction();
        }
        removeAction.setTargetIndex(index);
        return removeAction;
    }

    /**
     * Read-only display of the monthly frequency label; the value actually sent is
     * FREQUENCY_VALUE.
     */
    private InputFieldType createFrequencyField() {
        InputFieldType frequencyField = new InputFieldType("text", "gsa_frequency",
                false, getString(R.string.frequency));
        frequencyField.setReadOnly(true);
        frequencyField.setValue(getString(R.string.monthly));
        return frequencyField;
    }

    /**
     * Builds one PartnerBusinessMetrics per target field, walking targetFields in insertion order
     * and pairing the n-th field with the n-th entry of the card list. Example in lead flow with
     * lead L1 and goals G1, G2: entries (vo L1, metric G1) and (vo L1, metric G2), each with its
     * typed potential, monthly frequency and this month's dates.
     */
    private GSPartnerRequest buildPartnerRequest() {
        GSPartnerRequest gsPartnerRequest = new GSPartnerRequest();
        List<PartnerBusinessMetrics> partnerMetricsList = new ArrayList<>();
        boolean isLeadFlow = isLeadFlow();
        String metric = "";
        try {
            // A null while reading the fixed code is logged and metric stays empty, so the request
            // is still built.
            metric = isLeadFlow ? leadCodeNames.get(0).getCode() : goalCodeNames.get(0).getCode();
        } catch (NullPointerException ex) {
            Log.e("GoalSettingActivity", "getGSPartnerPostBody: " + ex.getMessage(), ex);
        }
        List<CodeName> codeNames = isLeadFlow ? goalCodeNames : leadCodeNames;
        int target = 0;
        for (CardCallbacks item : targetFields.values()) {
            CardView targetCard = item;
            PartnerBusinessMetrics partnerBusinessMetrics = new PartnerBusinessMetrics();
            try {
                partnerBusinessMetrics.setVoCode(isLeadFlow ? metric : codeNames.get(target).getCode());
                partnerBusinessMetrics.setMetric(isLeadFlow ? codeNames.get(target).getCode() : metric);
                // Surrounding double quotes are removed before parsing, so a quoted 40 gives 40; a
                // blank or non-numeric value is logged, the potential is left unset and the entry
                // is still added.
                partnerBusinessMetrics.setPotential(Integer
                        .parseInt(Util.removeDoubleQuotesIfPresent(item.getTargetValue())));
            } catch (NullPointerException | NumberFormatException exp) {
                Log.e("GoalSettingActivity", "Exception in getGSPartnerPostBody: " + exp.getMessage(), exp);
            }
            partnerBusinessMetrics.setFrequency(FREQUENCY_VALUE);
            partnerBusinessMetrics.setStartDate(VymoDateFormats.getFormatYMD()
                    .format(DateUtil.getStartDateOfMonth()));
            partnerBusinessMetrics.setEndDate(VymoDateFormats.getFormatYMD()
                    .format(DateUtil.getEndDateOfMonth()));
            partnerMetricsList.add(partnerBusinessMetrics);
            target++;
        }
        gsPartnerRequest.setPayload(partnerMetricsList);

        return gsPartnerRequest;
    }

    /**
     * Required single-choice spinner listing every module from the partner goal-setting config as
     * code/name; with no config or no modules the spinner has no options.
     */
    private InputFieldType createModuleField() {
        InputFieldType moduleField = new InputFieldType("code_name_spinner", "gsa_module",
                true, getString(R.string.select_any_one));
        List<CodeName> modules = new ArrayList<>();

        PartnerGoalSettingConfig config = AppConfig.getPartnerGoalSetting();
        if (config != null && !Util.isListEmpty(config.getModules())) {
            for (BusinessMetricsCodeName item : config.getModules()) {
                CodeName moduleItem = new CodeName(item.getCode(), item.getName());
                modules.add(moduleItem);
            }
        }

        moduleField.setCodeNameSpinnerOptions(modules.toArray(new CodeName[0]));

        return moduleField;
    }

    /**
     * Presets the "__vos" field with the intent's lead, serialised as Lead JSON with the
     * "lead_name" extra as its name, and records the same lead in leadCodeNames so the cards and
     * request can use it without a picker result. Each call appends one entry; the module-change
     * path clears the list before calling setupGoalGroup.
     */
    private InputFieldValue createLeadValue() {
        InputFieldValue inputFieldValue = new InputFieldValue();
        inputFieldValue.setCode("__vos");
        Lead lead = new Lead();
        lead.setCode(leadCode);
        lead.setName(getIntent().getStringExtra("lead_name"));
        inputFieldValue.setValue(Gson.getInstance().toJson(lead));
        CodeName leadCodeName = new CodeName(lead.getCode(), lead.getName());
        leadCodeNames.add(leadCodeName);
        return inputFieldValue;
    }

    /**
     * Required referral picker labelled with the module name, or empty without a module, sourced
     * from the module's start state; it allows only one choice in lead flow.
     */
    private InputFieldType createReferralField() {
        String moduleName = module != null ? module.getName() : "";
        InputFieldType referralField = new InputFieldType("referral", "__vos", true, moduleName);
        referralField.setSource(getModuleCode());
        referralField.setSelectionHint(getString(R.string.select));
        referralField.setSingleSelect(isLeadFlow());
        return referralField;
    }

    /**
     * Metric picker: multi-select check boxes in lead flow, where several metrics go to one lead,
     * and a single-choice spinner otherwise. Options are the business metrics of the config module
     * whose code equals the current module's code; when none match, the picker has no options and
     * a long error toast is shown.
     */
    private InputFieldType createGoalField() {
        String inputTtpe = isLeadFlow() ? "multi_select_check_box" : "code_name_spinner";
        List<? extends CodeName> modules = new ArrayList<>();

        PartnerGoalSettingConfig config = AppConfig.getPartnerGoalSetting();
        if (!TextUtils.isEmpty(getStartStateModuleCode()) && config != null && !Util.isListEmpty(config.getModules())) {
            for (BusinessMetricsCodeName item : config.getModules()) {
                if (getStartStateModuleCode().equals(item.getCode())) {
                    modules = item.getBusinessMetrics();
                    break;
                }
            }
        }
        String metricName = getString(R.string.select_business_metrics);
        InputFieldType inputFieldType = new InputFieldType(inputTtpe, "select_goal", true, metricName);

        if (!Util.isListEmpty(modules)) {
            CodeName[] options = modules.toArray(new CodeName[0]);
            inputFieldType.setCodeNameSpinnerOptions(options);
        } else {
            Toast.makeText(this, getString(R.string.freshchat_error_message_token_failed),
                    Toast.LENGTH_LONG).show();
        }
        inputFieldType.setSelectionHint(getString(R.string.select));
        return inputFieldType;
    }

    /**
     * Required number input; only the default target field emits change events, which onEvent
     * relies on to copy the default into every card.
     */
    private InputFieldType createNumberField(String hint, String code) {
        InputFieldType numberField = new InputFieldType("number", code, true, hint);
        numberField.setSelectionHint(getString(R.string.enter));
        if ("default_gsa_target".equals(code)) {
            numberField.setShouldEmitChangeEvent(true);
        }
        return numberField;
    }

    /**
     * Code of the input whose selection fills the card list: the metric picker in lead flow, the
     * referral picker otherwise.
     */
    private String getGoalFieldCode() {
        return isLeadFlow() ? "select_goal" : "__vos";
    }

    /**
     * The module's start state, not its code, serves as the module code for fields and for the
     * lead-flow check; null without a module.
     */
    @Override
    protected String getModuleCode() {
        return module != null ? module.getStartState() : null;
    }

    /**
     * Runs after the delete is confirmed: drops the item at index from the list shown as cards,
     * removes its card, then passes the adapter's JSON to the input named by getGoalFieldCode
     * through launchIntentForResult.
     */
    private void removeTarget(int index) {
        (isLeadFlow() ? goalCodeNames : leadCodeNames).remove(index);
        targetAdapter.removeItem(index);
        CardCallbacks goalGroup = (CardCallbacks) activeInputs.get(getGoalFieldCode());
        if (goalGroup != null) {
            goalGroup.launchIntentForResult(null, targetAdapter.toJson());
        }
    }

    /**
     * Sets up a vertical list with a MarginItemDecoration of (0, 12, 0, 12) and nested scrolling
     * off. The adapter calls back per card: onTargetSelected builds the target input coded
     * "gsa_target" plus the key and the info card, and onTargetRemoved asks for confirmation
     * before removeTarget runs.
     */
    private void setupTargetList() {
        RecyclerView mRecyclerView = aimLayout.findViewById(R.id.rv_gsa_target_card);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        RecyclerView.ItemDecoration itemDecoration = new MarginItemDecoration(0, 12, 0, 12);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setNestedScrollingEnabled(false);
        targetAdapter = new TargetCardAdapter(new TargetCardAdapter.TargetCardListener() {
            @Override
            public void onTargetSelected(LinearLayout inputHolder, LinearLayout infoHolder, String targetKey) {
                InputFieldType targetInputFieldType =
                        createNumberField(getString(R.string.target), "gsa_target" + targetKey);
                addTargetField(inputHolder, targetInputFieldType, true, targetKey);
                setupTargetCard(infoHolder, targetKey);
            }

            @Override
            public void onTargetRemoved(int targetIndex) {
                ConfirmationDialogFragment.newInstance(getRemoveAction(targetIndex),
                        getConfirmDialog(targetIndex))
                        .show(getSupportFragmentManager(), "GoalSettingActivity");
            }
        }, targetFields);

        mRecyclerView.setAdapter(targetAdapter);
    }

    /**
     * Lead flow needs both a module start state and a lead code from the intent; e.g. a start
     * state with no "code" extra gives the general flow, where several records share one metric.
     */
    private boolean isLeadFlow() {
        return !TextUtils.isEmpty(getModuleCode()) && !TextUtils.isEmpty(leadCode);
    }

    /**
     * Flips the default input's visibility and the flag read by addTargetField and
     * loadTargetPotential; hiding it keeps defaultTargetValue, so the value applies again once
     * shown.
     */
    private void toggleDefaultInput(LinearLayout defaultInputLayout, View clickedView) {
        if (defaultInputVisible) {
            defaultInputLayout.setVisibility(View.GONE);
            defaultInputVisible = false;
        } else {
            defaultInputLayout.setVisibility(View.VISIBLE);
            defaultInputVisible = true;
        }
        GoalSettingInstrumentation.getInstance().trackDefaultTargetValue(defaultInputVisible);
    }

    /**
     * The add button only clears the driving picker's selection when it is a SelectionInputField
     * and records the tap; it adds no card itself.
     */
    private void onAimClicked(View view) {
        CardCallbacks goalGroup = (CardCallbacks) activeInputs.get(getGoalFieldCode());
        if (goalGroup instanceof SelectionInputField) {
            ((SelectionInputField) goalGroup).clearSelection();
        }
        GoalSettingInstrumentation.getInstance().trackAddNewTarget();
    }

    /**
     * Label names the metric picker in lead flow and the module otherwise; with neither it keeps
     * the layout's own text.
     */
    private void setupAddGoalButton() {
        CustomTextView addGoalButton = aimLayout.findViewById(R.id.gsa_add_target);
        if (isLeadFlow()) {
            addGoalButton.setText(getString(R.string.gsa_add_goal,
                    getString(R.string.select_business_metrics)));
        } else if (module != null) {
            addGoalButton.setText(getString(R.string.gsa_add_goal, module.getName()));
        }
        addGoalButton.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        addGoalButton.setVisibility(View.VISIBLE);
        addGoalButton.setOnClickListener(this::onAimClicked);
    }

    /**
     * Confirmation listener whose positive click removes the card at the stored index.
     */
    private final class RemoveTargetAction extends DefaultConfirmationListener {
        private int targetIndex;

    @Override
        public void onPositiveClicked() {
        removeTarget(targetIndex);
    }

    public void setTargetIndex(int index) {
        this.targetIndex = index;
    }
  }


    /**
     * Returns no form title; the screen title is set in initForm instead.
     */
    @Override
    public String getFormTitle() {
        return null;
    }

    @Override
    protected void initForm(Bundle savedInstanceState) {
        setTitle(getString(R.string.set_a_goal));
        savedState = savedInstanceState;

        if (getIntent() != null) {
            if (getIntent().hasExtra("code")) {
                leadCode = getIntent().getStringExtra("code");
            }
            if (getIntent().hasExtra("start_state")) {
                module = Util.getModuleByStartState(getIntent().getStringExtra("start_state"));
            }
        }
        GoalSettingInstrumentation.getInstance().setGoalCardMode(isLeadFlow(), targetFields);
        if (module != null) {
            setupGoalGroup();
        } else {
            setupAssignmentType();
        }
    }

    @Override
    public void submitWithRefresh() {
        GSPartnerRequest request = buildPartnerRequest();
        ApiRequest apiRequest = new ApiRequest(new ResponseCallback<BaseResponse>() {
            public Context getContext() {
                return GoalSettingActivity.this;
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (TextUtils.isEmpty(response.getError())) {
                    EventBus.getDefault().post(new LabeledToggle(true, getScreenName()));
                    GoalSettingInstrumentation.getInstance().trackFormSubmitted(module.getName(),
                            leadCodeNames, goalCodeNames);
                    Intent intent = new Intent();
                    intent.putExtra("show_celebration", true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    onError(response.getError());
                }
            }

            @Override
            public void onError(String errorMessage) {
                hideLoading();
                enableSubmitButton();
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
        }, this);

        apiRequest.post(request);
    }

    @Override
    protected JsonHttpTask createSubmitTask() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            List<CodeName> selectedOptions = new ArrayList<>();
            // Options are read only for request REQUEST_CODE_INPUTFIELD. Any other result that still carries a
            // "code" extra replaces the matching list with an empty one.
            if (requestCode == VymoConstants.REQUEST_CODE_INPUTFIELD
                    && data.hasExtra("selected_options")) {
                selectedOptions = Gson.getInstance().fromJson(
                        data.getStringExtra("selected_options"),
                        new com.google.gson.reflect.TypeToken<ArrayList<CodeName>>() {
                        }.getType());
            }
            if (data.hasExtra("code")) {
                String code = data.getStringExtra("code");
                switch (code) {
                    // New metrics replace the old ones, and cards appear only once records exist
                    // too. The flag is true when the changed list is not the one shown as cards: a
                    // metric change passes false in lead flow and true in the general flow.
                    case "select_goal":
                        goalCodeNames.clear();
                        goalCodeNames.addAll(selectedOptions);
                        if (!Util.isListEmpty(leadCodeNames)) {
                            showAimToAchieve(!isLeadFlow());
                        }
                        break;

                    // New records replace the old ones; a record change passes true in lead flow
                    // and false in the general flow.
                    case "__vos":
                        leadCodeNames.clear();
                        leadCodeNames.addAll(selectedOptions);
                        if (!Util.isListEmpty(goalCodeNames)) {
                            showAimToAchieve(isLeadFlow());
                        }
                        break;
                    case "gsa_module":
                        if (!Util.isListEmpty(selectedOptions)) {
                            module = AppConfig.getLeadModuleByCode(selectedOptions.get(0).getCode());
                            // The selections made under the previous module are dropped, then the
                            // goal group is rebuilt for the new module (adding back a fixed lead).
                            leadCodeNames.clear();
                            goalCodeNames.clear();
                            setupGoalGroup();
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking runs after super.onCreate, once the base form setup has happened.
        GoalSettingInstrumentation.getInstance().trackFormRendered(this);
    }

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    protected String getScreenName() {
        return "goal_setting_form";
    }

    /**
     * Receives change events from the default target field and copies the value into every
     * existing target field, keeping it for cards added later. Events from other fields, and any
     * event before a card exists, change nothing, not even defaultTargetValue.
     */
    public void onEvent(TextFieldValueChangedEvent event) {
        CharSequence value = event.getValue();
        if (!Util.isMapEmpty(targetFields) && "default_gsa_target".equals(event.getInputFieldCode())) {
            defaultTargetValue = value.toString();
            for (CardCallbacks item : targetFields.values()) {
                item.setValue(defaultTargetValue);
            }
        }
    }

    /**
     * Adds a field with an empty key; a key only matters for "gsa_target" codes, and none of the
     * callers here pass one.
     */
    private void addFieldToLayout(LinearLayout linearLayout, InputFieldType inputFieldType, boolean isMarginTop) {
        addTargetField(linearLayout, inputFieldType, isMarginTop, "");
    }

    /**
     * Tints the checkbox with the brand colour, adds the default target input to its container,
     * and lets each checkbox click show or hide that container.
     */
    private void setupDefaultTarget() {
        CheckBox defaultCheckbox = aimLayout.findViewById(R.id.cb_gsa_default_value);
        CompoundButtonCompat.setButtonTintList(defaultCheckbox, ColorStateList
                .valueOf(UiUtil.getBrandedPrimaryColorWithDefault()));
        LinearLayout defaultInputLayout = aimLayout.findViewById(R.id.default_input_container);
        addFieldToLayout(defaultInputLayout, createNumberField(getString(R.string.default_gsa_target),
                "default_gsa_target"), true);
        defaultCheckbox.setOnClickListener(v -> toggleDefaultInput(defaultInputLayout, v));
    }

    /**
     * Fills a card's info holder with frequency and date rows, then the potential card, then
     * starts the potential lookup for targetKey. The info layout's background must be a
     * GradientDrawable for the cast and recolouring to work.
     */
    private void setupTargetCard(LinearLayout potentialCardHolder, String targetKey) {

        addFieldToLayout(potentialCardHolder, createFrequencyField(), false);
        addFieldToLayout(potentialCardHolder, createDateField(), false);

        View potentialInfoLayout = getLayoutInflater().inflate(R.layout.gsa_target_information_card, null);
        GradientDrawable gradientDrawable = (GradientDrawable) potentialInfoLayout.getBackground();
        gradientDrawable.setColor(ContextCompat.getColor(this, R.color.background));
        potentialCardHolder.addView(potentialInfoLayout);
        loadTargetPotential(targetKey, potentialInfoLayout);
    }

    /**
     * Module code matched against config modules in createGoalField; null without a module.
     */
    private String getStartStateModuleCode() {
        return module != null ? module.getCode() : null;
    }

    /**
     * Launches the form for a result with the start state, lead code and name; extras are copied
     * last, so any matching keys in extras replace the ones set above. The slide-up transition is
     * applied right after the launch.
     */
    public static void start(Activity activity, String startState, String code, String leadName, Bundle extras) {
        Intent setGoalIntent = new Intent(activity, GoalSettingActivity.class);
        setGoalIntent.putExtra("source_context", GoalSettingActivity.class.getSimpleName());
        setGoalIntent.putExtra("start_state", startState);
        setGoalIntent.putExtra("code", code);
        setGoalIntent.putExtra("lead_name", leadName);
        setGoalIntent.putExtras(extras);
        // REQUEST_GOAL_SETTING_ACTIVITY is the request code the caller sees the result under.
        activity.startActivityForResult(setGoalIntent, VymoConstants.REQUEST_GOAL_SETTING_ACTIVITY);
        activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);
    }

    @Override
    public void submit(View view) {
        hideErrorSnackbar();

        boolean valid = true;
        if (targetFields != null && targetFields.size() > 0) {
            for (CardCallbacks targetField : targetFields.values()) {
                valid = targetField.isActive() && valid;
            }
        }

        if (valid) {
            super.submit(view);
        } else {
            showEmptyFieldError();
            enableSubmitButton();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (targetAdapter != null) {
            targetAdapter.unregisterViewHolders();
        }
    }
}
