package in.lansavik.android.base.inputfields;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.view.CardCallbacks;
import app.brilavan.SelectionRefreshListener;

import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.Data;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.inputfields.DisplayMode;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldData;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A titled group of input fields built from their types and the form's values. The group
 * validates all of its fields, collects their values and saves their state; its serialized value
 * is the JSON list of the fields' InputFieldValues that the form sends.
 */
public class InputFieldsGroup extends ParentInputField {

    private final AppCompatActivity mActivity;
    private final String mGroupCode;
    private final String mGroupName;
    private final boolean mHideLabel;
    private final String mSource;
    private final List<String> mNonEditableCodes;
    private final Data mData;
    private InputFieldData mFieldData;
    private final List<ICodeName> mCodeNames;
    private final boolean mIsDetect;
    private final DisplayMode mDisplayMode;
    private final boolean mIsLastGroup;
    private final boolean mShouldShowAlways;

    private List<InputFieldType> mInputFieldTypes = new ArrayList<>();
    private List<InputFieldValue> mInputFieldValues;
    private final List<ParentInputField> mInputFields = new ArrayList<>();
    private String mGroupType;
    private LinearLayout mGroupView;
    private LinearLayout mFieldsLayout;
    private LinearLayout mContainerView;
    private boolean mCollapsed;
    private int mMarginTop;
    private boolean mGroupSelected = true;
    private SelectionRefreshListener mRefreshListener;
    private boolean mAllowGroupSelection;
    private CheckBox mSelectBox;

    public InputFieldsGroup(AppCompatActivity activity, Bundle savedInstanceState, String groupCode, String groupName,
                            List<InputFieldValue> inputFieldValues, List<InputFieldType> inputFieldTypes,
                            EditMode editMode, boolean hideLabel, Object eventBus, String source,
                            List<String> nonEditableCodes) {
        this(activity, savedInstanceState, groupCode, groupName, inputFieldValues, inputFieldTypes, editMode,
                hideLabel, eventBus, source, nonEditableCodes, null, new ArrayList<>(), false, null, false, true, null);
    }

    /** @param inputFieldData the settings the group's fields share, e.g. whether the group can be selected */
    public InputFieldsGroup(AppCompatActivity activity, Bundle savedInstanceState, String groupCode, String groupName,
                            List<InputFieldValue> inputFieldValues, List<InputFieldType> inputFieldTypes,
                            EditMode editMode, boolean hideLabel, Object eventBus, String source,
                            List<String> nonEditableCodes, InputFieldData inputFieldData) {
        this(activity, savedInstanceState, groupCode, groupName, inputFieldValues, inputFieldTypes, editMode,
                hideLabel, eventBus, source, nonEditableCodes, null, new ArrayList<>(), false, null, false, true,
                inputFieldData);
        mAllowGroupSelection = inputFieldData != null && Boolean.TRUE.equals(inputFieldData.getAllowGroupSelection());
    }

    public InputFieldsGroup(AppCompatActivity activity, Bundle savedInstanceState, String groupCode, String groupName,
                            List<InputFieldValue> inputFieldValues, List<InputFieldType> inputFieldTypes,
                            EditMode editMode, boolean hideLabel, Object eventBus, String source,
                            List<String> nonEditableCodes, Data data) {
        this(activity, savedInstanceState, groupCode, groupName, inputFieldValues, inputFieldTypes, editMode,
                hideLabel, eventBus, source, nonEditableCodes, data, new ArrayList<>(), false, null, false, true, null);
    }

    public InputFieldsGroup(AppCompatActivity activity, Bundle savedInstanceState, String groupCode, String groupName,
                            List<InputFieldValue> inputFieldValues, List<InputFieldType> inputFieldTypes,
                            EditMode editMode, boolean hideLabel, Object eventBus, String source,
                            List<String> nonEditableCodes, List<ICodeName> codeNames, boolean isDetect) {
        this(activity, savedInstanceState, groupCode, groupName, inputFieldValues, inputFieldTypes, editMode,
                hideLabel, eventBus, source, nonEditableCodes, null, codeNames, isDetect, null, false, true, null);
    }

    public InputFieldsGroup(AppCompatActivity activity, Bundle savedInstanceState, String groupCode, String groupName,
                            List<InputFieldValue> inputFieldValues, List<InputFieldType> inputFieldTypes,
                            EditMode editMode, boolean hideLabel, Object eventBus, String source,
                            List<String> nonEditableCodes, DisplayMode displayMode, boolean isLastGroup,
                            boolean shouldShowAlways) {
        this(activity, savedInstanceState, groupCode, groupName, inputFieldValues, inputFieldTypes, editMode,
                hideLabel, eventBus, source, nonEditableCodes, null, new ArrayList<>(), false, displayMode,
                isLastGroup, shouldShowAlways, null);
    }

    private InputFieldsGroup(AppCompatActivity activity, Bundle savedInstanceState, String groupCode, String groupName,
                             List<InputFieldValue> inputFieldValues, List<InputFieldType> inputFieldTypes,
                             EditMode editMode, boolean hideLabel, Object eventBus, String source,
                             List<String> nonEditableCodes, Data data, List<ICodeName> codeNames, boolean isDetect,
                             DisplayMode displayMode, boolean isLastGroup, boolean shouldShowAlways,
                             InputFieldData inputFieldData) {
        super(activity, eventBus, editMode, source);
        mActivity = activity;
        mGroupCode = groupCode;
        mGroupName = groupName;
        mHideLabel = hideLabel;
        mSource = source;
        mNonEditableCodes = nonEditableCodes;
        mData = data;
        mCodeNames = codeNames;
        mIsDetect = isDetect;
        mDisplayMode = displayMode;
        mIsLastGroup = isLastGroup;
        mShouldShowAlways = shouldShowAlways;
        mFieldData = inputFieldData;
        createInputFields(inputFieldTypes, savedInstanceState, inputFieldValues, editMode);
    }

    /** Builds one field per type; types that give no field (unknown, or not shown) are left out. */
    private void createInputFields(List<InputFieldType> types, Bundle savedInstanceState,
                                   List<InputFieldValue> values, EditMode editMode) {
        mInputFieldTypes = types != null ? types : new ArrayList<>();
        mInputFieldValues = values;
        mInputFields.clear();
        InputFieldData inputFieldData = mFieldData != null ? mFieldData : new InputFieldData();
        inputFieldData.setDetect(mIsDetect);
        for (InputFieldType type : mInputFieldTypes) {
            if (type == null) continue;
            String value = findValue(values, type.getCode());
            // A read-only group leaves out empty fields unless it always shows them.
            if (EditMode.READ == editMode && value == null && type.getValue() == null && !mShouldShowAlways) {
                continue;
            }
            ParentInputField field = InputFieldTypeExtKt.createInputFieldWithData(type, mActivity, savedInstanceState,
                    value, editMode, getEventBus(), mSource, values, mNonEditableCodes, mData, mCodeNames,
                    inputFieldData);
            if (field != null) {
                mInputFields.add(field);
            }
        }
        if (mFieldsLayout != null) {
            addFieldViews();
        }
    }

    private static String findValue(List<InputFieldValue> values, String code) {
        if (values == null || code == null) return null;
        for (InputFieldValue value : values) {
            if (value != null && code.equals(value.getCode())) {
                return value.getValue();
            }
        }
        return null;
    }

    public List<ParentInputField> getInputFields() {
        return mInputFields;
    }

    public List<ParentInputField> getFields() {
        return mInputFields;
    }

    public List<ParentInputField> getChildFields() {
        return mInputFields;
    }

    public List<InputFieldType> getInputFieldTypes() {
        return mInputFieldTypes;
    }

    public List<InputFieldType> getFieldTypes() {
        return mInputFieldTypes;
    }

    public List<InputFieldType> getInputFieldTypeList() {
        return mInputFieldTypes;
    }

    /** The field with the code, searched in nested groups too, or null. */
    public CardCallbacks getInputFieldByCode(String code) {
        if (code == null) return null;
        for (ParentInputField field : mInputFields) {
            if (code.equals(field.getCode())) return field;
            CardCallbacks nested = null;
            if (field instanceof SuperInputFieldGroup) {
                nested = ((SuperInputFieldGroup) field).findFieldByCode(code);
            } else if (field instanceof InputFieldsGroup) {
                nested = ((InputFieldsGroup) field).getInputFieldByCode(code);
            }
            if (nested != null) return nested;
        }
        return null;
    }

    public ParentInputField getInputField(String code) {
        return (ParentInputField) getInputFieldByCode(code);
    }

    public CardCallbacks getField(String code) {
        return getInputFieldByCode(code);
    }

    /** Rebuilds the fields from new types and values. */
    public void resetInputs(List<InputFieldType> types, Bundle savedInstanceState, List<InputFieldValue> values,
                            EditMode editMode) {
        this.mEditMode = editMode;
        this.editMode = editMode;
        createInputFields(types, savedInstanceState, values, editMode);
    }

    public void updateFields(List<InputFieldType> types, Bundle savedInstanceState, List<InputFieldValue> values,
                             EditMode editMode) {
        resetInputs(types, savedInstanceState, values, editMode);
    }

    /** Sets each field whose code is in the map to the mapped value. */
    public void updateFieldValues(Map<String, String> fieldValues) {
        for (ParentInputField field : mInputFields) {
            field.setFieldValues(fieldValues);
        }
    }

    @Override
    public void setFieldValues(Map<String, String> fieldValues) {
        updateFieldValues(fieldValues);
    }

    public String getGroupCode() {
        return mGroupCode;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public String getGroupType() {
        return mGroupType;
    }

    public void setGroupType(String groupType) {
        mGroupType = groupType;
    }

    public DisplayMode getDisplayMode() {
        return mDisplayMode;
    }

    public boolean isLastGroup() {
        return mIsLastGroup;
    }

    public void setMarginTop(int marginTop) {
        mMarginTop = marginTop;
        if (mGroupView != null) mGroupView.setPadding(0, marginTop, 0, 0);
    }

    /** Shows the given layout as the group's content, below its fields. */
    public void setContainerView(LinearLayout containerView) {
        getGroupView();
        if (mContainerView != null) mFieldsLayout.removeView(mContainerView);
        mContainerView = containerView;
        mFieldsLayout.addView(containerView);
    }

    /**
     * A tap on the group's title shows or hides its content; the listener hears true when the
     * section opens and false when it closes.
     */
    public void setSectionToggleListener(InstrumentationManager.ResultListener listener) {
        getGroupView();
        View title = mHideLabel || TextUtils.isEmpty(mGroupName) ? null
                : mGroupView.getChildAt(mSelectBox != null ? 1 : 0);
        if (title == null) return;
        title.setOnClickListener(v -> {
            boolean expand = mFieldsLayout.getVisibility() != View.VISIBLE;
            mFieldsLayout.setVisibility(expand ? View.VISIBLE : View.GONE);
            if (listener != null) listener.onResult(expand);
        });
    }

    /** Styles a group action (view all, add new) in the brand colour. */
    protected void applyButtonStyle(TextView button) {
        button.setVisibility(View.VISIBLE);
        button.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        button.setTypeface(button.getTypeface(), Typeface.BOLD);
    }

    /** The group's layout: its title, then each field's view. */
    public LinearLayout getGroupView() {
        if (mGroupView == null) {
            mGroupView = new LinearLayout(mActivity);
            mGroupView.setOrientation(LinearLayout.VERTICAL);
            mGroupView.setPadding(0, mMarginTop, 0, 0);
            if (!mHideLabel && !TextUtils.isEmpty(mGroupName)) {
                TextView title = new TextView(mActivity);
                title.setText(mGroupName);
                title.setTypeface(title.getTypeface(), Typeface.BOLD);
                mGroupView.addView(title);
            }
            if (mAllowGroupSelection) {
                mSelectBox = new CheckBox(mActivity);
                mSelectBox.setChecked(mGroupSelected);
                mSelectBox.setOnCheckedChangeListener((box, checked) -> setGroupSelected(checked));
                mGroupView.addView(mSelectBox, 0);
            }
            mFieldsLayout = new LinearLayout(mActivity);
            mFieldsLayout.setOrientation(LinearLayout.VERTICAL);
            if (mCollapsed) mFieldsLayout.setVisibility(View.GONE);
            mGroupView.addView(mFieldsLayout);
            addFieldViews();
        }
        return mGroupView;
    }

    /** Shows the group's fields under its title. */
    public void expand() {
        mCollapsed = false;
        if (mFieldsLayout != null) mFieldsLayout.setVisibility(View.VISIBLE);
    }

    /** Hides the group's fields, leaving its title. */
    public void collapse() {
        mCollapsed = true;
        if (mFieldsLayout != null) mFieldsLayout.setVisibility(View.GONE);
    }

    private void addFieldViews() {
        mFieldsLayout.removeAllViews();
        for (ParentInputField field : mInputFields) {
            View view = field.getView();
            if (view != null) {
                mFieldsLayout.addView(view);
            }
        }
        if (mContainerView != null) mFieldsLayout.addView(mContainerView);
    }

    public View getLayout() {
        return getGroupView();
    }

    public View buildView() {
        return getGroupView();
    }

    @Override
    public View getInputView() {
        return getGroupView();
    }

    @Override
    public View getEditView() {
        return getGroupView();
    }

    @Override
    public View getDisplayView() {
        return getGroupView();
    }

    /** Every field is validated, so each shows its own error; the group passes when all pass. */
    @Override
    public boolean validate() {
        boolean valid = true;
        for (ParentInputField field : mInputFields) {
            if (!field.isActive()) {
                valid = false;
            }
        }
        return valid;
    }

    @Override
    public void collectValues(Map<String, String> values) {
        for (ParentInputField field : mInputFields) {
            field.collectValues(values);
        }
    }

    /** The value of each field that has one, in the group's order. */
    public List<InputFieldValue> getFieldValues() {
        List<InputFieldValue> values = new ArrayList<>();
        for (ParentInputField field : mInputFields) {
            if (field instanceof SuperInputFieldGroup) {
                values.addAll(((SuperInputFieldGroup) field).getFieldValues());
                continue;
            }
            if (field instanceof InputFieldsGroup) {
                values.addAll(((InputFieldsGroup) field).getFieldValues());
                continue;
            }
            String value = field.getSerializedValue();
            if (value == null) continue;
            InputFieldType type = field.getInputFieldType();
            InputFieldValue inputFieldValue = new InputFieldValue(type.getType(), type.getCode(), type.getHint(), value);
            inputFieldValue.setMeta(field.getExtraParams());
            values.add(inputFieldValue);
        }
        return values;
    }

    public List<InputFieldValue> getInputFieldValues() {
        return getFieldValues();
    }

    /** The JSON list of the fields' values, or null when no field has a value. */
    @Override
    public String getSerializedValue() {
        List<InputFieldValue> values = getFieldValues();
        return values.isEmpty() ? null : Gson.getInstance().toJson(values);
    }

    /** The JSON list of the fields' values, empty when no field has a value. */
    public String getValuesJson() {
        return Gson.getInstance().toJson(getFieldValues());
    }

    public String getInputValues() {
        return getSerializedValue();
    }

    public String getInputValue() {
        return getSerializedValue();
    }

    @Override
    public void saveState(Bundle outState) {
        for (ParentInputField field : mInputFields) {
            field.saveState(outState);
        }
    }

    @Override
    public String getTitle() {
        return mGroupName;
    }

    public boolean isGroupSelected() {
        return mGroupSelected;
    }

    /** A change of the flag is told to the refresh listener, so a select-all box can follow it. */
    public void setGroupSelected(boolean groupSelected) {
        boolean changed = mGroupSelected != groupSelected;
        mGroupSelected = groupSelected;
        if (mSelectBox != null && mSelectBox.isChecked() != groupSelected) {
            mSelectBox.setChecked(groupSelected);
        }
        if (changed && mRefreshListener != null) {
            mRefreshListener.onSelectionChanged();
        }
    }

    public void setRefreshListener(SelectionRefreshListener listener) {
        mRefreshListener = listener;
    }
}
