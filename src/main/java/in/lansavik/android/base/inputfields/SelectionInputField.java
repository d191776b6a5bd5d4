package in.lansavik.android.base.inputfields;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;

import app.config.DataController;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import in.lansavik.android.base.common.BaseAddActivity;
import in.lansavik.android.base.inputfields.searchinputfield.SelectionInputfieldSearchResultsCallback;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.base.util.MiEChipsUtil;
import in.lansavik.android.core.models.chips.MiEChipCodeValueModel;
import in.lansavik.android.core.models.chips.MiEChipModel;
import in.lansavik.android.core.models.chips.MiEChipResponse;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.CodeValue;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.events.OnItemSelectedListener;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldData;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.util.VymoConstants;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Picks one or more options (spinner, code_name_spinner, selection, content, multi_select_*).
 * Options come from the field's DataProvider, by default the options configured on the field.
 * The value is the JSON list of the selected code-name pairs.
 */
public class SelectionInputField extends ParentInputField {

    private static final String SELECTED_OPTIONS = "selected_options";

    // The selection; subclasses may replace selectedOptions, and mSelectedItems follows each change
    // made here.
    protected List<ICodeName> selectedOptions = new ArrayList<>();
    protected List<ICodeName> mSelectedItems = selectedOptions;
    protected int mMinItems;
    protected int mMaxItems;
    protected final boolean isChildValueDependant;

    private List<ICodeName> mOptions;
    private Map<String, Set<String>> mFilters;
    private InputFieldData mInputFieldData;
    private ParentInputField mFieldsGroup;
    private TextView mLabel;
    private OnItemSelectedListener mOnItemSelectedListener;
    private String mSelectPrompt;
    private LinearLayout mEditLayout;
    private TextView mSelectionText;
    private TextView mErrorText;

    public SelectionInputField(AppCompatActivity activity, Bundle savedInstanceState, String prePopulateValue,
                               InputFieldType inputFieldType, Object eventBus, EditMode editMode, String groupCode,
                               boolean isChildValueDependant) {
        super(activity, eventBus, editMode, groupCode);
        this.mInputFieldType = inputFieldType;
        this.inputFieldType = inputFieldType;
        this.fieldType = inputFieldType;
        this.inputField = inputFieldType;
        this.isChildValueDependant = isChildValueDependant;
        mSelectPrompt = inputFieldType.getSelectionHint();
        restoreState(savedInstanceState, prePopulateValue);
    }

    /** A saved selection wins over the value the form was opened with. */
    protected void restoreState(Bundle savedInstanceState, String value) {
        String key = getKey();
        if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
            initSelectedOptions(savedInstanceState.getString(key));
        } else if (!TextUtils.isEmpty(value)) {
            initSelectedOptions(value);
        }
    }

    /** The group the field's options are narrowed by. */
    public void setFieldsGroup(ParentInputField fieldsGroup) {
        mFieldsGroup = fieldsGroup;
    }

    public ParentInputField getFieldsGroup() {
        return mFieldsGroup;
    }

    public void setInputFieldData(InputFieldData inputFieldData) {
        mInputFieldData = inputFieldData;
    }

    public InputFieldData getInputFieldData() {
        return mInputFieldData;
    }

    /** The context the field's selection is shared in: the form's bus. */
    public events.EventBus getContext() {
        return getEventBus();
    }

    /** The type the value's JSON is read as. */
    public Type getClassType() {
        return getDataType();
    }

    protected Type getDataType() {
        return new TypeToken<List<CodeName>>() {
        }.getType();
    }

    /** The selection, never null. */
    private List<ICodeName> selection() {
        if (selectedOptions == null) selectedOptions = new ArrayList<>();
        return selectedOptions;
    }

    /**
     * Reads a value: the JSON list of the class type, else a single code-name object, else a plain
     * code or name that is matched against the configured options.
     */
    protected void initSelectedOptions(String value) {
        if (TextUtils.isEmpty(value)) {
            setSelectedOptions(null);
            return;
        }
        String trimmed = value.trim();
        try {
            if (trimmed.startsWith("[")) {
                List<ICodeName> parsed = Gson.getInstance().fromJson(trimmed, getClassType());
                setSelectedOptions(parsed);
                return;
            } else if (trimmed.startsWith("{")) {
                setSelectedOptions(Collections.singletonList(Gson.getInstance().fromJson(trimmed, CodeName.class)));
                return;
            } else if (trimmed.startsWith("\"")) {
                trimmed = Gson.getInstance().fromJson(trimmed, String.class);
            }
        } catch (JsonSyntaxException e) {
            // not JSON: read as a code or name below
        }
        List<ICodeName> selected = new ArrayList<>();
        for (ICodeName option : getConfiguredOptions()) {
            if (trimmed.equals(option.getCode()) || trimmed.equalsIgnoreCase(option.getName())) {
                selected.add(option);
                break;
            }
        }
        if (selected.isEmpty()) selected.add(new CodeName(trimmed, trimmed));
        setSelectedOptions(selected);
    }

    /** The options configured on the field itself. */
    private List<ICodeName> getConfiguredOptions() {
        List<ICodeName> options = new ArrayList<>();
        InputFieldType type = getInputFieldType();
        if (type.getCodeNameSpinnerOptions() != null) {
            Collections.addAll(options, type.getCodeNameSpinnerOptions());
        } else if (type.getSpinnerOptions() != null) {
            for (String option : type.getSpinnerOptions()) {
                options.add(new CodeName(option, option));
            }
        }
        return options;
    }

    /** Where the options come from; subclasses fetch them online or from their own sources. */
    protected DataProvider getDataProvider() {
        return new ConfiguredOptionsProvider(mOptions != null ? mOptions : getConfiguredOptions());
    }

    /** Loads the options from the data provider and shows the selection again. */
    protected void loadOptions(InputFieldType inputFieldType) {
        List<ICodeName> options = getDataProvider().getOptions();
        mOptions = options != null ? new ArrayList<>(options) : new ArrayList<>();
        refreshSelectionText();
    }

    public List<ICodeName> getOptions() {
        if (mOptions == null) loadOptions(getInputFieldType());
        return mOptions;
    }

    public void setOptions(List<? extends ICodeName> options) {
        mOptions = options != null ? new ArrayList<>(options) : new ArrayList<>();
        refreshSelectionText();
    }

    public void setSpinnerOptions(List<? extends ICodeName> options) {
        setOptions(options);
    }

    public List<ICodeName> getSelectedOptions() {
        return selection();
    }

    public List<ICodeName> getSelectedItems() {
        return selection();
    }

    public List<ICodeName> getSelectedValues() {
        return selection();
    }

    public List<ICodeName> getSelectedUsers() {
        return selection();
    }

    public List<ICodeName> getSelectedCodes() {
        return selection();
    }

    public void setSelectedOptions(List<? extends ICodeName> options) {
        List<ICodeName> selected = new ArrayList<>();
        if (options != null) {
            for (ICodeName option : options) {
                if (option != null) selected.add(option);
            }
        }
        selectedOptions = selected;
        mSelectedItems = selected;
        refreshSelectionText();
    }

    protected void setSelectedReferrals(List<? extends ICodeName> options) {
        setSelectedOptions(options);
    }

    public void setSelectedItems(List<? extends ICodeName> options) {
        setSelectedOptions(options);
        onSelectionChanged();
    }

    public void setSelectedValue(String value) {
        initSelectedOptions(value);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setSelectPrompt(String selectPrompt) {
        mSelectPrompt = selectPrompt;
        refreshSelectionText();
    }

    public void setMinSelectCount(int minItems) {
        mMinItems = minItems;
    }

    public void setMaxSelectCount(int maxItems) {
        mMaxItems = maxItems;
    }

    private boolean isSingleSelect() {
        String type = getInputFieldType().getType();
        return getInputFieldType().isSingleSelect() || "spinner".equals(type) || "code_name_spinner".equals(type);
    }

    /** Shows the options to pick from. */
    public void openOptions() {
        final List<ICodeName> options = getOptions();
        if (options.isEmpty()) {
            Toast.makeText(getActivity(), R.string.no_data, Toast.LENGTH_SHORT).show();
            return;
        }
        String[] names = new String[options.size()];
        final boolean[] checked = new boolean[options.size()];
        for (int i = 0; i < options.size(); i++) {
            names[i] = options.get(i).getName();
            checked[i] = isSelected(options.get(i));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(getInputFieldType().getHint());
        if (isSingleSelect()) {
            builder.setItems(names, (dialog, which) -> returnPicks(Collections.singletonList(options.get(which))));
        } else {
            builder.setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        List<ICodeName> selected = new ArrayList<>();
                        for (int i = 0; i < options.size(); i++) {
                            if (checked[i]) selected.add(options.get(i));
                        }
                        returnPicks(selected);
                    })
                    .setNegativeButton(android.R.string.cancel, null);
        }
        builder.show();
    }

    /**
     * The picks go back as the option screen's result (REQUEST_CODE_INPUTFIELD) does: a form takes them through its
     * onActivityResult, which hands them to this field; elsewhere the field takes them itself.
     */
    private void returnPicks(List<ICodeName> picked) {
        if (getActivity() instanceof BaseAddActivity) {
            SourceRouteUtil.addInputFieldInRefreshMap(getActivity(), getInputFieldType(), this);
            ((BaseAddActivity) getActivity()).onActivityResult(VymoConstants.REQUEST_CODE_INPUTFIELD, Activity.RESULT_OK, new Intent()
                    .putExtra("code", getInputFieldType().getCode())
                    .putExtra("selected_options", Gson.getInstance().toJson(picked)));
            return;
        }
        setSelectedOptions(picked);
        onSelectionChanged();
    }

    private boolean isSelected(ICodeName option) {
        for (ICodeName selected : selection()) {
            if (selected.getCode() != null && selected.getCode().equals(option.getCode())) return true;
        }
        return false;
    }

    /**
     * Offers as chips the options that the chip response (the cached one when null) suggests for
     * this field; a tapped chip selects its option, and tells the form when notify is set.
     */
    protected void applyChips(MiEChipResponse response, List<CodeValue> options, boolean notify) {
        MiEChipModel model = MiEChipsUtil.fetchMiEChipModelByInputFieldCode(
                response != null ? response : DataController.getMiEChipResponse(), getInputFieldType(), options);
        if (!(model instanceof MiEChipCodeValueModel)) return;
        setChipItems((MiEChipCodeValueModel) model, (chip, position) -> {
            List<ICodeName> picked = new ArrayList<>();
            for (ICodeName option : getOptions()) {
                if (option != null && chip.getCode() != null && chip.getCode().equals(option.getCode())) picked.add(option);
            }
            if (notify) {
                setSelectedItems(picked);
            } else {
                setSelectedOptions(picked);
            }
        });
    }

    /** The picks of the option screen become the selection. */
    @Override
    public void onOptionsSelected(Intent data, String selectedOptions) {
        initSelectedOptions(selectedOptions);
        onSelectionChanged();
    }

    /** Tells the listener and the form that the selection changed. */
    protected void onSelectionChanged() {
        showValidationError(null);
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(new ArrayList<>(selection()));
        }
        notifyValueChanged();
    }

    private void refreshSelectionText() {
        if (mSelectionText == null) return;
        mSelectionText.setText(selection().isEmpty()
                ? (mSelectPrompt != null ? mSelectPrompt : getActivity().getString(R.string.select))
                : getDisplayText());
    }

    private String getDisplayText() {
        List<String> names = new ArrayList<>();
        for (ICodeName item : selection()) {
            String name = item.getName();
            // A value kept as a bare code shows the name of the matching option.
            if (mOptions != null && name != null && name.equals(item.getCode())) {
                for (ICodeName option : mOptions) {
                    if (name.equals(option.getCode())) name = option.getName();
                }
            }
            names.add(name);
        }
        return TextUtils.join(", ", names);
    }

    public View createInputView() {
        return getInputView();
    }

    @Override
    public View getInputView() {
        if (mSelectionText == null) {
            mSelectionText = new TextView(getActivity());
            mSelectionText.setOnClickListener(v -> {
                if (!getInputFieldType().isReadOnly()) openOptions();
            });
            refreshSelectionText();
        }
        return mSelectionText;
    }

    @Override
    public View getEditView() {
        if (mEditLayout == null) {
            mEditLayout = new LinearLayout(getActivity());
            mEditLayout.setOrientation(LinearLayout.VERTICAL);
            mLabel = new TextView(getActivity());
            mEditLayout.addView(mLabel);
            showLabel();
            mEditLayout.addView(createInputView());
            mErrorText = new TextView(getActivity());
            mErrorText.setTextColor(getActivity().getResources().getColor(R.color.error_text));
            mErrorText.setVisibility(View.GONE);
            mEditLayout.addView(mErrorText);
        }
        return mEditLayout;
    }

    private void showLabel() {
        mLabel.setText(getInputFieldType().isRequired() ? getInputFieldType().getHint() + " *"
                : getInputFieldType().getHint());
    }

    /** Shows the field again after its configuration (hint, mandatory, prompt) was changed. */
    public void reloadConfig() {
        if (getInputFieldType().getSelectionHint() != null) mSelectPrompt = getInputFieldType().getSelectionHint();
        if (mLabel != null) showLabel();
        refreshSelectionText();
    }

    @Override
    public View getDisplayView() {
        return createDisplayView(getInputFieldType().getHint(), selection().isEmpty() ? null : getDisplayText());
    }

    public View createReadOnlyView() {
        return getDisplayView();
    }

    @Override
    public boolean validate() {
        if (shouldSkipValidation()) return true;
        String error = null;
        if (selection().isEmpty()) {
            if (getInputFieldType().isRequired()) error = getActivity().getString(R.string.error_empty_field);
        } else if (mMinItems > 0 && selection().size() < mMinItems) {
            error = getActivity().getString(R.string.minimum_item_validation, mMinItems);
        } else if (mMaxItems > 0 && selection().size() > mMaxItems) {
            error = getActivity().getString(R.string.max_limit_selected, mMaxItems);
        }
        showValidationError(error);
        return error == null;
    }

    /** Marks the field as missing a selection. */
    public void showError() {
        showValidationError(getActivity().getString(R.string.error_empty_field));
    }

    public void setErrorText(String error) {
        showValidationError(error);
    }

    public void clearError() {
        showValidationError(null);
    }

    private void showValidationError(String error) {
        if (mErrorText == null) return;
        mErrorText.setText(error);
        mErrorText.setVisibility(error == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void collectValues(Map<String, String> values) {
        String value = getSerializedValue();
        if (value != null) values.put(getInputFieldType().getCode(), value);
    }

    @Override
    public String getSerializedValue() {
        if (selection().isEmpty()) return null;
        // A code-name spinner holds one choice; its value is that choice's code, as a JSON string
        // (as callers read the "type" spinner of a state update).
        if ("code_name_spinner".equals(getInputFieldType().getType())) {
            return Gson.getInstance().toJson(selection().get(0).getCode());
        }
        // A user picker's value is the picked user (as the reassign form reads it).
        if ("user_select_vo".equals(getInputFieldType().getType())) {
            return getSelectedUserJson();
        }
        List<CodeName> codeNames = new ArrayList<>();
        for (ICodeName item : selection()) {
            codeNames.add(new CodeName(item.getCode(), item.getName()));
        }
        return Gson.getInstance().toJson(codeNames);
    }

    public String getValue() {
        return getSerializedValue();
    }

    /** Whether changes go out on the given bus: only when the field has one. */
    protected boolean shouldNotify(Object bus) {
        return bus != null;
    }

    /** The bus the field reports its value on. */
    public events.EventBus getValueListener() {
        return getEventBus();
    }

    /** The selected user's JSON for user pickers; the selection's JSON otherwise. */
    public String getSelectedUserJson() {
        if ("user_select_vo".equals(getInputFieldType().getType())) {
            return selection().isEmpty() ? null : Gson.getInstance().toJson(selection().get(0));
        }
        return getSerializedValue();
    }

    /** The bundle key of the selection. */
    public String getKey() {
        return SELECTED_OPTIONS + getInputFieldType().getCode();
    }

    public boolean hasSelection(String key) {
        return getKey().equals(key) && !selection().isEmpty();
    }

    @Override
    public void saveState(Bundle outState) {
        onSaveInstanceState(outState);
    }

    public void onSaveInstanceState(Bundle outState) {
        String value = getSerializedValue();
        if (value != null) outState.putString(getKey(), value);
    }

    @Override
    public void setValue(String value) {
        initSelectedOptions(value);
    }

    /** Sets the value and tells the form about it. */
    public void updateValue(String value) {
        initSelectedOptions(value);
        onSelectionChanged();
    }

    @Override
    public void clearValue() {
        setSelectedOptions(null);
    }

    public void clearSelection() {
        clearValue();
        onSelectionChanged();
    }

    @Override
    public void setFilters(Map<String, Set<String>> filters) {
        // The same filters again are no change: the field's listener fires only on a new set.
        if (filters != null && filters.equals(mFilters)) return;
        mFilters = filters;
        onFiltersChanged(filters);
    }

    /** The filters the form last set on the field's options. */
    protected Map<String, Set<String>> getFilters() {
        return mFilters;
    }

    /** Fields whose options depend on other fields' values reload them here. */
    public void onFiltersChanged(Map<String, Set<String>> filters) {
    }

    /** Serves the options it is given; searching filters them by name. */
    private static class ConfiguredOptionsProvider implements DataProvider {

        private final List<ICodeName> options;

        ConfiguredOptionsProvider(List<ICodeName> options) {
            this.options = options;
        }

        @Override
        public void search(Activity activity, String s, SelectionInputfieldSearchResultsCallback callback,
                           Map<String, String> extraParams) {
            List<ICodeName> results = new ArrayList<>();
            for (ICodeName option : options) {
                if (s == null || (option.getName() != null && option.getName().toLowerCase().contains(s.toLowerCase()))) {
                    results.add(option);
                }
            }
            callback.onSearchResults(s, results);
        }

        @Override
        public List<ICodeName> getOptions() {
            return options;
        }

        @Override
        public String getSelectionKey() {
            return null;
        }
    }
}
