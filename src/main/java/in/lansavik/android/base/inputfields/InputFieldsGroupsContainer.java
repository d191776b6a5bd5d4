package in.lansavik.android.base.inputfields;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.brilavan.SelectionRefreshListener;

import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldData;
import in.lansavik.android.core.models.inputfields.InputFieldValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The groups of a form shown one below the other. Validation, values and state are those of all
 * of its groups together.
 */
public class InputFieldsGroupsContainer extends ParentInputField {

    private final AppCompatActivity mActivity;
    private final InputFieldData mInputFieldData;
    private final List<InputFieldsGroup> mGroups = new ArrayList<>();
    private LinearLayout mView;
    private SelectionRefreshListener mRefreshListener;

    public InputFieldsGroupsContainer(AppCompatActivity activity, List<InputFieldsGroup> groups, Object eventBus,
                                      EditMode editMode, String moduleCode) {
        this(activity, groups, eventBus, editMode, moduleCode, null);
    }

    public InputFieldsGroupsContainer(AppCompatActivity activity, List<InputFieldsGroup> groups, Object eventBus,
                                      EditMode editMode, String moduleCode, InputFieldData inputFieldData) {
        super(activity, eventBus, editMode, moduleCode);
        mActivity = activity;
        mInputFieldData = inputFieldData;
        if (groups != null) mGroups.addAll(groups);
    }

    /** Whether the container holds no group. */
    public boolean isEmpty() {
        return mGroups.isEmpty();
    }

    public List<InputFieldsGroup> getGroups() {
        return mGroups;
    }

    public List<InputFieldsGroup> getInputFieldsGroups() {
        return mGroups;
    }

    public List<InputFieldsGroup> getListOfInputFieldsGroups() {
        return mGroups;
    }

    public List<InputFieldsGroup> getInputFieldsGroupList() {
        return mGroups;
    }

    public InputFieldData getInputFieldData() {
        return mInputFieldData;
    }

    /** Replaces the groups and shows the new ones. */
    public void updateGroups(List<InputFieldsGroup> groups) {
        mGroups.clear();
        if (groups != null) mGroups.addAll(groups);
        if (mRefreshListener != null) setRefreshListener(mRefreshListener);
        if (mView != null) addGroupViews();
    }

    /** Each group tells the listener when its selection changes. */
    public void setRefreshListener(SelectionRefreshListener listener) {
        mRefreshListener = listener;
        for (InputFieldsGroup group : mGroups) {
            group.setRefreshListener(listener);
        }
    }

    public View createView() {
        if (mView == null) {
            mView = new LinearLayout(mActivity);
            mView.setOrientation(LinearLayout.VERTICAL);
            addGroupViews();
        }
        return mView;
    }

    private void addGroupViews() {
        mView.removeAllViews();
        for (InputFieldsGroup group : mGroups) {
            View groupView = group.getGroupView();
            if (groupView.getParent() instanceof LinearLayout) {
                ((LinearLayout) groupView.getParent()).removeView(groupView);
            }
            mView.addView(groupView);
        }
    }

    public View buildView() {
        return createView();
    }

    public View getGroupsView() {
        return createView();
    }

    public View getFormView() {
        return createView();
    }

    @Override
    public View getInputView() {
        return createView();
    }

    @Override
    public View getEditView() {
        return createView();
    }

    @Override
    public View getDisplayView() {
        return createView();
    }

    @Override
    public boolean validate() {
        boolean valid = true;
        for (InputFieldsGroup group : mGroups) {
            if (!group.validate()) valid = false;
        }
        return valid;
    }

    @Override
    public void collectValues(Map<String, String> values) {
        for (InputFieldsGroup group : mGroups) {
            group.collectValues(values);
        }
    }

    public List<InputFieldValue> getFieldValues() {
        List<InputFieldValue> values = new ArrayList<>();
        for (InputFieldsGroup group : mGroups) {
            values.addAll(group.getFieldValues());
        }
        return values;
    }

    /** The JSON list of every group's values, or null when there are none. */
    @Override
    public String getSerializedValue() {
        List<InputFieldValue> values = getFieldValues();
        return values.isEmpty() ? null : Gson.getInstance().toJson(values);
    }

    @Override
    public void saveState(Bundle outState) {
        for (InputFieldsGroup group : mGroups) {
            group.saveState(outState);
        }
    }
}
