/*
 * Builds a form input made of a repeatable list of groups, each with its own inner input fields,
 * shown in a RecyclerView with an add button and a count line. The constructor restores or parses
 * the prefilled JSON into group items through ArrayInputFieldHelper, then inflates the view and
 * binds ArrayInputFieldAdapter to the group list. The helper and the adapter both get this object
 * as their listener, and its onItemAdded and onItemRemoved callbacks keep the list, the add button
 * and the count text in step. The minimum and maximum group counts from the input type limit
 * removal and the add button, and the group values are exported as JSON for saved state and extra
 * params.
 */
package in.lansavik.android.base.inputfields.arrayinputfield;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import app.dialog.confirm.ConfirmationDialogConfig;
import app.dialog.confirm.ConfirmationDialogFragment;

import events.EventBus;

import in.lansavik.android.base.inputfields.ParentInputField;
import in.lansavik.android.base.inputfields.arrayinputfield.adapter.ArrayInputFieldAdapter;
import in.lansavik.android.base.inputfields.arrayinputfield.handler.DeleteGroupItemHandler;
import in.lansavik.android.base.inputfields.arrayinputfield.helper.ArrayInputFieldHelper;
import in.lansavik.android.base.inputfields.arrayinputfield.helper.ArrayInputFieldUtil;
import in.lansavik.android.base.inputfields.arrayinputfield.listeners.ArrayInputFieldListener;
import in.lansavik.android.base.inputfields.arrayinputfield.model.ArrayInputFieldGroupItem;
import in.lansavik.android.base.util.MarginItemDecoration;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import in.lansavik.android.core.utils.CustomCloner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArrayInputField extends ParentInputField implements ArrayInputFieldListener, View.OnClickListener {

    private final String TAG = getClass().getName();

    /**
     * Lower and upper bounds on the number of groups, read once from the input type; the minimum
     * also sets how many groups an editable field starts with.
     */
    private final int mMinGroupsAllowed;
    private final int mMaxGroupsAllowed;

    private final AppCompatActivity mActivity;
    private final EventBus mBus;
    private final String mStartState;

    private ArrayInputFieldHelper mArrayInputFieldHelper;
    private ArrayInputFieldAdapter mArrayInputFieldAdapter;

    private View mArrayInputFieldView;
    private CustomTextView mGroupInfoTextView;
    private CustomTextView mAddNewGroupTextView;
    private RecyclerView mGroupsRecyclerView;

    private int recyclerViewTopMargin;
    private int recyclerViewBottomMargin;

    /**
     * Group list shown by the adapter; computeData replaces it before initializeView hands it to
     * the adapter, so the constructor's call order matters.
     */
    private List<ArrayInputFieldGroupItem> mGroupItemsList = new ArrayList<>();
    /**
     * Prefilled groups as JSON; replaced by the saved-state copy when the bundle has one.
     */
    private String mPrePopulate;

    public ArrayInputField(AppCompatActivity activity, Bundle savedInstanceState,
                           String pre_populate, InputFieldType i, EventBus b,
                           EditMode editMode, String startState) {
        super(activity, b, editMode, startState);
        this.mBus = b;
        this.mActivity = activity;
        this.mStartState = startState;
        this.inputFieldType = i;
        this.bundle = savedInstanceState;
        this.mPrePopulate = pre_populate;

        mMinGroupsAllowed = i.getMinGroup();
        mMaxGroupsAllowed = i.getMaxGroup();

        // Data must come first: initializeView sizes the add button and count text from
        // mGroupItemsList and passes that list to the adapter.
        computeData();
        initializeView();
    }

    private void computeData() {
        mArrayInputFieldHelper = new ArrayInputFieldHelper(editMode, mBus, mStartState, bundle, mActivity,
                inputFieldType, this, mGroupItemsList);

        // Same key that saveState writes, so after recreation a saved copy of the groups takes
        // precedence over the pre_populate argument.
        String keyPrePopulate = inputFieldType.getCode() + "data";
        if (bundle != null && bundle.containsKey(keyPrePopulate)) {
            mPrePopulate = bundle.getString(keyPrePopulate);
        }

        List<List<InputFieldValue>> prePopulatedValues = ArrayInputFieldUtil.parsePrePopulatedValues(mPrePopulate);
        // Read mode builds groups only from the given values, with no minimum padding.
        if (EditMode.READ.equals(editMode)) {
            mGroupItemsList = mArrayInputFieldHelper.buildGroupItemsFromValues(prePopulatedValues);
        } else {
            // Edit mode creates at least the minimum number of groups: with a minimum of 2 and
            // three prefilled groups it builds 3, and with no prefilled values it builds 2 groups.
            int overallCount = mMinGroupsAllowed;
            if(!Util.isListEmpty(prePopulatedValues)) {
                overallCount = Math.max(mMinGroupsAllowed, prePopulatedValues.size());
            }
            mGroupItemsList = mArrayInputFieldHelper.populateGroupItems(overallCount, prePopulatedValues);
        }
    }

    /**
     * Takes the helper's current group values, deep-clones them with CustomCloner, runs the strip
     * step on the clone and returns the clone.
     */
    private List<List<InputFieldValue>> getInputFieldValues() {
        CustomCloner customCloner = CustomCloner.getInstance();
        List<List<InputFieldValue>> copy =  customCloner.deepClone(mArrayInputFieldHelper.getGroupItemValues());
        ArrayInputFieldUtil.stripDollarFromAllGroups(copy);
        return copy;
    }

    /**
     * On any serialization error this logs and returns an empty string, which saveState still
     * stores because it is not null.
     */
    private String getInputFieldValuesJsonValue(List<List<InputFieldValue>> inputFieldValues) {
        try {
            return Gson.getInstance().toJson(inputFieldValues);
        } catch (Exception ex) {
            Log.e(TAG, "json value could not be parsed - " + ex.getMessage());
        }
        return "";
    }

    /**
     * Read mode uses smaller top and bottom spacing between groups than edit mode; the values feed
     * the MarginItemDecoration in initializeView.
     */
    private void getRecyclerViewItemsMargins() {
        if(EditMode.READ.equals(editMode)) {
            recyclerViewTopMargin = 0;
            recyclerViewBottomMargin = 3;
        } else {
            recyclerViewTopMargin = 5;
            recyclerViewBottomMargin = 7;
        }
    }

    private void initializeView() {
        mArrayInputFieldView = mActivity.getLayoutInflater().inflate(R.layout.aif_input_field, null);


        // Margins must be set before the item decoration is built from them.
        getRecyclerViewItemsMargins();

        mGroupsRecyclerView = (RecyclerView) mArrayInputFieldView.findViewById(R.id.aif_recycler_view);
        mGroupsRecyclerView.setNestedScrollingEnabled(false);
        mGroupsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mGroupsRecyclerView.addItemDecoration(new MarginItemDecoration(0, recyclerViewTopMargin, 0, recyclerViewBottomMargin));
        mGroupsRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return !EditMode.READ.equals(editMode);
            }
        });

        mAddNewGroupTextView = (CustomTextView) mArrayInputFieldView.findViewById(R.id.aif_add_new_group);
        // Falls back to the stock add-new label when the input type gives no add title.
        String addNewTxt = TextUtils.isEmpty(inputFieldType.getAddActionTitle()) ? mActivity.getString(R.string.add_new) : inputFieldType.getAddActionTitle();
        mAddNewGroupTextView.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        mAddNewGroupTextView.setText(addNewTxt);
        mAddNewGroupTextView.setOnClickListener(this);
        mAddNewGroupTextView.setVisibility(EditMode.READ.equals(editMode) ? View.GONE : View.VISIBLE);
        // Runs after the edit-mode visibility is set, so the helper's check of the current count
        // against the maximum is the last setting applied.
        mArrayInputFieldHelper.setAddNewGroupVisibility(mGroupItemsList.size(), mAddNewGroupTextView, mMaxGroupsAllowed);

        mGroupInfoTextView = (CustomTextView) mArrayInputFieldView.findViewById(R.id.aif_group_info);
        mGroupInfoTextView.setOnClickListener(this);
        mArrayInputFieldHelper.updateGroupInfoText(mGroupItemsList.size(), mGroupInfoTextView);
        // Set after the text update, so read mode hides the count line whatever its text.
        mGroupInfoTextView.setVisibility(EditMode.READ.equals(editMode) ? View.GONE : View.VISIBLE);

        // The adapter receives mGroupItemsList and this field as its listener for add and remove
        // callbacks.
        mArrayInputFieldAdapter = new ArrayInputFieldAdapter(mGroupItemsList, editMode, inputFieldType, this);
        mGroupsRecyclerView.setAdapter(mArrayInputFieldAdapter);
    }

    private void onClickAddGroupItem() {
        // Passes the current group count to the helper as the position for the new group.
        mArrayInputFieldHelper.addNewGroupItem(mGroupItemsList.size(), mArrayInputFieldAdapter);
    }

    @Override
    public View getInputView() {
        return mArrayInputFieldView;
    }

    @Override
    public void collectValues(Map<String, String> prefilledValues) {
    }

    public List<ArrayInputFieldGroupItem> getGroupItems() {
        return mGroupItemsList;
    }

    @Override
    public String getSerializedValue() {
        try {
            List<List<InputFieldValue>> inputFieldValues = getInputFieldValues();
            if(!Util.isListEmpty(inputFieldValues)) {
                return Gson.getInstance().toJson(inputFieldValues.size());
            }
        } catch (Exception ex) {
            Log.e(TAG, "json value could not be parsed - " + ex.getMessage());
        }
        return null;
    }

    @Override
    public void onItemAdded(int addedAt) {
        mArrayInputFieldHelper.renumberGroupItems(addedAt, mArrayInputFieldAdapter);
        mArrayInputFieldHelper.setAddNewGroupVisibility(mGroupItemsList.size(), mAddNewGroupTextView, mMaxGroupsAllowed);
        mArrayInputFieldHelper.updateGroupInfoText(mGroupItemsList.size(), mGroupInfoTextView);
        notifyFieldChanged();
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // Holds up to two entries, elements with the groups as JSON and group_title from the input
        // type; returns null rather than an empty map when neither applies.
        Map<String, Object> result = new HashMap<>();
        List<List<InputFieldValue>> inputFieldValues = getInputFieldValues();
        if(!Util.isListEmpty(inputFieldValues)) {
            result.put("elements", getInputFieldValuesJsonValue(inputFieldValues));
        }

        if(!TextUtils.isEmpty(inputFieldType.getGroupTitle())) {
            result.put("group_title", inputFieldType.getGroupTitle());
        }
        return Util.isMapEmpty(result) ? null : result;
    }

    @Override
    public void saveState(Bundle outstate) {
        // Writes nothing when there are no group values, so a later restore falls back to the
        // pre_populate string passed to the constructor.
        List<List<InputFieldValue>> inputFieldValues = getInputFieldValues();
        String jsonValue = null;
        if(!Util.isListEmpty(inputFieldValues)) {
            jsonValue = getInputFieldValuesJsonValue(inputFieldValues);
        }
        if (null != jsonValue){
            outstate.putString(inputFieldType.getCode() + "data", jsonValue);
        }
    }

    @Override
    public void onItemRemoved(int removeAt) {
        // Refuses removal at or below the minimum: with a minimum of 1 and one group left, only a
        // toast is shown.
        if (mGroupItemsList.size() <= mMinGroupsAllowed){
            Toast.makeText(mActivity, R.string.minimum_group_limit_warning, Toast.LENGTH_SHORT).show();
            return;
        }

        // A group that is not fully filled needs confirmation through a dialog whose
        // DeleteGroupItemHandler carries the index, adapter and helper that perform the removal; a
        // fully filled group is removed at once.
        if(!ArrayInputFieldUtil.allValuesFilled(mGroupItemsList.get(removeAt))) {
            ConfirmationDialogConfig confirmationDialogConfig = new ConfirmationDialogConfig("",
                    mActivity.getString(R.string.are_you_sure_to_delete_this_section),
                    mActivity.getString(R.string.delete),
                    mActivity.getString(R.string.cancel));

            DeleteGroupItemHandler baseConfirmationDialogFragmentHandler = new DeleteGroupItemHandler(
                    removeAt, mArrayInputFieldAdapter, mArrayInputFieldHelper);

            ConfirmationDialogFragment deleteConfirmationDialog = ConfirmationDialogFragment.newInstance(baseConfirmationDialogFragmentHandler, confirmationDialogConfig);
            deleteConfirmationDialog.show(mActivity.getSupportFragmentManager(), "AIFDeleteGroupItemDialog");
        } else {
            mArrayInputFieldHelper.removeGroupItem(removeAt, mArrayInputFieldAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the add button lead to an action here.
        if(v.getId() == R.id.aif_add_new_group) {
            onClickAddGroupItem();
        }
    }

    @Override
    public View getDisplayView() {
        // No display view when there are no groups; otherwise the list is wrapped with the input
        // type's hint.
        return Util.isListEmpty(mGroupItemsList) ? null : buildFocusView(mGroupsRecyclerView, inputFieldType.getHint());
    }

    @Override
    public boolean validate() {
        // The loop has no early exit, so validate runs on every group; the result is the AND of
        // all groups, and true for an empty list.
        boolean isFieldValid = true;
        for (int i = 0; i < mGroupItemsList.size(); i++) {
            ArrayInputFieldGroupItem groupItem = mGroupItemsList.get(i);
            boolean isInnerFieldsGroupValid = groupItem.inputFieldsGroup.validate();
            // Expand invalid groups so that their errors become visible
            if (!isInnerFieldsGroupValid && !groupItem.isExpanded()) {
                groupItem.setExpanded(true);
                mArrayInputFieldAdapter.notifyItemChanged(i);
            }
            isFieldValid &= isInnerFieldsGroupValid;
        }
        return isFieldValid;
    }

    @Override
    public View getEditView() {
        return mArrayInputFieldView;
    }
}
