/*
 * A two-level input made of a selection field built from the options' selection type, with an
 * InputFieldsGroup below it whose inputs come from the options' input map, keyed by the chosen
 * code. Each selection restores the options from a deep clone of the originals. reset() then
 * rebuilds the child group, swaps its view in the vertical layout and re-registers its input types
 * with the inputs holder. Saved state reaches only the first child group built after each
 * initializeView call. Collecting, serializing, saving state and validation all pass through to
 * the spinner and the current child group.
 */
package in.lansavik.android.base.inputfields;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.getvymo.android.R;

import de.greenrobot.event.EventBus;

import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.events.OnItemSelectedListener;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.inputfields.OnRefreshListListener;
import in.lansavik.android.core.models.inputfields.SifgOptions;
import in.lansavik.android.core.utils.CustomCloner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.view.CardCallbacks;

import app.config.DataController;

public class SuperInputFieldGroup extends ParentInputField implements OnItemSelectedListener {

    private final String TAG = "SIFG";
    private InputFieldsGroup mInputFieldGroup;
    private LinearLayout mLinearLayout;
    private List<String> mNonEditableIf;
    private SifgOptions mOptions;
    private String mPrePopulateValue;
    private SifgOptions mOriginalOptions;
    private SelectionInputField mSpinner;
    private EventBus mBus;
    private AppCompatActivity mActivity;
    private Bundle savedInstanceState;
    private Map<String, String> mInputFieldTagToValueMap;
    private boolean mFirstLoad;
    private final List<InputFieldValue> mInputFieldValueList;
    private boolean isItemSelected;

    /**
     * The delegated constructor's initializeView calls onItemSelected before mInputFieldType is
     * assigned here; the null checks on mInputFieldType in onItemSelected cover that first pass.
     */
    public SuperInputFieldGroup(AppCompatActivity ctx, Bundle savedInstanceState, String prePopulateValue, InputFieldType ipf,
            EditMode mode, EventBus bus, String parentWfCode, List<InputFieldValue> inputFieldValueList, List<String> nonEditableIf,
            OnRefreshListListener callback) {
        this(ctx, savedInstanceState, ipf.getSifgOptions(), prePopulateValue, mode, bus, parentWfCode, inputFieldValueList, nonEditableIf, callback, ipf);
        mInputFieldType = ipf;

        // Kept for rebuilding the inputs on later selections
        this.savedInstanceState = savedInstanceState;
    }

    public SuperInputFieldGroup(AppCompatActivity ctx, Bundle savedInstanceState, SifgOptions options, String prePopulateValue, EditMode mode,
            EventBus bus, String parentWfCode, List<InputFieldValue> inputFieldValueList, List<String> nonEditableIf,
            OnRefreshListListener onRefreshListListener, InputFieldType ipf) {
        super(ctx, bus, mode, parentWfCode, inputFieldValueList);
        this.savedInstanceState = savedInstanceState;
        this.mNonEditableIf = nonEditableIf;
        // The deep clone lets every selection start from unmodified options, while mOptions is the
        // caller's own object and gets mutated.
        mOriginalOptions = CustomCloner.getInstance().deepClone(options);
        mOptions = options;
        mPrePopulateValue = prePopulateValue;
        mBus = bus;
        mActivity = ctx;
        mInputFieldValueList = inputFieldValueList;
        setOnRefreshListListener(onRefreshListListener);
        initializeView(savedInstanceState, prePopulateValue, parentWfCode, ipf);
    }

    /**
     * Copies validations, default value, placeholder value, visibility conditions and the read-only state
     * from the outer field to the selection field wherever the selection field does not define them.
     */
    private void addSifgPropertiesToSelectionInputField(InputFieldType sifg, InputFieldType outerSifg) {
        if (Util.isListEmpty(sifg.getValidations()) && !Util.isListEmpty(outerSifg.getValidations())) {
            sifg.setValidations(outerSifg.getValidations());
        }
        if (sifg.getDefaultValue() == null && outerSifg.getDefaultValue() != null) {
            sifg.setDefaultValue(outerSifg.getDefaultValue());
        }
        if (sifg.getPlaceholderValue() == null && outerSifg.getPlaceholderValue() != null) {
            sifg.setPlaceholderValue(outerSifg.getPlaceholderValue());
        }
        if (sifg.getHiddenV2() == null && outerSifg.getHiddenV2() != null) {
            sifg.setHiddenV2(outerSifg.getHiddenV2());
        }
        if (!sifg.isReadOnly() && outerSifg.isReadOnly()) {
            sifg.setReadOnly(outerSifg.isReadOnly());
        }
    }

    /**
     * Matches option names without regard to case and returns the matching code; anything else is
     * returned unchanged. Example: with options [("A1", "North")], "north" gives "A1" and "A1"
     * stays "A1".
     */
    private String getCodeByValue(String value, CodeName[] pckArray) {
        if (value != null && (pckArray != null && pckArray.length != 0)) {
            for (CodeName obj : pckArray) {
                if (value.equalsIgnoreCase(obj.getName())) {
                    return obj.getCode();
                }
            }
        }
        return value; // return existing if no option matches
    }

    /**
     * With null options nothing is built, and a layout that was never created stays null, so
     * getInputView and getEditView show the no-users message. On re-initialization the existing
     * layout is cleared and reused.
     */
    private void initializeView(Bundle savedInstanceState, String prePopulateValue, String wfString, InputFieldType ipf) {
        mFirstLoad = true;
        isItemSelected = false;
        if (mOptions != null) {
            if (mLinearLayout == null) {
                mLinearLayout = new LinearLayout(mActivity);
                mLinearLayout.setOrientation(LinearLayout.VERTICAL);
            }
            else {
                mLinearLayout.removeAllViews();
                mLinearLayout.invalidate();
            }
            mLinearLayout.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            InputFieldType selection = mOptions.getSelection();
            if (ipf != null) {
                // Mutates the selection type inside mOptions in place. mOriginalOptions was cloned
                // before this call, so its copy lacks these inherited properties.
                addSifgPropertiesToSelectionInputField(selection, ipf);
            }
            // The prepopulate value may be a display name, so it is turned into a code before the
            // spinner is created with it.
            prePopulateValue = getCodeByValue(prePopulateValue, selection.getCodeNameSpinnerOptions());

            // The cast requires the factory to return a SelectionInputField for this type; any
            // other result throws a ClassCastException.
            mSpinner = (SelectionInputField) InputFieldTypeExtKt.createInputFieldWithData(
                    selection, mActivity, savedInstanceState, prePopulateValue, mEditMode, eventBus, wfString,
                    mInputFieldValueList, mNonEditableIf, null, new ArrayList<>(), null
            );

            mSpinner.setSpinnerOptions(Arrays.asList(selection.getCodeNameSpinnerOptions()));

            View spinnerView;
            if (EditMode.WRITE.equals(mEditMode)) {
                spinnerView = mSpinner.getEditView();
            }
            else {
                spinnerView = mSpinner.getDisplayView();
            }
            if (spinnerView != null) {
                mLinearLayout.addView(spinnerView);
            }

            mSpinner.setOnItemSelectedListener(this);

            // No selection has been handled yet, so load the inputs for the current selection
            if (!isItemSelected) {
                // Builds the child group for the spinner's current selection. With nothing
                // selected, selectedValue is null and reset looks up the null key in the inputs
                // map.
                onItemSelected(mSpinner.getSelectedItems());
            }
        }
    }


    @Override
    public View getInputView() {
        // Only the spinner is disabled here; the child group's fields are left as they are.
        if (mInputFieldType.isReadOnly() && mSpinner != null) {
            mSpinner.getEditView().setEnabled(false);
        }
        if (mLinearLayout == null) {
            mLinearLayout = new LinearLayout(mActivity);
            TextView noUsersTxt = new TextView(mActivity);
            noUsersTxt.setTextColor(ContextCompat.getColor(mActivity, R.color.vymo_red));
            noUsersTxt.setText(getNoUsersMessage());
            mLinearLayout.addView(noUsersTxt);
        }

        return mLinearLayout;
    }

    public String getNoUsersMessage() {
        return mActivity.getString(R.string.no_users, mInputFieldType.getHint());
    }

    @Override
    public void collectValues(Map<String, String> map) {
        if (mSpinner != null) {
            mSpinner.collectValues(map);
        }
        if (mInputFieldGroup != null) {
            mInputFieldGroup.collectValues(map);
        }
    }

    public CardCallbacks findFieldByCode(String code) {
        // Checks this field's own code first, then the selection code, then the child group, whose
        // lookup may itself return null.
        if (mInputFieldType.getCode().equals(code)) {
            return this;
        }
        if (mOptions != null && mOptions.getSelection().getCode().equals(code)) {
            return mSpinner;
        }
        if (mInputFieldGroup != null) {
            return mInputFieldGroup.getInputFieldByCode(code);
        }
        return null;
    }

    public InputFieldsGroup getFieldGroup() {
        return mInputFieldGroup;
    }

    public List<InputFieldValue> getFieldValues() {
        List<InputFieldValue> ret = new ArrayList<>();
        // Returns an empty list when the spinner reports no serialized value. Otherwise the first
        // entry uses the first selected item's name, not its code, together with the selection
        // type's type, code and hint.
        if (mSpinner != null && mSpinner.getSerializedValue() == null) {
            return ret;
        }
        List<ICodeName> spinnerSelectedItems = mSpinner.getSelectedItems();
        String spinnerSelectedStringValue = "";
        if (!Util.isListEmpty(spinnerSelectedItems)) {
            spinnerSelectedStringValue = spinnerSelectedItems.get(0).getName();
        }
        InputFieldValue spinner = new InputFieldValue(mOptions.getSelection().getType(), mOptions.getSelection().getCode(), mOptions.getSelection().getHint(),
                spinnerSelectedStringValue);
        ret.add(spinner);
        if (mInputFieldGroup != null && mInputFieldGroup.getInputFieldValues() != null) {
            ret.addAll(mInputFieldGroup.getInputFieldValues());
        }
        return ret;
    }

    protected SelectionInputField getSpinner() {
        return mSpinner;
    }

    public void applyOptions(SifgOptions options) {
        mOriginalOptions = CustomCloner.getInstance().deepClone(options);
        mOptions = options;
        initializeView(null, mPrePopulateValue, getParentWfCode(), mInputFieldType);
    }

    @Override
    public String getSerializedValue() {
        try {
            // Returns null when the spinner has no value; any exception is logged and also yields
            // null.
            if (mSpinner != null && mSpinner.getSerializedValue() == null) {
                return null;
            }
            return Gson.getInstance().toJson(getFieldValues());
        }
        catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    @Override
    public void saveState(Bundle out) {
        if (mSpinner != null) {
            mSpinner.saveState(out);
        }
        if (mInputFieldGroup != null) {
            mInputFieldGroup.saveState(out);
        }
        else {
            if (mOptions != null) {
                if (mOptions.getInputs() != null) {
                    Log.e(TAG, "mInputFieldGroup is null and options are: " + mOptions.getInputs().size());
                }
                else {
                    Log.e(TAG, "mInputFieldGroup is null and options does not have inputs. ");
                }
            }
            else {
                Log.e(TAG, "mInputFieldGroup is null and options are null.");
            }
        }
    }

    @Override
    public void setValue(String v) {
        mSpinner.setValue(v);
    }

    @Override
    public void onClearClicked() {
        // Clears this field's value, then resets the child group's inputs with an empty list.
        clearValue();
        if (mInputFieldGroup != null) {
            mInputFieldGroup.resetInputs(new ArrayList<>(), null, null, mEditMode);
        }
    }

    private void reset(Bundle state, String selectedValue) {
        if (mInputFieldGroup != null) {
            // Removes the old child view and deregisters its field types before the replacement is
            // built, so the holder does not keep the types of the previous selection.
            mLinearLayout.removeView(mInputFieldGroup.getEditView());
            if (getInputsHolder() != null) {
                getInputsHolder().removeInputs(mInputFieldGroup.getInputFieldTypes());
            }
        }
        // Saved state is used only for the first build after initializeView; later selections
        // start from empty inputs.
        Bundle stateToUse = mFirstLoad ? state : null;

        mFirstLoad = false;

        // A null selection or an unknown code makes Map.get return null, and that null list is
        // passed on.
        List<InputFieldType> inputsValue = mOptions.getInputs().get(selectedValue);
        inputsValue = setOifPropertiesToInputFieldsIfExists(inputsValue, stateToUse);

        mInputFieldGroup = new InputFieldsGroup(mActivity, stateToUse, null, null, mInputFieldValueList,
                inputsValue, mEditMode, false, mBus, getParentWfCode(), mNonEditableIf);

        if (getInputsHolder() != null) {
            getInputsHolder().addInputs(mInputFieldGroup.getInputFieldTypes());
        }

        // Reapply the stored field values
        if (mInputFieldTagToValueMap != null && !mInputFieldTagToValueMap.isEmpty()) {
            // Values stored by setFieldValues are applied again to every rebuilt group, so fields
            // whose keys match keep their values across selection changes.
            mInputFieldGroup.updateFieldValues(mInputFieldTagToValueMap);
        }

        View view = mInputFieldGroup.getEditView();
        if (view != null) {
            mLinearLayout.addView(view);
        }
    }

    private List<InputFieldType> setOifPropertiesToInputFieldsIfExists(List<InputFieldType> inputFieldsList, Bundle stateToUse) {
        if (!Util.isListEmpty(inputFieldsList) && stateToUse != null) {
            for (InputFieldType iFieldType : inputFieldsList) {
                // Example: a field with code "amount" reads the key "amountuser_clicked_oif".
                // Flags are set on the freshly cloned input types, so mOriginalOptions stays
                // untouched.
                String userClickedOifKey = iFieldType.getCode() + "user_clicked_oif";
                if (stateToUse.containsKey(userClickedOifKey) && stateToUse.getBoolean(userClickedOifKey)) {
                    iFieldType.setUserClickedOif(true);
                }
            }
        }
        return inputFieldsList;
    }

    @Override
    public void onItemSelected(List<ICodeName> selectedCodes) {
        isItemSelected = true;
        if (mInputFieldType != null && mInputFieldType.getOnlineValidationUrl() != null) {
            triggerOnlineValidation();
        }
        // Start again from a fresh copy of the original options
        mOptions = CustomCloner.getInstance().deepClone(mOriginalOptions);
        // Propagate the sifg levels
        if (mInputFieldType != null) {
            InputFieldUtil.propagateSifgLevels(mInputFieldType);
        }

        String selectedValue = !Util.isListEmpty(selectedCodes) ? selectedCodes.get(0).getCode() : null;
        reset(savedInstanceState, selectedValue);
        if (selectedValue != null) {
            // Posts the chosen code and name on the default EventBus, not on mBus, and only when
            // something is selected.
            EventBus.getDefault().post(new CodeName(selectedCodes.get(0).getCode(), selectedCodes.get(0).getName()));
        }
        setValueChanged(true);
    }

    @Override
    public View getDisplayView() {
        // Shows the raw prepopulate value, not the current selection.
        return createReadOnlyView(mInputFieldType.getHint(), mPrePopulateValue);
    }

    @Override
    public boolean validate() {
        if (mInputFieldType != null) {
            if (shouldSkipValidation()) {
                return true;
            }
        }
        // Report and fail instead of crashing when the group was not initialized
        if (mSpinner == null) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(new Exception(
                    "Spinner is null in SIFG for " + mActivity.getClass().getSimpleName()
                            + " Client " + DataController.getClientName() + " User " + DataController.getStrippedGoalsText()));
            return false;
        }
        if (mInputFieldGroup == null) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(new Exception(
                    "IFG is null in SIFG for " + mActivity.getClass().getSimpleName()
                            + " Client " + DataController.getClientName() + " User " + DataController.getStrippedGoalsText()));
            return false;
        }
        boolean selectionValid = mSpinner.validate();
        // The && short-circuits, so when the selection is invalid the child group is not validated
        // and its errors are not shown.
        return selectionValid && mInputFieldGroup.validate();
    }

    @Override
    public View getEditView() {
        // The same fallback as getInputView, without its read-only step.
        if (mLinearLayout == null) {
            mLinearLayout = new LinearLayout(mActivity);
            TextView noUsersTxt = new TextView(mActivity);
            noUsersTxt.setTextColor(ContextCompat.getColor(mActivity, R.color.vymo_red));
            noUsersTxt.setText(getNoUsersMessage());
            mLinearLayout.addView(noUsersTxt);
        }
        return mLinearLayout;
    }

    @Override
    public void setFieldValues(Map<String, String> fieldValues) {
        // Stored so that reset can reapply these values to later groups; the current group, if
        // any, gets them now.
        this.mInputFieldTagToValueMap = fieldValues;
        if (mInputFieldGroup != null) {
            mInputFieldGroup.updateFieldValues(fieldValues);
        }
    }
}
